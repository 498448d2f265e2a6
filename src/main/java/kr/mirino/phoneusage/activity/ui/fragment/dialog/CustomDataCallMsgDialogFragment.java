package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;
import android.widget.EditText;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

/**
 * Three steps of a custom plan: step 0 data (MB), 1 call (minutes), 2 messages (count), each
 * stored under its key in data. The last step leads to the reset-date dialog.
 */
public class CustomDataCallMsgDialogFragment extends GeneticDialogFragment {

	private static final String[] KEYS = { "data", "call", "message" };
	private static final int[] TITLES = { R.string.entry_data, R.string.entry_call, R.string.entry_message };

	private GeneticPlanAdapter plan;
	private int step;

	public CustomDataCallMsgDialogFragment(Hashtable<String, String> data,
			GeneticPlanAdapter plan, int step) {
		this.data = data;
		this.plan = plan;
		this.step = step;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(TITLES[step]);
		final EditText et = DialogHelper.numberEntry(activity);
		// Coming back to a step shows the figure given before.
		et.setText(data.get(KEYS[step]));
		setPositiveButton(activity.getString(R.string.popup_next),
				new View.OnClickListener() {
					public void onClick(View v) {
						data.put(KEYS[step], et.getText().toString());
						GeneticDialogFragment dialog;
						if (step < KEYS.length - 1) {
							dialog = new CustomDataCallMsgDialogFragment(data, plan, step + 1);
						} else {
							dialog = new ResetDateDialogFragment(data, plan);
						}
						FragmentSupportActivity.showDialog(CustomDataCallMsgDialogFragment.this, dialog);
					}
				});
		setNegativeButton(activity.getString(R.string.popup_back), null);
		DialogHelper.enableWhileFilled(et, getMainView().findViewById(R.id.button_positive));
		setView(et);
	}

}
