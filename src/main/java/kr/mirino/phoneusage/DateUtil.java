package kr.mirino.phoneusage;

import java.util.Calendar;

import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Period keys of the usage store: a long yyyyMMdd. A month key is the first day of the billing
 * month, which starts on the cached plan's reset day, so callers load the plan first.
 */
public class DateUtil {

	/**
	 * DATE or DAY_OF_MONTH gives the day of cal; MONTH gives the start of the billing month holding
	 * it. A reset day past the month's end falls on its last day, e.g. 31 gives April 30.
	 */
	public static long getTime(Calendar cal, int field) {
		if (field != Calendar.MONTH) {
			return toKey(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		}
		int resetDate = PlanAdapter.mPlanAdapter == null ? 1 : PlanAdapter.mPlanAdapter.getResetDate();
		if (resetDate < 1) {
			resetDate = 1;
		}
		// A copy, so the caller's calendar is left as it was.
		Calendar start = (Calendar) cal.clone();
		if (cal.get(Calendar.DAY_OF_MONTH) < Math.min(resetDate, cal.getActualMaximum(Calendar.DAY_OF_MONTH))) {
			start.set(Calendar.DAY_OF_MONTH, 1);
			start.add(Calendar.MONTH, -1);
		}
		return toKey(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
				Math.min(resetDate, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	/** The month key of the billing month holding the given day key. */
	public static long getMonthKey(long dayKey) {
		return getTime(getCalendarFromFormatedTime(dayKey), Calendar.MONTH);
	}

	/** Midnight at the start of the given yyyyMMdd key. */
	public static Calendar getCalendarFromFormatedTime(long time) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set((int) (time / 10000), (int) (time / 100 % 100) - 1, (int) (time % 100));
		return cal;
	}

	private static long toKey(int year, int month, int day) {
		return year * 10000L + (month + 1) * 100 + day;
	}
}
