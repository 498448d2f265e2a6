package kr.mirino.phoneusage.callusage;

import android.net.Uri;

import kr.mirino.phoneusage.UsageProvider;

/** Seconds of calls sent and received per day and per billing month. */
public class CallUsageProvider extends UsageProvider {
	public static final Uri URI_CALL_DAY = Uri.parse("content://demo.galmoori.datausage.callusage/day");
	public static final Uri URI_CALL_MONTH = Uri.parse("content://demo.galmoori.datausage.callusage/month");

	@Override
	protected String getColumns() {
		return SEND + " INTEGER, " + RECEIVE + " INTEGER";
	}
}
