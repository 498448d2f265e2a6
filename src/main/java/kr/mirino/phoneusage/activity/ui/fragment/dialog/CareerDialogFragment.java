/*
 * Shows a list of three carriers with Next disabled until a row is tapped. Next puts the chosen
 * row's value under "carrier" in the shared answer table and opens PlanDialogFragment with that
 * same table. It also sets this dialog as the next one's back stack entry.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

import demo.galmoori.datausage.R;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

/**
 * Asks for the carrier, stores it under "carrier" (the plan class prefix) and opens the plan list.
 * The plan itself is chosen in the next dialog.
 */
public class CareerDialogFragment extends GeneticDialogFragment {

	private SelectListView list;

	public CareerDialogFragment(Hashtable<String, String> data, GeneticPlanAdapter plan) {
		this.data = data;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.select_carrier);
		setPositiveButton(activity.getString(R.string.popup_next),
				new View.OnClickListener() {
					public void onClick(View v) {
						data.put("carrier", list.getValue());
						GeneticDialogFragment dialog = new PlanDialogFragment(data);
						dialog.setBackStack(CareerDialogFragment.this);
						FragmentSupportActivity.showDialog(CareerDialogFragment.this, dialog);
					}
				});
		setNegativeButton(activity.getString(R.string.popup_back), null);
		// Disabled until a row is tapped, so Next cannot store a carrier before one is chosen.
		setEnablePositiveButton(false);

		ArrayList<KeyValue> strings = new ArrayList<KeyValue>();
		// The second string of each pair is the value that getValue hands back for storage, e.g.
		// "LGU" for the third row.
		strings.add(new KeyValue("SKT", "SKT"));
		strings.add(new KeyValue("KT", "KT"));
		strings.add(new KeyValue("LG U+", "LGU"));
		list = new SelectListView(activity);
		list.setItems(strings);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setEnablePositiveButton(true);
				getMainView().findViewById(R.id.button_positive).requestFocus();
			}
		});
		setView(list);
	}

}
