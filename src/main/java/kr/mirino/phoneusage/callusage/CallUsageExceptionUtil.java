/*
 * Passes every call to ExceptionUtil with the kind fixed to "call", keeping call exceptions apart
 * from message ones. Discount keys put "day_" or "month_" before the period key, e.g. "month_"
 * plus the month's start time as the adjust dialog passes it.
 */
package kr.mirino.phoneusage.callusage;

import android.content.Context;

import java.util.ArrayList;

import kr.mirino.phoneusage.ExceptionUtil;

/**
 * Seconds of calls with excepted numbers, taken off the call figures, as {sent, received}.
 */
public class CallUsageExceptionUtil {
	public static final String KIND = "call";

	/**
	 * Returns {sent, received} seconds taken off the day whose key is given.
	 */
	public static int[] getDayDiscountSec(Context context, String key) {
		return ExceptionUtil.get(context, KIND, "day_" + key);
	}

	public static int[] getMonthDiscountSec(Context context, String key) {
		return ExceptionUtil.get(context, KIND, "month_" + key);
	}

	/**
	 * Rebuilds the stored call discounts from the present exception list.
	 */
	public static void regenerateCallExceptionMonthUsage(Context context) {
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
