/*
 * Writes usage rows through a UsageProvider URI. setUsage is the one write path: it stamps the
 * date column, updates the rows with that key and inserts only when none changed, so a key gets a
 * row on its first write.
 */
package kr.mirino.phoneusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Writes the usage rows. The update methods set the row of a period key, inserting it when
 * missing; addUsage adds to it.
 */
public class UsageUtil {

	public static void updateDataUsage(Context context, Uri uri, long time, int kb) {
		ContentValues values = new ContentValues();
		values.put(UsageProvider.DATA, kb);
		setUsage(context, uri, time, values);
	}

	public static void updateCallUsage(Context context, Uri uri, long time, int send, int receive) {
		setUsage(context, uri, time, sendReceive(send, receive));
	}

	public static void updateMessageUsage(Context context, Uri uri, long time, int send, int receive) {
		setUsage(context, uri, time, sendReceive(send, receive));
	}

	/** Adds amounts[i] to columns[i] of the row of that key. */
	public static void addUsage(Context context, Uri uri, long time, String[] columns, long[] amounts) {
		Cursor cur = context.getContentResolver().query(uri, columns, "date = ?",
				new String[] { String.valueOf(time) }, null);
		// With no row yet each column starts from 0; getLong(i) matches columns[i] because the
		// projection is exactly columns, in order.
		boolean found = cur.moveToLast();
		ContentValues values = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			// e.g. a stored send of 4 plus amounts[0] = 2 writes 6.
			values.put(columns[i], (found ? cur.getLong(i) : 0) + amounts[i]);
		}
		cur.close();
		setUsage(context, uri, time, values);
	}

	private static ContentValues sendReceive(int send, int receive) {
		ContentValues values = new ContentValues();
		values.put(UsageProvider.SEND, send);
		values.put(UsageProvider.RECEIVE, receive);
		return values;
	}

	private static void setUsage(Context context, Uri uri, long time, ContentValues values) {
		values.put(UsageProvider.DATE, time);
		// Every row holding this key is overwritten with the same values, and insert runs only
		// when the update matched none.
		if (context.getContentResolver().update(uri, values, "date = ?", new String[] { String.valueOf(time) }) == 0) {
			context.getContentResolver().insert(uri, values);
		}
	}
}
