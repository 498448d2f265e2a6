package kr.mirino.phoneusage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Tells the first launch after an update, by the versionCode stored in preference "version_code".
 */
public class VersionChecker {

	/**
	 * True once after the installed versionCode changes. A fresh install (nothing stored) only
	 * stores it and returns false.
	 */
	public static boolean isUpdatedNewVersion(Context context) {
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		SharedPreferences pref = Cons.getSharedPreferences(context);
		int stored = pref.getInt("version_code", -1);
		if (stored == current) {
			return false;
		}
		pref.edit().putInt("version_code", current).commit();
		return stored != -1;
	}
}
