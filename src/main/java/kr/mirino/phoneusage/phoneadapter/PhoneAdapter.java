package kr.mirino.phoneusage.phoneadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.ExceptionUtil;
import kr.mirino.phoneusage.UsageProvider;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Reads the phone's call log, SMS/MMS store and mobile byte counters, and adds what is new since
 * the last reading to the day and month rows. The marks of the last reading are kept in
 * preferences: the last _id read from each log, and the last counter values.
 */
public class PhoneAdapter {
	private static final String[] SEND_RECEIVE = { UsageProvider.SEND, UsageProvider.RECEIVE };
	private static final String[] DATA = { UsageProvider.DATA };
	private static PhoneAdapter mPhoneAdapter;

	public static PhoneAdapter getAdapter(Context context) {
		if (mPhoneAdapter == null) {
			mPhoneAdapter = new PhoneAdapter();
		}
		return mPhoneAdapter;
	}

	public void update(Context context) {
		// Loads the plan, whose reset day the month keys need.
		int mmsWeight = PlanAdapter.getAdapter(context).getSentMMSWeight();
		updateCall(context);
		updateMessage(context, mmsWeight);
		updateData(context);
	}

	private void updateCall(Context context) {
		HashMap<Long, long[]> use = new HashMap<Long, long[]>();
		HashMap<Long, long[]> excepted = new HashMap<Long, long[]>();
		Cursor cur = readNew(context, CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID,
				CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION },
				null, "last_call_id", firstReadingStart());
		if (cur == null) {
			return;
		}
		while (cur.moveToNext()) {
			int type = cur.getInt(3);
			if (type != CallLog.Calls.OUTGOING_TYPE && type != CallLog.Calls.INCOMING_TYPE) {
				continue;
			}
			long sec = cur.getLong(4);
			long sent = type == CallLog.Calls.OUTGOING_TYPE ? sec : 0;
			long day = dayKey(cur.getLong(1));
			add(use, day, sent, sec - sent);
			if (CallUsageExceptionUtil.isExcepted(context, cur.getString(2))) {
				add(excepted, day, sent, sec - sent);
			}
		}
		markRead(context, cur, "last_call_id");
		record(context, CallUsageProvider.URI_CALL_DAY, CallUsageProvider.URI_CALL_MONTH, SEND_RECEIVE, use);
		recordException(context, CallUsageExceptionUtil.KIND, excepted);
	}

	/** Each sent MMS counts mmsWeight messages. */
	private void updateMessage(Context context, int mmsWeight) {
		HashMap<Long, long[]> use = new HashMap<Long, long[]>();
		HashMap<Long, long[]> excepted = new HashMap<Long, long[]>();
		Cursor cur = readNew(context, Uri.parse("content://sms"), new String[] { "_id", "date", "address", "type" },
				null, "last_sms_id", firstReadingStart());
		if (cur != null) {
			while (cur.moveToNext()) {
				int type = cur.getInt(3);
				if (type != Telephony.Sms.MESSAGE_TYPE_INBOX && type != Telephony.Sms.MESSAGE_TYPE_SENT) {
					continue;
				}
				long sent = type == Telephony.Sms.MESSAGE_TYPE_SENT ? 1 : 0;
				long day = dayKey(cur.getLong(1));
				add(use, day, sent, 1 - sent);
				if (MessageUsageExceptionUtil.isExcepted(context, cur.getString(2))) {
					add(excepted, day, sent, 1 - sent);
				}
			}
			markRead(context, cur, "last_sms_id");
		}
		// MMS dates are in seconds.
		cur = readNew(context, Uri.parse("content://mms"), new String[] { "_id", "date" }, "msg_box = 2",
				"last_mms_id", firstReadingStart() / 1000);
		if (cur != null) {
			while (cur.moveToNext()) {
				add(use, dayKey(cur.getLong(1) * 1000), mmsWeight, 0);
			}
			markRead(context, cur, "last_mms_id");
		}
		record(context, MessageUsageProvider.URI_MSG_DAY, MessageUsageProvider.URI_MSG_MONTH, SEND_RECEIVE, use);
		recordException(context, MessageUsageExceptionUtil.KIND, excepted);
	}

	/**
	 * Adds the growth of the mobile counters since the last reading. A counter below its last value
	 * was reset by a reboot, so its whole value is new. The first reading only keeps the baseline.
	 * Bytes short of a whole KB are carried to the next reading.
	 */
	private void updateData(Context context) {
		SharedPreferences pref = Cons.getSharedPreferences(context);
		long rx = TrafficStats.getMobileRxBytes();
		long tx = TrafficStats.getMobileTxBytes();
		long lastRx = pref.getLong("last_mobile_rx", -1);
		long lastTx = pref.getLong("last_mobile_tx", -1);
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong("last_mobile_rx", rx);
		edit.putLong("last_mobile_tx", tx);
		if (lastRx >= 0 && lastTx >= 0) {
			long bytes = pref.getLong("mobile_carry", 0) + (rx < lastRx ? rx : rx - lastRx)
					+ (tx < lastTx ? tx : tx - lastTx);
			edit.putLong("mobile_carry", bytes % 1024);
			if (bytes >= 1024) {
				HashMap<Long, long[]> use = new HashMap<Long, long[]>();
				add(use, dayKey(System.currentTimeMillis()), bytes / 1024);
				record(context, DataUsageProvider.URI_DATA_DAY, DataUsageProvider.URI_DATA_MONTH, DATA, use);
			}
		}
		edit.commit();
	}

	public void regenerateCallMonthUsage(Context context) {
		regenerate(context, CallUsageProvider.URI_CALL_DAY, CallUsageProvider.URI_CALL_MONTH, SEND_RECEIVE);
	}

	public void regenerateDataMonthUsage(Context context) {
		regenerate(context, DataUsageProvider.URI_DATA_DAY, DataUsageProvider.URI_DATA_MONTH, DATA);
	}

	public void regenerateMessageMonthUsage(Context context) {
		regenerate(context, MessageUsageProvider.URI_MSG_DAY, MessageUsageProvider.URI_MSG_MONTH, SEND_RECEIVE);
	}

	/** Sums the day rows into the (emptied) month rows of the current billing months. */
	private void regenerate(Context context, Uri dayUri, Uri monthUri, String[] columns) {
		HashMap<Long, long[]> months = new HashMap<Long, long[]>();
		String[] projection = new String[columns.length + 1];
		projection[0] = UsageProvider.DATE;
		System.arraycopy(columns, 0, projection, 1, columns.length);
		Cursor cur = context.getContentResolver().query(dayUri, projection, null, null, null);
		while (cur.moveToNext()) {
			long[] amounts = new long[columns.length];
			for (int i = 0; i < columns.length; i++) {
				amounts[i] = cur.getLong(i + 1);
			}
			add(months, DateUtil.getMonthKey(cur.getLong(0)), amounts);
		}
		cur.close();
		for (Map.Entry<Long, long[]> month : months.entrySet()) {
			UsageUtil.addUsage(context, monthUri, month.getKey(), columns, month.getValue());
		}
	}

	/**
	 * Rows of the log past the last _id read, oldest first. Before any is read, the rows dated
	 * from since on (one month back) are taken. Null when the log is not there.
	 */
	private Cursor readNew(Context context, Uri uri, String[] projection, String where, String mark, long since) {
		long last = Cons.getSharedPreferences(context).getLong(mark, -1);
		String selection = (where == null ? "" : where + " AND ") + (last < 0 ? "date >= ?" : "_id > ?");
		return context.getContentResolver().query(uri, projection, selection,
				new String[] { String.valueOf(last < 0 ? since : last) }, "_id");
	}

	/** Keeps the _id of the cursor's last row as the mark, then closes it. */
	private void markRead(Context context, Cursor cur, String mark) {
		if (cur.moveToLast()) {
			Cons.getSharedPreferences(context).edit().putLong(mark, cur.getLong(0)).commit();
		}
		cur.close();
	}

	/** Midnight one month back from today: the billing month under any reset day starts no earlier. */
	private static long firstReadingStart() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		return DateUtil.getCalendarFromFormatedTime(DateUtil.getTime(cal, Calendar.DATE)).getTimeInMillis();
	}

	private static long dayKey(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return DateUtil.getTime(cal, Calendar.DATE);
	}

	private static void add(HashMap<Long, long[]> sums, long key, long... amounts) {
		long[] sum = sums.get(key);
		if (sum == null) {
			sum = new long[amounts.length];
			sums.put(key, sum);
		}
		for (int i = 0; i < amounts.length; i++) {
			sum[i] += amounts[i];
		}
	}

	/** Adds each day's amounts to its day row and to the row of its billing month. */
	private void record(Context context, Uri dayUri, Uri monthUri, String[] columns, HashMap<Long, long[]> days) {
		for (Map.Entry<Long, long[]> day : days.entrySet()) {
			UsageUtil.addUsage(context, dayUri, day.getKey(), columns, day.getValue());
			UsageUtil.addUsage(context, monthUri, DateUtil.getMonthKey(day.getKey()), columns, day.getValue());
		}
	}

	private void recordException(Context context, String kind, HashMap<Long, long[]> days) {
		for (Map.Entry<Long, long[]> day : days.entrySet()) {
			ExceptionUtil.add(context, kind, day.getKey(), day.getValue()[0], day.getValue()[1]);
		}
	}
}
