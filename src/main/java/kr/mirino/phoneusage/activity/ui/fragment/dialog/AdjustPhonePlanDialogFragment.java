/*
 * Builds a vertical form of three number entries and a checkbox, filled in from the current plan
 * adapter each time the dialog starts, where a NO_LIMIT allowance shows as an empty entry with the
 * unlimited hint. On OK the entries are read back, with empty turning into NO_LIMIT again, and
 * written into that same plan object. The plan is then saved, and an update broadcast refreshes
 * the service, notification and screens.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Lets the user correct the current plan's allowances and whether only outgoing calls count. An
 * empty entry means unlimited.
 */
public class AdjustPhonePlanDialogFragment extends GeneticDialogFragment {

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		final GeneticPlanAdapter plan = PlanAdapter.getAdapter(activity);
		setTitle(R.string.setting_adjust_phone_plan);

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		final EditText dataEntry = addEntry(ll, R.string.entry_data, plan.data);
		final EditText callEntry = addEntry(ll, R.string.entry_call, plan.call);
		final EditText messageEntry = addEntry(ll, R.string.entry_message, plan.message);
		final CheckBox outgoingOnly = new CheckBox(activity);
		outgoingOnly.setText(R.string.call_outgoing_only);
		outgoingOnly.setChecked(plan.callOutgoingOnly);
		ll.addView(outgoingOnly);

		setPositiveButton(activity.getString(R.string.popup_ok), new View.OnClickListener() {
			public void onClick(View v) {
				plan.data = read(dataEntry);
				plan.call = read(callEntry);
				plan.message = read(messageEntry);
				plan.callOutgoingOnly = outgoingOnly.isChecked();
				plan.saveSetting(activity);
				DialogHelper.requestUpdate(activity);
				dismiss();
			}
		});
		setNegativeButton(activity.getString(R.string.popup_close), null);
		setView(ll);
	}

	private EditText addEntry(LinearLayout ll, int label, int value) {
		TextView tv = new TextView(activity);
		tv.setText(label);
		ll.addView(tv);
		EditText et = DialogHelper.numberEntry(activity);
		et.setHint(R.string.entry_unlimited);
		// NO_LIMIT is left out so the hint shows instead: a plan with 500 MB of data shows "500",
		// while an unlimited plan shows only the hint.
		if (value != PlanAdapter.NO_LIMIT) {
			et.setText(String.valueOf(value));
		}
		ll.addView(et);
		return et;
	}

	private static int read(EditText et) {
		// The entry takes at most six digits, so parseInt gets at most 999999; an empty entry maps
		// back to NO_LIMIT, so clearing a field makes that allowance unlimited.
		return et.length() == 0 ? PlanAdapter.NO_LIMIT : Integer.parseInt(et.getText().toString());
	}

}
