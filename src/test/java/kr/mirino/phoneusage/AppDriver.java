/*
 * Robolectric helpers that drive the app through its own views instead of calling its classes
 * directly. start builds an activity through setup and lets the main looper run. dialog looks up
 * the fragment tagged "dialog", and choose, tap and next act on that dialog's main view. find and
 * texts walk the view tree depth first, and png renders a view to a file. Every step that can post
 * work advances the paused main looper, so later lookups see the result of earlier taps.
 */
package kr.mirino.phoneusage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.io.FileOutputStream;
import java.time.Duration;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.GeneticDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app under Robolectric as a person would: launcher intent, taps, dialogs, screen dumps.
 */
public class AppDriver {

	/**
	 * The intent carries the launcher action and category and also names the activity class, so it
	 * reaches FragmentSupportActivity directly.
	 */
	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), FragmentSupportActivity.class.getName());
	}

	/** Creates, starts and resumes the activity of the intent, then lets 2 s of main-loop time pass. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Runs the main-looper tasks that fall due within the next 2 s of the paused clock; work
	 * posted with a longer delay stays queued.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	public static GeneticDialogFragment dialog(FragmentActivity activity) {
		idle();
		// It idles first so that a dialog shown by the last action has been committed. The result
		// is null when no fragment has the tag, and the cast throws when the fragment is of
		// another type.
		return (GeneticDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/** Taps the row of the open dialog's list whose text is rowText. */
	public static void choose(FragmentActivity activity, String rowText) {
		AbsListView list = find(dialog(activity).getMainView(), AbsListView.class);
		// Rows are compared by their adapter item's toString, not by the drawn text, and the first
		// match wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(rowText)) {
				// The click passes no view and uses the position as the id; it does not idle,
				// which is why callers follow it with next.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + rowText);
	}

	public static void tap(FragmentActivity activity, int buttonId) {
		dialog(activity).getMainView().findViewById(buttonId).performClick();
		idle();
	}

	public static void next(FragmentActivity activity) {
		tap(activity, R.id.button_positive);
	}

	/**
	 * Searches depth first and checks a view before its children, so the outermost match, and then
	 * the first one in child order, is returned; null when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	public static <V extends View> V find(View view, Class<V> cls) {
		if (cls.isInstance(view)) {
			return (V) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the shown TextViews under view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** Draws the view to target/screen-NAME.png (needs @GraphicsMode(NATIVE)). */
	public static void png(View view, String name) throws Exception {
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw; the path is relative to the working directory.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
