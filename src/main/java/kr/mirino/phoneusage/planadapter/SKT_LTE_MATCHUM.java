/*
 * Models a custom LTE plan whose data, call and message allowances come from a sequence of
 * selection dialogs, not a fixed table. getNextDialog steps through dialog numbers,
 * getKeyValueList fills each step with label/value options, and init reads the chosen values back
 * from a string map. The SKT_LTE_T_KIRI_MATCHUM type stops after the data step, while the default
 * type also asks for call and message amounts.
 */
package kr.mirino.phoneusage.planadapter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.ui.KeyValue;

public class SKT_LTE_MATCHUM extends SelectionPlanAdapter {
	// getPlanList passes these values as the type.
	public static int SKT_LTE_MATCHUM = -1;
	public static int SKT_LTE_T_KIRI_MATCHUM = 10;

	public SKT_LTE_MATCHUM() {

	}

	public SKT_LTE_MATCHUM(int type) {
		super(type);
	}

	/**
	 * -1 ends the sequence. The default type goes 0, 1, 2, 3, then -1; the SKT_LTE_T_KIRI_MATCHUM
	 * type goes 0, 1, then -1. Any step not listed also returns -1.
	 */
	@Override
	public int getNextDialog(int dialog) {
		if (type == SKT_LTE_T_KIRI_MATCHUM) {
			switch (dialog) {
			case 0:
				return 1;
			case 1:
				return -1;
			}
		} else {
			switch (dialog) {
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Dialog 0 and any unlisted step return an empty list. Each value is the number to store as a
	 * string: the 1.5 GB and 3 GB labels carry 1536 and 3072, which is GB times 1024.
	 */
	@Override
	public ArrayList<KeyValue> getKeyValueList(int currentDialogType) {
		ArrayList<KeyValue> list = new ArrayList<KeyValue>();
		if (type == SKT_LTE_T_KIRI_MATCHUM) {
			switch (currentDialogType) {
			case 1:
				list.add(new KeyValue("\ub370\uc774\ud130 250 MB", "250"));
				list.add(new KeyValue("\ub370\uc774\ud130 700 MB", "700"));
				list.add(new KeyValue("\ub370\uc774\ud130 1.5 GB", "1536"));
				list.add(new KeyValue("\ub370\uc774\ud130 3 GB", "3072"));
				list.add(new KeyValue("\ub370\uc774\ud130 6 GB", "6144"));
				break;
			}
		} else {
			switch (currentDialogType) {
			case 1:
				list.add(new KeyValue("\ub370\uc774\ud130 250 MB", "250"));
				list.add(new KeyValue("\ub370\uc774\ud130 700 MB", "700"));
				list.add(new KeyValue("\ub370\uc774\ud130 1.5 GB", "1536"));
				list.add(new KeyValue("\ub370\uc774\ud130 3 GB", "3072"));
				list.add(new KeyValue("\ub370\uc774\ud130 6 GB", "6144"));
				break;
			case 2:
				list.add(new KeyValue("\uc74c\uc131 100\ubd84", "100"));
				list.add(new KeyValue("\uc74c\uc131 180\ubd84", "180"));
				list.add(new KeyValue("\uc74c\uc131 300\ubd84", "300"));
				list.add(new KeyValue("\uc74c\uc131 400\ubd84", "400"));
				break;
			case 3:
				// The list offers "0", so a message allowance of zero is a valid choice.
				list.add(new KeyValue("\ubb38\uc790 \uc5c6\uc74c", "0"));
				list.add(new KeyValue("\ubb38\uc790 100\uac74", "100"));
				list.add(new KeyValue("\ubb38\uc790 200\uac74", "200"));
				list.add(new KeyValue("\ubb38\uc790 500\uac74", "500"));
				list.add(new KeyValue("\ubb38\uc790 700\uac74", "700"));
				list.add(new KeyValue("\ubb38\uc790 1000\uac74", "1000"));
				break;
			}
		}
		return list;
	}

	@Override
	public void init(Hashtable<String, String> series) {
		// resetDate must be present and numeric, because Integer.valueOf throws
		// NumberFormatException on null or non-digit text.
		resetDate = Integer.valueOf(series.get("resetDate"));
		Cons.log("seeec init " + SelectionPlanAdapter.class.getSimpleName() + "_1");
		// The keys use SelectionPlanAdapter's simple name, not this class's, so
		// "SelectionPlanAdapter_1", "_2" and "_3" match dialog numbers 1 to 3 for data, call and
		// message.
		String dataValue = series
				.get(SelectionPlanAdapter.class.getSimpleName() + "_1");
		if (!TextUtils.isEmpty(dataValue) && TextUtils.isDigitsOnly(dataValue))
			data = Integer.valueOf(dataValue);
		String callvalue = series.get(SelectionPlanAdapter.class.getSimpleName() + "_2");
		// Call and message values are checked only for being empty, unlike data, so non-numeric
		// text throws. A missing entry leaves the previous allowance in place.
		if (!TextUtils.isEmpty(callvalue))
			call = Integer.valueOf(callvalue);
		String messagevalue = series.get(SelectionPlanAdapter.class.getSimpleName() + "_3");
		if (!TextUtils.isEmpty(messagevalue))
			message = Integer.valueOf(messagevalue);
		Cons.log("seele init " + data + " " + call);

	}

	/**
	 * The name depends only on the type, with one fixed label for SKT_LTE_T_KIRI_MATCHUM and
	 * another for every other type.
	 */
	@Override
	public String toString() {
		if (type == SKT_LTE_T_KIRI_MATCHUM)
			return "LTE T\ub07c\ub9ac \ub9de\ucda4\ud615";
		else
			return "LTE \ub9de\ucda4\ud615";
	}
}
