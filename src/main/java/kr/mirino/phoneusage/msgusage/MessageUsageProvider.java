package kr.mirino.phoneusage.msgusage;

import android.net.Uri;

import kr.mirino.phoneusage.UsageProvider;

/** Counts of messages sent and received per day and per billing month. */
public class MessageUsageProvider extends UsageProvider {
	public static final Uri URI_MSG_DAY = Uri.parse("content://demo.galmoori.datausage.msgusage/day");
	public static final Uri URI_MSG_MONTH = Uri.parse("content://demo.galmoori.datausage.msgusage/month");

	@Override
	protected String getColumns() {
		return SEND + " INTEGER, " + RECEIVE + " INTEGER";
	}
}
