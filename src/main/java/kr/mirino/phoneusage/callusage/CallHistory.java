package kr.mirino.phoneusage.callusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.UsageProvider;

/**
 * One call row: the period key and the seconds sent and received.
 */
public class CallHistory {
	public long date;
	public long sendDuration;
	public long receiveDuration;

	/** Reads the row at the cursor's position. */
	public CallHistory(Cursor cur) {
		date = cur.getLong(cur.getColumnIndex(UsageProvider.DATE));
		sendDuration = cur.getLong(cur.getColumnIndex(UsageProvider.SEND));
		receiveDuration = cur.getLong(cur.getColumnIndex(UsageProvider.RECEIVE));
	}

	/** No use in that period. */
	public CallHistory(long date) {
		this.date = date;
	}

	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(UsageProvider.DATE, date);
		values.put(UsageProvider.SEND, sendDuration);
		values.put(UsageProvider.RECEIVE, receiveDuration);
		return values;
	}

	/** {value, unit} in whole minutes, a started minute counting as one: 61 s gives "2". */
	public static String[] getString(Context context, long sec) {
		return new String[] { String.valueOf((sec + 59) / 60), context.getString(R.string.unit_minute) };
	}
}
