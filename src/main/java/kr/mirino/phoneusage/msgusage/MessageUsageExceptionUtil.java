/*
 * Forwards every request to ExceptionUtil under the kind "msg", so message exceptions share one
 * store with other kinds yet stay apart. Day and month discounts use the same period key, told
 * apart by a "day_" or "month_" prefix.
 */
package kr.mirino.phoneusage.msgusage;

import android.content.Context;

import java.util.ArrayList;

import kr.mirino.phoneusage.ExceptionUtil;

/**
 * Messages with excepted numbers, taken off the message counts, as {sent, received}.
 */
public class MessageUsageExceptionUtil {
	/**
	 * PhoneAdapter records message exceptions with ExceptionUtil.add under this same kind, so
	 * writes and these lookups must use one value.
	 */
	public static final String KIND = "msg";

	public static int[] getDayDiscount(Context context, String key) {
		return ExceptionUtil.get(context, KIND, "day_" + key);
	}

	public static int[] getMonthDiscount(Context context, String key) {
		return ExceptionUtil.get(context, KIND, "month_" + key);
	}

	public static void regenerateMsgExceptionMonthUsage(Context context) {
		ExceptionUtil.regenerate(context, KIND);
	}

	public static ArrayList<String> getNumbers(Context context) {
		return ExceptionUtil.getNumbers(context, KIND);
	}

	public static void setNumbers(Context context, ArrayList<String> numbers) {
		ExceptionUtil.setNumbers(context, KIND, numbers);
	}

	public static boolean isExcepted(Context context, String number) {
		return ExceptionUtil.isExcepted(context, KIND, number);
	}
}
