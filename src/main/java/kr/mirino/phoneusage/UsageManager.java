/*
 * Turns this billing month's stored use into Usage rows for an overview. Each getter reads one
 * kind's month total (data or messages from their provider, call seconds from
 * CallUsageFragmentUpdater) and sets it against the plan's allowance, and getUsage builds the
 * texts and percent. The plan and month key are fixed when the manager is built, so a manager kept
 * past a reset day or plan change still reports the old month.
 */
package kr.mirino.phoneusage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import demo.galmoori.datausage.R;

import java.util.Calendar;

import kr.mirino.phoneusage.callusage.CallHistory;
import kr.mirino.phoneusage.callusage.CallUsageFragmentUpdater;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.LGU_RING;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * This billing month's use against the current plan, one Usage per overview row.
 */
public class UsageManager {

	/**
	 * percent runs from 0 to 100 and stays 0 for an unlimited allowance; leftString gets the
	 * plan_left wording only when the allowance is limited.
	 */
	public static class Usage {
		public int percent;
		public String usedString;
		public String leftString;
	}

	private Context mContext;
	private GeneticPlanAdapter mPlan;
	private String mMonth;

	public UsageManager(Context context) {
		mContext = context;
		mPlan = PlanAdapter.getAdapter(context);
		mMonth = String.valueOf(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));
	}

	/**
	 * "value unit" of an amount, or the unlimited text when the allowance is NO_LIMIT.
	 */
	public static String getString(Context context, int allowance, String[] text) {
		return allowance == PlanAdapter.NO_LIMIT ? context.getString(R.string.plan_unlimited) : text[0] + " " + text[1];
	}

	public Usage getDataMonthUsage() {
		long kb = getMonthValue(DataUsageProvider.URI_DATA_MONTH, "data");
		// The plan's data allowance is in MB and the stored amount in KB, so it is scaled by 1024;
		// e.g. 500 MB gives 512000 KB.
		long limit = mPlan.data * 1024L;
		return getUsage(mPlan.data, kb, limit, Unit.getString(mContext, kb), Unit.getString(mContext, Math.max(0, limit - kb)));
	}

	public Usage getCallMonthUsage() {
		long sec = getCallMonthSec();
		// The call allowance is in minutes and is compared with seconds.
		long limit = mPlan.call * 60L;
		return getUsage(mPlan.call, sec, limit, CallHistory.getString(mContext, sec), CallHistory.getString(mContext, Math.max(0, limit - sec)));
	}

	/**
	 * Sent messages count, less those to excepted numbers.
	 */
	public Usage getMessageMonthUsage() {
		long sent = getMonthValue(MessageUsageProvider.URI_MSG_MONTH, "send") - MessageUsageExceptionUtil.getMonthDiscount(mContext, mMonth)[0];
		String unit = mContext.getString(R.string.plan_message_unit);
		return getUsage(mPlan.message, sent, mPlan.message, new String[] { String.valueOf(sent), unit },
				new String[] { String.valueOf(Math.max(0, mPlan.message - sent)), unit });
	}

	/**
	 * LGU ring plans: a call minute takes 150 rings of totalRing.
	 */
	public Usage getRingMonthUsage() {
		// Multiplying first keeps partial minutes; e.g. 90 seconds gives 90 * 150 / 60 = 225
		// rings.
		long rings = getCallMonthSec() * 150 / 60;
		int total = mPlan instanceof LGU_RING ? ((LGU_RING) mPlan).totalRing : 0;
		String unit = mContext.getString(R.string.plan_ring_unit);
		return getUsage(total, rings, total, new String[] { String.valueOf(rings), unit },
				new String[] { String.valueOf(Math.max(0, total - rings)), unit });
	}

	private long getMonthValue(Uri uri, String column) {
		long value = 0;
		// Queries the month table for mMonth; if several rows match the last one is read, and with
		// none the value stays 0.
		Cursor cur = mContext.getContentResolver().query(uri, null, "date = ?", new String[] { mMonth }, null);
		if (cur.moveToLast())
			value = cur.getLong(cur.getColumnIndex(column));
		cur.close();
		return value;
	}

	private long getCallMonthSec() {
		CallHistory month = new CallUsageFragmentUpdater(mContext, null).getCallStatistics(Calendar.getInstance(), Calendar.MONTH);
		if (month == null)
			return 0;
		// Plans that count only outgoing calls leave out received seconds.
		return mPlan.callOutgoingOnly ? month.sendDuration : month.sendDuration + month.receiveDuration;
	}

	private Usage getUsage(int allowance, long used, long limit, String[] usedText, String[] leftText) {
		Usage usage = new Usage();
		usage.usedString = usedText[0] + " " + usedText[1];
		usage.leftString = getString(mContext, allowance, leftText);
		if (allowance != PlanAdapter.NO_LIMIT) {
			// A zero allowance is full as soon as anything is used
			usage.percent = (int) (limit > 0 ? Math.min(100, used * 100 / limit) : (used > 0 ? 100 : 0));
			usage.leftString = mContext.getString(R.string.plan_left, usage.leftString);
		}
		return usage;
	}
}
