package kr.mirino.phoneusage;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Excepted numbers and the use spent with them, one preferences file per kind ("call", "msg"):
 * "numbers" joined by commas, and "day_<key>" / "month_<key>" holding "sent,received".
 * CallUsageExceptionUtil and MessageUsageExceptionUtil serve them.
 */
public class ExceptionUtil {

	private static SharedPreferences getPref(Context context, String kind) {
		return context.getSharedPreferences("exception_" + kind, Context.MODE_PRIVATE);
	}

	public static ArrayList<String> getNumbers(Context context, String kind) {
		String numbers = getPref(context, kind).getString("numbers", "");
		ArrayList<String> list = new ArrayList<String>();
		if (numbers.length() > 0) {
			list.addAll(Arrays.asList(numbers.split(",")));
		}
		return list;
	}

	public static void setNumbers(Context context, String kind, ArrayList<String> numbers) {
		getPref(context, kind).edit().putString("numbers", TextUtils.join(",", numbers)).commit();
	}

	/** Compares loosely, so "010-1234-5678" matches "01012345678". */
	public static boolean isExcepted(Context context, String kind, String number) {
		for (String excepted : getNumbers(context, kind)) {
			if (PhoneNumberUtils.compare(excepted, number)) {
				return true;
			}
		}
		return false;
	}

	/** {sent, received} under "day_<key>" or "month_<key>"; zeros when none. */
	public static int[] get(Context context, String kind, String key) {
		String[] value = getPref(context, kind).getString(key, "0,0").split(",");
		return new int[] { Integer.parseInt(value[0]), Integer.parseInt(value[1]) };
	}

	/** Adds to the figures of the day and of the billing month holding it. */
	public static void add(Context context, String kind, long dayKey, long sent, long received) {
		SharedPreferences.Editor edit = getPref(context, kind).edit();
		for (String key : new String[] { "day_" + dayKey, "month_" + DateUtil.getMonthKey(dayKey) }) {
			int[] old = get(context, kind, key);
			edit.putString(key, (old[0] + sent) + "," + (old[1] + received));
		}
		edit.commit();
	}

	/** Rebuilds the month figures from the day figures under the current reset day. */
	public static void regenerate(Context context, String kind) {
		SharedPreferences pref = getPref(context, kind);
		SharedPreferences.Editor edit = pref.edit();
		HashMap<String, int[]> months = new HashMap<String, int[]>();
		for (String key : pref.getAll().keySet()) {
			if (key.startsWith("month_")) {
				edit.remove(key);
			} else if (key.startsWith("day_")) {
				int[] day = get(context, kind, key);
				String month = "month_" + DateUtil.getMonthKey(Long.parseLong(key.substring(4)));
				int[] sum = months.containsKey(month) ? months.get(month) : new int[2];
				sum[0] += day[0];
				sum[1] += day[1];
				months.put(month, sum);
			}
		}
		for (Map.Entry<String, int[]> month : months.entrySet()) {
			edit.putString(month.getKey(), month.getValue()[0] + "," + month.getValue()[1]);
		}
		edit.commit();
	}
}
