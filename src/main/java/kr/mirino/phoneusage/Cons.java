package kr.mirino.phoneusage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * App-wide helpers: the one preferences file, debug logging and the language check.
 */
public class Cons {
	public static final String TAG = "PhoneUsage";

	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	/** Tags the line with the caller's class name. */
	public static void log(Object caller, String msg) {
		Log.d(TAG, caller.getClass().getSimpleName() + " " + msg);
	}

	public static boolean isKorean(Context context) {
		return "ko".equals(context.getResources().getConfiguration().locale.getLanguage());
	}
}
