/*
 * The first step of a setup chain, asking whether the country is Korea or another one. Next stays
 * disabled until a row is tapped. It then stores the choice under "locale" in the shared table and
 * opens CareerDialogFragment for Korea's country code. For any other choice it opens
 * CustomDataCallMsgDialogFragment with a new CustomPlanAdapter. The next dialog records this one
 * as its back stack.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import demo.galmoori.datausage.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;
import kr.mirino.phoneusage.planadapter.CustomPlanAdapter;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

public class LocaleDialogFragment extends GeneticDialogFragment {

	private SelectListView list;
	/**
	 * Hides the inherited activity field. At construction the fragment is not attached, so onStart
	 * reassigns it before use.
	 */
	private FragmentActivity activity = getActivity();
	private GeneticPlanAdapter plan;

	/**
	 * Used when the framework re-creates the dialog; it starts a new answer table, as every caller
	 * does.
	 */
	public LocaleDialogFragment() {
		this(new Hashtable<String, String>(), null);
	}

	public LocaleDialogFragment(Hashtable<String, String> data,
			GeneticPlanAdapter plan) {
		this.data = data;
		this.plan = plan;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.select_locale);
		Cons.log(this,"activity " + activity);
		// Buttons and list are rebuilt on every start; setView discards the previous list.
		setPositiveButton(activity.getString(R.string.popup_next),
				new View.OnClickListener() {
					public void onClick(View v) {
						String key = "locale";
						String value = list.getValue();
						data.put(key, value);
						GeneticDialogFragment dialog;
						// Korea's row carries Locale.KOREA.getCountry() ("KR"); the other row
						// carries "other" and falls to the else branch.
						if (value.equals(Locale.KOREA.getCountry())) {
							dialog = new CareerDialogFragment(data,null);
						} else {
							plan = new CustomPlanAdapter();
							dialog = new CustomDataCallMsgDialogFragment(data,plan,0);
						}
						// The default negative button of the next dialog reopens this one.
						dialog.setBackStack(LocaleDialogFragment.this);
						FragmentSupportActivity.showDialog(LocaleDialogFragment.this,dialog);
					}
				});
		setNegativeButton(activity.getString(R.string.popup_close),
				new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});
		setEnablePositiveButton(false);
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ArrayList<KeyValue> strings = new ArrayList<KeyValue>();
		// The label uses the device's display language; the stored value is the country code.
		strings.add(new KeyValue(Locale.KOREA.getDisplayCountry(),
				Locale.KOREA.getCountry()));
		strings.add(new KeyValue(getString(R.string.other_locale), "other"));
		list = new SelectListView(activity);
		list.requestFocus();
		list.setItems(strings);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setEnablePositiveButton(true);
				getMainView().findViewById(R.id.button_positive).requestFocus();
			}
		});
		ll.addView(list);
		setView(ll);
	}

}
