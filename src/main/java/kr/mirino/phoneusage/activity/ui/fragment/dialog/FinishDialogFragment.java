package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Last step of the plan wizard: shows the plan built from the answers and makes it the current
 * plan on confirm.
 */
public class FinishDialogFragment extends GeneticDialogFragment {

	private GeneticPlanAdapter plan;

	public FinishDialogFragment(Hashtable<String, String> data, GeneticPlanAdapter plan) {
		this.data = data;
		this.plan = plan;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.finish_setup);
		plan.init(data);
		setPositiveButton(activity.getString(R.string.popup_ok),
				new View.OnClickListener() {
					public void onClick(View v) {
						// Saved first: setNewAdapter rebuilds the current plan from what is stored.
						plan.saveSetting(activity);
						PlanAdapter.setNewAdapter(activity, plan);
						((FragmentSupportActivity) activity).updateHeader();
						// setNewAdapter stopped the service; the update starts it again.
						DialogHelper.requestUpdate(activity);
						dismiss();
					}
				});
		setNegativeButton(activity.getString(R.string.popup_back), null);
		setView(plan.getPlanInfo(activity));
	}

}
