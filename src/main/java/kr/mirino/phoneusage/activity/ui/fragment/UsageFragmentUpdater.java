package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Calendar;

import kr.mirino.phoneusage.activity.ui.GraphData;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Fills one usage page (datausage_activity_overview or datausage_activity_graph) of a
 * UsageFragment. Shared pieces of the data and message pages live here.
 */
public abstract class UsageFragmentUpdater {

	protected Context mContext;
	private ViewGroup mLayout;

	public UsageFragmentUpdater(Context c, ViewGroup layout) {
		mContext = c;
		mLayout = layout;
	}

	public abstract void updateSummary();

	public abstract void updateGraph();

	protected void updateItem(int id, int titleRes, String value, String unit) {
		updateItem(id, getString(titleRes), value, unit);
	}

	/**
	 * Sets the title, value and unit TextViews of one row.
	 */
	protected void updateItem(int id, String title, String value, String unit) {
		View item = findViewById(id);
		((TextView) item.findViewById(R.id.title)).setText(title);
		((TextView) item.findViewById(R.id.value)).setText(value);
		((TextView) item.findViewById(R.id.unit)).setText(unit);
	}

	/**
	 * Shows the suggestion and quota rows: what is left of the plan's allowance this month, and
	 * that spread over the days before the reset. Both are 0 once the allowance is used up.
	 */
	protected void updateQuota(long plan, long used) {
		long left = Math.max(plan - used, 0);
		String[] suggestion = format(left / PlanAdapter.getAdapter(mContext).getResetRemainDays(mContext));
		String[] quotaLeft = format(left);

		updateItem(R.id.day_suggestion, R.string.suggestion, suggestion[0], suggestion[1]);
		findViewById(R.id.day_suggestion).setVisibility(View.VISIBLE);
		findViewById(R.id.day_suggestion_divider).setVisibility(View.VISIBLE);
		updateItem(R.id.month_quota_left, R.string.quota_left, quotaLeft[0], quotaLeft[1]);
		findViewById(R.id.month_quota_left).setVisibility(View.VISIBLE);
		findViewById(R.id.month_quota_divider).setVisibility(View.VISIBLE);
	}

	/**
	 * An amount as {value, unit}. Pages that use updateQuota give their unit here.
	 */
	protected String[] format(long amount) {
		return new String[] { String.valueOf(amount), "" };
	}

	/**
	 * Five bars, oldest first, for the last five days (Calendar.DATE) or months (Calendar.MONTH)
	 * including the current one, from getGraphData, scaled so the highest bar is 1.0.
	 */
	protected GraphData[] getGraphData(int field) {
		GraphData[] datas = new GraphData[5];
		Calendar calendar = Calendar.getInstance();
		// At least 1, so a period without use gives 0 rather than NaN.
		float highest = 1;
		for (int i = datas.length - 1; i >= 0; i--) {
			String title;
			if (field == Calendar.MONTH) {
				title = DateUtils.getMonthString(calendar.get(Calendar.MONTH), DateUtils.LENGTH_SHORT);
			} else {
				title = String.valueOf(calendar.get(field));
			}
			datas[i] = getGraphData(calendar, field, title);
			highest = Math.max(highest, Math.max(datas[i].percent1, datas[i].percent2));
			calendar.add(field, -1);
		}
		for (GraphData data : datas) {
			data.percent1 = data.percent1 / highest;
			data.percent2 = data.percent2 / highest;
		}
		return datas;
	}

	/**
	 * One bar of the period holding cal, with the raw amounts as percents (getGraphData scales
	 * them). Pages that use getGraphData(int) override it.
	 */
	protected GraphData getGraphData(Calendar cal, int field, String title) {
		return new GraphData(title);
	}

	/**
	 * The given columns of the row stored under the period key time, or null when there is none.
	 * When several rows match, the last one is read.
	 */
	protected long[] getRow(Uri uri, String time, String... columns) {
		Cursor cur = getContentResolver().query(uri, null, "date = ?", new String[] { time }, null);
		long[] row = null;
		if (cur.moveToLast()) {
			row = new long[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = cur.getLong(cur.getColumnIndex(columns[i]));
			}
		}
		cur.close();
		return row;
	}

	protected View findViewById(int id) {
		return mLayout.findViewById(id);
	}

	protected String getString(int resId) {
		return mContext.getString(resId);
	}

	protected ContentResolver getContentResolver() {
		return mContext.getContentResolver();
	}
}
