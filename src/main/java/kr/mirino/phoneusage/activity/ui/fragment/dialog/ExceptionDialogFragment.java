/*
 * Loads the excepted numbers of one kind into a list and shows them through an ArrayAdapter backed
 * by that very list, so changing numbers and then calling notifyDataSetChanged redraws the rows.
 * Tapping add appends the typed number if it is new and stores the whole list. Tapping a row
 * removes that number and stores the list again. The static helpers pick the call or message
 * exception store by the call flag and are shared with the couple-plan step.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.ArrayList;

import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;

/**
 * Edits the numbers whose calls (call true) or messages are not counted. Every add and removal is
 * saved at once.
 */
public class ExceptionDialogFragment extends GeneticDialogFragment {

	private boolean call;
	private ArrayList<String> numbers;

	public ExceptionDialogFragment(boolean call) {
		this.call = call;
	}

	static ArrayList<String> getNumbers(Context context, boolean call) {
		return call ? CallUsageExceptionUtil.getNumbers(context) : MessageUsageExceptionUtil.getNumbers(context);
	}

	static void setNumbers(Context context, boolean call, ArrayList<String> numbers) {
		if (call) {
			CallUsageExceptionUtil.setNumbers(context, numbers);
		} else {
			MessageUsageExceptionUtil.setNumbers(context, numbers);
		}
	}

	/**
	 * Adds number to numbers, the excepted list of calls or messages, unless it is there already,
	 * and saves the list.
	 */
	static void addNumber(Context context, boolean call, ArrayList<String> numbers, String number) {
		// A duplicate is ignored and nothing is written; matching is by exact string, so
		// "010-1234" and "0101234" count as two numbers.
		if (!numbers.contains(number)) {
			numbers.add(number);
			setNumbers(context, call, numbers);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(call ? R.string.setting_call_exception : R.string.setting_msg_exception);
		setNegativeButton(activity.getString(R.string.popup_close), null);

		// Read again on each start, so numbers added elsewhere, such as by the partner step, show
		// up here.
		numbers = getNumbers(activity, call);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, numbers);
		final EditText et = new EditText(activity);
		et.setInputType(InputType.TYPE_CLASS_PHONE);
		Button add = new Button(activity);
		add.setText(R.string.exception_add);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addNumber(activity, call, numbers, et.getText().toString());
				adapter.notifyDataSetChanged();
				et.setText("");
			}
		});
		// add is enabled only while the field holds text, so an empty field cannot be added.
		DialogHelper.enableWhileFilled(et, add);
		ListView lv = new ListView(activity);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is also the index in numbers, because the adapter shows that list in
				// order.
				numbers.remove(position);
				setNumbers(activity, call, numbers);
				adapter.notifyDataSetChanged();
			}
		});

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(activity);
		tv.setText(R.string.exception_description);
		ll.addView(tv);
		LinearLayout row = new LinearLayout(activity);
		// Zero width with weight 1 lets the field take all the row's space left beside the button.
		row.addView(et, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(add);
		ll.addView(row);
		ll.addView(lv);
		setView(ll);
	}

}
