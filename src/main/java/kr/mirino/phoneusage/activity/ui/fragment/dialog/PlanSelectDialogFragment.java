/*
 * One step of a multi-step choice for a SelectionPlanAdapter. currentDialogType picks the option
 * list from getKeyValueList. The chosen value goes into the shared table under
 * "SelectionPlanAdapter_" plus the type, e.g. "SelectionPlanAdapter_0" for step 0. Next opens
 * another instance for getNextDialog(currentDialogType), or ResetDateDialogFragment once that
 * returns -1.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.SelectionPlanAdapter;

public class PlanSelectDialogFragment extends GeneticDialogFragment {

	private GeneticPlanAdapter plan;
	protected String key;
	protected String value;
	private int currentDialogType;
	private ArrayList<KeyValue> keyValueList;

	public PlanSelectDialogFragment() {
	}

	public PlanSelectDialogFragment(Hashtable<String, String> data, SelectionPlanAdapter plan, int currentDialogType) {
		this.data = data;
		this.currentDialogType = currentDialogType;
		this.plan = plan;
		// The option list is fetched once here and reused for every rebuild in onStart.
		this.keyValueList = plan.getKeyValueList(currentDialogType);

	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.select_plan);
		setPositiveButton(activity.getString(R.string.popup_next), new View.OnClickListener() {
			public void onClick(View v) {
				Cons.log("seeec value " + value);
				GeneticDialogFragment dialog;
				// -1 marks the last step of the chain.
				if (((SelectionPlanAdapter) plan).getNextDialog(currentDialogType) != -1) {
					dialog = new PlanSelectDialogFragment(data, (SelectionPlanAdapter) plan, ((SelectionPlanAdapter) plan).getNextDialog(currentDialogType));
				} else {
					dialog = new ResetDateDialogFragment(data, plan);
				}
				FragmentSupportActivity.showDialog(PlanSelectDialogFragment.this,dialog);
			}
		});
		setNegativeButton(activity.getString(R.string.popup_back), null);

		setEnablePositiveButton(false);

		TextView tv = new TextView(activity);
		tv.setText("Plan");

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		SelectListView list = new SelectListView(activity);
		list.setItems(keyValueList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setEnablePositiveButton(true);
				value = keyValueList.get(position).value;
				// Each step has its own key, so answers from earlier steps stay in the table.
				key = SelectionPlanAdapter.class.getSimpleName() + "_" + currentDialogType;
				// The remove is redundant with put, which already replaces the entry.
				data.remove(key);
				data.put(key, value);
				getMainView().findViewById(R.id.button_positive).requestFocus();

			}
		});
		ll.addView(list);
		setView(ll);
	}

}
