package kr.mirino.phoneusage.datausage;

import android.net.Uri;

import kr.mirino.phoneusage.UsageProvider;

/** KB of mobile data per day and per billing month. */
public class DataUsageProvider extends UsageProvider {
	public static final Uri URI_DATA_DAY = Uri.parse("content://demo.galmoori.datausage.datausage/day");
	public static final Uri URI_DATA_MONTH = Uri.parse("content://demo.galmoori.datausage.datausage/month");

	@Override
	protected String getColumns() {
		return DATA + " INTEGER";
	}
}
