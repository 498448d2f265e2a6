/*
 * Collects a partner number and adds it to both the call and the message exception lists through
 * ExceptionDialogFragment's helpers. It then moves on to ResetDateDialogFragment with the same
 * answer table and plan. Next stays disabled while the field is empty.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

/**
 * Couple plans: asks for the partner's number, whose calls and messages the plan does not count,
 * and excepts it for both before the reset-date dialog.
 */
public class ExceptionPeopleDialogFragment extends GeneticDialogFragment {

	private GeneticPlanAdapter plan;

	public ExceptionPeopleDialogFragment(Hashtable<String, String> data, GeneticPlanAdapter plan) {
		this.data = data;
		this.plan = plan;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.partner_number);
		final EditText et = new EditText(activity);
		et.setInputType(InputType.TYPE_CLASS_PHONE);
		setPositiveButton(activity.getString(R.string.popup_next),
				new View.OnClickListener() {
					public void onClick(View v) {
						String number = et.getText().toString();
						// Excepted for calls (true) and for messages (false).
						for (boolean call : new boolean[] { true, false }) {
							// Each list is read fresh and saved only when the number is new, so
							// going back and pressing Next again adds nothing twice.
							ExceptionDialogFragment.addNumber(activity, call,
									ExceptionDialogFragment.getNumbers(activity, call), number);
						}
						FragmentSupportActivity.showDialog(ExceptionPeopleDialogFragment.this,
								new ResetDateDialogFragment(data, plan));
					}
				});
		setNegativeButton(activity.getString(R.string.popup_back), null);
		DialogHelper.enableWhileFilled(et, getMainView().findViewById(R.id.button_positive));

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(activity);
		tv.setText(R.string.partner_number_description);
		ll.addView(tv);
		ll.addView(et);
		setView(ll);
	}

}
