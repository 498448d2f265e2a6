package kr.mirino.phoneusage;

import android.content.Context;

import java.util.Locale;

/**
 * Data amounts as {value, unit} text, in MB or, when the gb_unit preference is on, in GB.
 */
public class Unit {
	/** Cached gb_unit preference; null means it is read again. */
	private static Boolean sGbUnit;

	public static String[] getString(Context context, long kb) {
		if (sGbUnit == null) {
			sGbUnit = Cons.getSharedPreferences(context).getBoolean("gb_unit", false);
		}
		if (sGbUnit) {
			return new String[] { String.format(Locale.US, "%.2f", kb / 1024f / 1024f), "GB" };
		}
		return new String[] { String.format(Locale.US, "%.1f", kb / 1024f), "MB" };
	}

	public static void clearGbSetting() {
		sGbUnit = null;
	}
}
