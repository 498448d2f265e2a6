/*
 * Handles package broadcasts in two stages. On a package replace it opens FragmentSupportActivity
 * if the "end" preference is missing or negative. For a package add or remove it compares the
 * affected package with the one stored under "ad_click_package_name" in the MirinoAppsV2
 * preferences. If they match and a positive click time is stored, it sends an AnalyticsTask event:
 * the app title for an add, or a time bucket since the click for a remove. Exceptions, such as a
 * null action or a missing data URI, are caught and printed.
 */
package kr.mirino.phoneusage.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import kr.mirino.phoneusage.AnalyticsTask;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.dodolapps.MirinoAppsV2;

public class PackageReplacedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Setup is needed when "end" is absent, which yields the default -1, or when it is
			// stored as a negative value.
			boolean needSetup = Cons.getSharedPreferences(context).getLong("end", -1) < 0;

			String action = intent.getAction();
			Log.d("NPG", "Action: " + action);

			if (action.equals(Intent.ACTION_PACKAGE_REPLACED) && needSetup) {
				Intent mainIntent = new Intent(context,
						FragmentSupportActivity.class);
				// A receiver context has no task of its own, so the activity must be started in a
				// new task.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mainIntent);
			}

			// A replace broadcast ends here, after the optional launch; only add and remove
			// continue.
			if (!action.equals(Intent.ACTION_PACKAGE_ADDED)
					&& !action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				return;
			}

			Uri data = intent.getData();

			// The data URI has the form "package:<name>", so the scheme-specific part is the
			// package name.
			String packageName = data.getSchemeSpecificPart();

			SharedPreferences prefMirino = context.getSharedPreferences(
					MirinoAppsV2.class.getSimpleName(), Context.MODE_PRIVATE);

			String adClickPackage = prefMirino.getString(
					"ad_click_package_name", "");

			Cons.log("PackageReplacedReceiver 1 "
					+ action.replace("android.intent.action.", "") + " "
					+ adClickPackage + " int " + packageName);

			if (adClickPackage != null && packageName.equals(adClickPackage)) {
				long adClickTime = prefMirino.getLong("ad_click_time", -1);
				// This is computed before the click time is checked, but it is used only when
				// adClickTime is positive.
				long sinceClick = System.currentTimeMillis() - adClickTime;

				if (adClickTime > 0) {
					GoogleAnalyticsTracker mTracker = GoogleAnalyticsTracker
							.getInstance();

					// The event label becomes "PACKAGE_ADDED_1", with the app's title as the last
					// argument.
					if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
						String appname = MirinoAppsV2.getTitle(context, adClickPackage);
						new AnalyticsTask(mTracker).execute(
								3,
								action.replace("android.intent.action.", "")
										+ "_1", packageName, appname);
					} else {
						// Report the smallest time bucket since the ad click
						if (sinceClick < 300000L) {
							Cons.log("PackageReplacedReceiver 4");
							new AnalyticsTask(mTracker).execute(
									3,
									action.replace("android.intent.action.", "")
											+ "_1", packageName, "5min");
						} else if (sinceClick < 3600000L) {
							Cons.log("PackageReplacedReceiver 3");
							new AnalyticsTask(mTracker).execute(
									3,
									action.replace("android.intent.action.", "")
											+ "_1", packageName, "1hour");
						} else if (sinceClick < 86400000L) {
							Cons.log("PackageReplacedReceiver 2");
							new AnalyticsTask(mTracker).execute(
									3,
									action.replace("android.intent.action.", "")
											+ "_1", packageName, "1day");
						} else if (sinceClick < 604800000L) {
							Cons.log("PackageReplacedReceiver 1");
							new AnalyticsTask(mTracker).execute(
									3,
									action.replace("android.intent.action.", "")
											+ "_1", packageName, "1week");
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
