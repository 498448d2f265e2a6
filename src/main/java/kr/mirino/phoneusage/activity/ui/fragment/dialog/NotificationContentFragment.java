/*
 * Reads the stored letter string, or the plan's default, and builds one checkbox per item, each
 * tagged with its letter and checked when that letter appears. Any check change rebuilds the
 * letters from the boxes, and OK is enabled only while at least one box is checked. OK stores the
 * letters in the rdcm order and requests an update.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.LGU_RING;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Chooses the items of the ongoing notification, stored as letters in "notification_content".
 */
public class NotificationContentFragment extends GeneticDialogFragment {

	// r ring, d data, c call, m message; the order the letters are stored in.
	private static final String LETTERS = "rdcm";
	private static final int[] LABELS = { R.string.notification_ring, R.string.data, R.string.call, R.string.msg };

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.setting_noteification_content);
		GeneticPlanAdapter plan = PlanAdapter.getAdapter(activity);
		String content = Cons.getSharedPreferences(activity).getString("notification_content",
				plan.mTickerContentDefault);

		final LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		// OK stays disabled while nothing is checked.
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setEnablePositiveButton(getContent(ll).length() > 0);
			}
		};
		// Rings are counted only on ring plans.
		for (int i = plan instanceof LGU_RING ? 0 : 1; i < LETTERS.length(); i++) {
			CheckBox cb = new CheckBox(activity);
			cb.setText(LABELS[i]);
			// The tag is a Character that getContent appends; with data and message checked the
			// stored string is "dm".
			cb.setTag(LETTERS.charAt(i));
			// A stored letter with no box here, such as r on a plan that is not a ring plan, is
			// dropped on the next save.
			cb.setChecked(content.indexOf(LETTERS.charAt(i)) >= 0);
			cb.setOnCheckedChangeListener(listener);
			ll.addView(cb);
		}

		setPositiveButton(activity.getString(R.string.popup_ok), new View.OnClickListener() {
			public void onClick(View v) {
				Cons.getSharedPreferences(activity).edit().putString("notification_content", getContent(ll)).commit();
				DialogHelper.requestUpdate(activity);
				dismiss();
			}
		});
		setNegativeButton(activity.getString(R.string.popup_close), null);
		// Set once here, because the listener only runs on later changes.
		setEnablePositiveButton(getContent(ll).length() > 0);
		setView(ll);
	}

	/**
	 * The letters of the checked boxes.
	 */
	private static String getContent(LinearLayout ll) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ll.getChildCount(); i++) {
			// Every child of ll is a CheckBox added in LETTERS order, so the cast holds and the
			// letters come out in that order.
			CheckBox cb = (CheckBox) ll.getChildAt(i);
			if (cb.isChecked()) {
				sb.append(cb.getTag());
			}
		}
		return sb.toString();
	}

}
