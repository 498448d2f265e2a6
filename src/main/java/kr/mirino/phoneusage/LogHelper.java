/*
 * Builds a mail intent to the developer and opens it through a chooser. The subject carries the
 * app name and versionName, and the body ends with the app version, device, Android release and
 * the current plan's toString under a separator.
 */
package kr.mirino.phoneusage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * "To developer": an email to the developer, prefilled with what helps to answer it.
 */
public class LogHelper {
	private static final String DEVELOPER_EMAIL = "developer@example.com";

	public static void send(Context context) {
		// Stays empty if the package lookup fails, so the subject and body still build, only
		// without a version.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { DEVELOPER_EMAIL });
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + version);
		// The leading blank lines leave room for the user's message above the separator.
		intent.putExtra(Intent.EXTRA_TEXT, "\n\n----\nApp version: " + version
				+ "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
				+ "\nAndroid: " + Build.VERSION.RELEASE
				+ "\nPlan: " + PlanAdapter.getAdapter(context).toString());

		// Leaving for the mail app must not finish the main screen (see onUserLeaveHint).
		if (context instanceof FragmentSupportActivity) {
			((FragmentSupportActivity) context).disableuserLeaveHint();
		}
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.setting_to_developer)));
	}
}
