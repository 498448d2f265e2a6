/*
 * Builds and posts the ongoing notification that sums up this billing month's use, or removes it.
 * update reads the preferences, walks the content string one letter at a time, and asks a single
 * fresh UsageManager for the month usage of each item. It joins the formatted items into one line
 * of text and posts it under one fixed id, so each call replaces the notification already shown.
 * cancelNotification removes it under the same id.
 */
package kr.mirino.phoneusage.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * The ongoing notification of this month's use. Preference "notification_content" picks the
 * items by letter (d data, c call, m message, r ring) and "notification_theme" the look (0 dark,
 * 1 light).
 */
public class NotificationService {
	/**
	 * The only id used, shared by update and cancelNotification; posting again under it replaces
	 * the notification rather than adding a second one, and the tests look it up as 1.
	 */
	private static final int NOTIFICATION_ID = 1;

	public static void update(Context context) {
		SharedPreferences pref = Cons.getSharedPreferences(context);
		// When the "notification" preference is off, update returns without posting and without
		// cancelling; an unset preference counts as on.
		if (!pref.getBoolean("notification", true)) {
			return;
		}
		// With no stored choice, the letters come from the current plan's mTickerContentDefault,
		// so getAdapter must be able to load a plan here.
		String content = pref.getString("notification_content", PlanAdapter.getAdapter(context).mTickerContentDefault);
		UsageManager usageManager = new UsageManager(context);
		StringBuilder text = new StringBuilder();
		for (char item : content.toCharArray()) {
			UsageManager.Usage usage;
			int label;
			switch (item) {
			case 'd':
				usage = usageManager.getDataMonthUsage();
				label = R.string.data;
				break;
			case 'c':
				usage = usageManager.getCallMonthUsage();
				label = R.string.call;
				break;
			case 'm':
				usage = usageManager.getMessageMonthUsage();
				label = R.string.msg;
				break;
			case 'r':
				usage = usageManager.getRingMonthUsage();
				label = R.string.notification_ring;
				break;
			// Letters other than d, c, m and r are skipped before any separator is added, so "dxm"
			// gives the data and message items only.
			default:
				continue;
			}
			// Two spaces go only between items, so content "m" gives exactly "Message 0 msgs (250
			// msgs left)" with nothing before it.
			if (text.length() > 0) {
				text.append("  ");
			}
			text.append(context.getString(R.string.notification_item, context.getString(label), usage.usedString,
					usage.leftString));
		}

		// Any stored theme other than 1, including the default 0, gives the dark icon and colour.
		boolean light = pref.getInt("notification_theme", 0) == 1;
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, FragmentSupportActivity.class), 0);
		// setOngoing sets FLAG_ONGOING_EVENT, which RecordTest checks; tapping the notification
		// opens the main screen through the PendingIntent above.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(light ? R.drawable.notification_light : R.drawable.notification_dark)
				.setColor(light ? 0xFF4FC3F7 : 0xFF37474F)
				.setContentTitle(context.getString(R.string.notification_title))
				.setContentText(text)
				.setContentIntent(open)
				.setOngoing(true)
				.build();
		getManager(context).notify(NOTIFICATION_ID, notification);
	}

	public static void cancelNotification(Context context) {
		getManager(context).cancel(NOTIFICATION_ID);
	}

	private static NotificationManager getManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
