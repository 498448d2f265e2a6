/*
 * Walks the first launch through Robolectric: FragmentSupportActivity gets the launcher intent
 * and, if it forwards to StartActivity, that screen's start button supplies the intent used for
 * the main screen. A wizard dialog on the main screen is driven by AppDriver, one choose and one
 * next per step. show prints a view's texts and saves its PNG at each stage, and the final asserts
 * read the resulting main screen.
 */
package kr.mirino.phoneusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would, from the launcher intent on a fresh install: the first-run
 * screen, then the main screen with its first-launch plan wizard, walked through (Korea, SKT,
 * LTE 52, reset day 1). Prints what each screen shows and writes target/screen-*.png.
 * Run: mvn test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartAppTest {

	@Test
	public void start() throws Exception {
		Intent intent = AppDriver.launcherIntent();
		FragmentSupportActivity first = AppDriver.start(FragmentSupportActivity.class, intent);
		// The first activity is only asked where it forwarded; without a StartActivity hop the
		// launcher intent itself starts the main screen.
		Intent next = shadowOf(first).getNextStartedActivity();
		if (next != null && next.getComponent().getClassName().equals(StartActivity.class.getName())) {
			StartActivity start = AppDriver.start(StartActivity.class, next);
			show("start", start.getWindow().getDecorView());
			start.findViewById(R.id.start_button).performClick();
			intent = shadowOf(start).getNextStartedActivity();
		}
		// Whichever branch ran, the first-run value "end" must now be positive; the -1 default
		// makes a missing key fail.
		assertTrue(Cons.getSharedPreferences(first).getLong("end", -1) > 0);
		FragmentSupportActivity main = AppDriver.start(FragmentSupportActivity.class, intent);
		if (AppDriver.dialog(main) != null) {
			show("wizard", AppDriver.dialog(main).getDialog().getWindow().getDecorView());
			// The country row is matched by the JVM's display name for Korea, so the label follows
			// the default locale.
			AppDriver.choose(main, java.util.Locale.KOREA.getDisplayCountry());
			AppDriver.next(main);
			AppDriver.choose(main, "SKT");
			AppDriver.next(main);
			AppDriver.choose(main, "LTE 52");
			AppDriver.next(main);
			AppDriver.choose(main, "1");
			AppDriver.next(main);
			// The finish step's texts are printed before the last next closes the wizard.
			System.out.println("== finish\n" + AppDriver.texts(AppDriver.dialog(main).getDialog().getWindow().getDecorView()));
			AppDriver.next(main);
		}
		show("main", main.getWindow().getDecorView());
		String screen = AppDriver.texts(main.getWindow().getDecorView());
		// 250 min is the call allowance of LTE 52 with nothing used yet, and "AD" is the ad stub's
		// placeholder text.
		assertTrue(screen, screen.contains("250 min left") && screen.contains("AD"));
		assertEquals("LTE 52", ((TextView) main.findViewById(R.id.plan_name)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.catalog_button).getVisibility());
	}

	/**
	 * Prints first, so the texts still appear if writing the PNG throws.
	 */
	private static void show(String name, View view) throws Exception {
		System.out.println("== " + name + "\n" + AppDriver.texts(view));
		AppDriver.png(view, name);
	}
}
