package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Single-choice list of KeyValue rows: shows the keys, and getValue gives the checked row's value.
 */
public class SelectListView extends ListView {
	private ArrayList<KeyValue> mItems;

	public SelectListView(Context context) {
		super(context);
		setChoiceMode(CHOICE_MODE_SINGLE);
	}

	public void setItems(ArrayList<KeyValue> items) {
		mItems = items;
		setAdapter(new ArrayAdapter<KeyValue>(getContext(),
				android.R.layout.simple_list_item_single_choice, items));
	}

	/**
	 * Null while no row is checked.
	 */
	public String getValue() {
		int position = getCheckedItemPosition();
		return position == INVALID_POSITION ? null : mItems.get(position).value;
	}
}
