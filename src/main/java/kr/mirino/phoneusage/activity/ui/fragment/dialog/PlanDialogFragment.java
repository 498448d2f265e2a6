/*
 * Lists the plans for the carrier stored under "carrier" and stores the chosen plan's toString
 * under "plan". Next then picks the follow-up dialog by the plan's type, testing the cases in
 * order. An exact SKT_LTE_CUSTOM leads to the custom data/call/message dialog, and a class name
 * containing "COUPLE" leads to ExceptionPeopleDialogFragment. A SelectionPlanAdapter starts
 * PlanSelectDialogFragment at the step given by getNextDialog(0). Anything else goes straight to
 * ResetDateDialogFragment.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_LTE_CUSTOM;
import kr.mirino.phoneusage.planadapter.SelectionPlanAdapter;

public class PlanDialogFragment extends GeneticDialogFragment {
	private GeneticPlanAdapter plan;
	protected String key;
	protected String value;

	public PlanDialogFragment() {
	}
	public PlanDialogFragment(Hashtable<String, String> data){
		this.data = data;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.select_plan);
		setPositiveButton(activity.getString(R.string.popup_next),
				new View.OnClickListener() {
					public void onClick(View v) {
						GeneticDialogFragment dialog;
						// This local shadows the value field; the field keeps the last stored
						// name.
						String value = plan.toString();
						// Writes only when the choice changed since the last Next, though put
						// would overwrite the entry anyway.
						if (PlanDialogFragment.this.value == null
								|| !PlanDialogFragment.this.value.equals(value)) {
							key = "plan";
							PlanDialogFragment.this.value = value;
							data.put(key, PlanDialogFragment.this.value);
						}
						// An exact class comparison, so a subclass of SKT_LTE_CUSTOM falls through
						// to the later checks.
						if (plan.getClass() == SKT_LTE_CUSTOM.class) {
							dialog = new CustomDataCallMsgDialogFragment(data,plan,0);	
						}else if (plan.getClass().getSimpleName().contains("COUPLE")) {
							dialog = new ExceptionPeopleDialogFragment(data, plan);
						}
						else if (plan instanceof SelectionPlanAdapter) {
							dialog = new PlanSelectDialogFragment(data, (SelectionPlanAdapter) plan, ((SelectionPlanAdapter) plan).getNextDialog(0));
						} else
							dialog = new ResetDateDialogFragment(data, plan);

						FragmentSupportActivity.showDialog(PlanDialogFragment.this,dialog);
					}
				});
		// Passing null selects the base class's default back behaviour.
		setNegativeButton(activity.getString(R.string.popup_back), null);
		// Next stays disabled until a row click sets plan, so the listener above never sees a null
		// plan.
		setEnablePositiveButton(false);

		TextView tv = new TextView(activity);
		tv.setText("Plan");

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Row positions must match planList, because onItemClick uses position as an index into it.
		// The cast there requires every listed plan to be a GeneticPlanAdapter.
		final ArrayList<PlanAdapter> planList = PlanAdapter.getPlanList(data.get("carrier"));
		ArrayList<KeyValue> strings = new ArrayList<KeyValue>();
		for(PlanAdapter a : planList){
			strings.add(new KeyValue(a.toString(), a));
		}
		SelectListView list = new SelectListView(activity);
		list.setItems(strings);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setEnablePositiveButton(true);
				plan = (GeneticPlanAdapter) planList.get(position);
				getMainView().findViewById(R.id.button_positive).requestFocus();
			}
		});
		ll.addView(list);
		setView(ll);
	}

}
