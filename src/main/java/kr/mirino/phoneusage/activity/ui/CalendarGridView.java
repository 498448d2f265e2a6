package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import demo.galmoori.datausage.R;

import java.util.ArrayList;

/**
 * Days 1 to 31 in a week-wide grid. Position N-1 holds day N.
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		// A tapped day stays checked, and its cell shows it through the activated state.
		setChoiceMode(CHOICE_MODE_SINGLE);
		ArrayList<String> days = new ArrayList<String>();
		for (int i = 1; i <= 31; i++) {
			days.add(String.valueOf(i));
		}
		setAdapter(new ArrayAdapter<String>(context, R.layout.calendar_day, days));
	}

	/**
	 * In touch mode a grid keeps no selection, so the last tapped (checked) day stands for it.
	 */
	@Override
	public int getSelectedItemPosition() {
		int checked = getCheckedItemPosition();
		return checked != INVALID_POSITION ? checked : super.getSelectedItemPosition();
	}
}
