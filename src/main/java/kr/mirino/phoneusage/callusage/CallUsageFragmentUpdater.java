/*
 * Fills a call-usage screen with today's and this month's call time, split into outgoing and
 * incoming, and with two five-bar graphs of recent days and months. When the plan limits calls, it
 * also shows a suggested daily allowance and the quota left. Every figure comes from
 * getCallStatistics. That method queries the day or month table of CallUsageProvider for the row
 * whose date matches DateUtil.getTime of a calendar, then subtracts the discount seconds that
 * CallUsageExceptionUtil gives for the same key. All durations are seconds, and
 * CallHistory.getString turns each one into a value and unit pair for display.
 */
package kr.mirino.phoneusage.callusage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Calendar;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.activity.ui.GraphData;
import kr.mirino.phoneusage.activity.ui.GraphVerticalHolder;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragmentUpdater;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class CallUsageFragmentUpdater extends UsageFragmentUpdater {

    String mExtra;

    public CallUsageFragmentUpdater(Context c, ViewGroup layout) {
        super(c, layout);
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public void updateSummary() {
        // A null result means no row is stored for today, so a CallHistory built from 0L stands in
        // and the rows below still get filled.
        CallHistory day = getCallStatistics(Calendar.getInstance(), Calendar.DATE);
        if (day == null) {
            day = new CallHistory(0L);
        }
        // Each getString array is used as element 0 for the shown value and element 1 for its
        // unit. The total row adds sent and received seconds.
        String dayData[] = CallHistory.getString(mContext, day.sendDuration + day.receiveDuration);
        String daySendData[] = CallHistory.getString(mContext, day.sendDuration);
        String dayReceiveData[] = CallHistory.getString(mContext, day.receiveDuration);

        updateItem(R.id.day_data, R.string.callusage_activity_data_used, dayData[0], dayData[1]);
        // The "down" row shows received seconds and the "up" row shows sent seconds; the month
        // rows below keep the same pairing.
        updateItem(R.id.day_data_down, R.string.callusage_activity_data_down, dayReceiveData[0], dayReceiveData[1]);
        updateItem(R.id.day_data_up, R.string.callusage_activity_data_up, daySendData[0], daySendData[1]);

        CallHistory month = getCallStatistics(Calendar.getInstance(), Calendar.MONTH);
        Cons.log("monthData " + month);

        if (month == null) {
            month = new CallHistory(0L);
        }

        long monthSendTotalSec = month.sendDuration;
        long monthReceiveSec = month.receiveDuration;
        long monthTotalSec = monthSendTotalSec + monthReceiveSec;

        String monthData[] = CallHistory.getString(mContext, monthTotalSec);
        String monthSendData[] = CallHistory.getString(mContext, monthSendTotalSec);
        String monthReceiveData[] = CallHistory.getString(mContext, monthReceiveSec);

        updateItem(R.id.month_data, R.string.callusage_activity_data_used, monthData[0], monthData[1]);
        updateItem(R.id.month_data_down, R.string.callusage_activity_data_down, monthReceiveData[0], monthReceiveData[1]);
        updateItem(R.id.month_data_up, R.string.callusage_activity_data_up, monthSendData[0], monthSendData[1]);

        GeneticPlanAdapter adapter = PlanAdapter.getAdapter(mContext);
        // The plan limit is in minutes, as the multiplication by 60 below shows: for example, 100
        // minutes becomes 6000 seconds.
        int callLimit = adapter.call;

        // The suggestion and quota rows are made visible only when the plan's calls are limited.
        // Otherwise they keep the visibility the layout gives them.
        if (callLimit != PlanAdapter.NO_LIMIT) {
            long planSec = callLimit * 60L;

            int remainDay = adapter.getResetRemainDays(mContext);
            // With callOutgoingOnly only sent time counts against the plan. For example, with
            // planSec 6000, 1500 s sent and 900 s received, the quota left is 4500, or 3600 when
            // both directions count.
            long monthQuotaLeftSec = planSec - (adapter.callOutgoingOnly ? monthSendTotalSec : monthTotalSec);

            // Integer division spreads the remaining quota over the days left until reset: 4500 /
            // 10 gives 450 s a day. remainDay must not be 0, since long division by zero throws.
            long daySuggesionSec = (monthQuotaLeftSec / remainDay);

            // Over quota the division gives a negative share, for example -300 / 10 = -30, which
            // is shown as 0.
            if (daySuggesionSec < 0) {
                daySuggesionSec = 0;
            }
            if (monthQuotaLeftSec < 0) {
                monthQuotaLeftSec = 0;
            }

            String daySuggesionData[] = CallHistory.getString(mContext, daySuggesionSec);
            // Both extra rows use the same child ids (title, value, unit) inside their own
            // LinearLayout.
            LinearLayout llDaySuggestion = (LinearLayout) findViewById(R.id.day_suggestion);
            ((TextView) llDaySuggestion.findViewById(R.id.title)).setText(getString(R.string.suggestion));
            ((TextView) llDaySuggestion.findViewById(R.id.value)).setText(daySuggesionData[0]);
            ((TextView) llDaySuggestion.findViewById(R.id.unit)).setText(daySuggesionData[1]);
            llDaySuggestion.setVisibility(View.VISIBLE);
            findViewById(R.id.day_suggestion_divider).setVisibility(View.VISIBLE);

            String monthQuotaLeftData[] = CallHistory.getString(mContext, monthQuotaLeftSec);
            LinearLayout llMonthQuotaLeft = (LinearLayout) findViewById(R.id.month_quota_left);
            ((TextView) llMonthQuotaLeft.findViewById(R.id.title)).setText(getString(R.string.quota_left));
            ((TextView) llMonthQuotaLeft.findViewById(R.id.value)).setText(monthQuotaLeftData[0]);
            ((TextView) llMonthQuotaLeft.findViewById(R.id.unit)).setText(monthQuotaLeftData[1]);
            llMonthQuotaLeft.setVisibility(View.VISIBLE);
            findViewById(R.id.month_quota_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each graph gets five bars, ordered oldest to newest, from getDataFromDB.
     */
    @Override
    public void updateGraph() {
        ((GraphVerticalHolder) findViewById(R.id.days)).updateGraph(getDataFromDB(CallUsageProvider.URI_CALL_DAY));
        ((GraphVerticalHolder) findViewById(R.id.months)).updateGraph(getDataFromDB(CallUsageProvider.URI_CALL_MONTH));
    }

    /**
     * The uri only chooses between day and month stepping. getCallStatistics picks the matching
     * uri again from the field.
     */
    private GraphData[] getDataFromDB(Uri uri) {
        int graphNum = 5;
        GraphData[] datas = new GraphData[graphNum];
        int field;
        if (uri.equals(CallUsageProvider.URI_CALL_DAY)) {
            field = Calendar.DATE;
        } else {
            field = Calendar.MONTH;
        }

        Calendar calendar = Calendar.getInstance();
        // The calendar is moved one unit ahead because each loop pass steps back first, so the
        // first pass lands on the current day or month.
        calendar.add(field, 1);
        float highest = 0;
        int i;
        // Bars are filled from the end of the array. If today is the 15th, pass 0 puts day 15 at
        // index 4 and pass 4 puts day 11 at index 0.
        for (i = 0; i < datas.length; i++) {
            calendar.add(field, -1);
            String title;
            CallHistory historyData;

            if (field == Calendar.MONTH) {
                Cons.log("calendar " + calendar.getTimeInMillis());
                // The month lookup and label use a copy, so the loop calendar is moved only by the
                // add call above.
                Calendar cal = (Calendar) calendar.clone();
                historyData = getCallStatistics(cal, Calendar.MONTH);
                // Calendar.MONTH values start at Calendar.JANUARY, which is what
                // DateUtils.getMonthString takes.
                title = DateUtils.getMonthString(cal.get(field), DateUtils.LENGTH_SHORT);
                Cons.log(this, "label " + title);
            } else {
                title = String.valueOf(calendar.get(field));
                historyData = getCallStatistics(calendar, Calendar.DATE);
            }

            if (historyData == null) {
                datas[datas.length - i - 1] = new GraphData(title);
            } else {
                float p1 = historyData.sendDuration;
                float p2 = historyData.receiveDuration;
                // The label is whole minutes, truncated, except that any time under a minute shows
                // as "1": 45 s gives "1" and 125 s gives "2". The bar height uses the raw seconds.
                String v1 = String.valueOf(historyData.sendDuration / 60);
                if (historyData.sendDuration / 60 == 0 && historyData.sendDuration % 60 > 0)
                    v1 = "1";
                String v2 = String.valueOf(historyData.receiveDuration / 60);
                if (historyData.receiveDuration / 60 == 0 && historyData.receiveDuration % 60 > 0)
                    v2 = "1";
                // highest tracks the largest sent or received value over all five bars, so both
                // series share one scale.
                if (highest < p1) {
                    highest = p1;
                }

                if (highest < p2) {
                    highest = p2;
                }

                datas[datas.length - i - 1] = new GraphData(title, v1, p1, v2, p2);
            }

        }

        // When every bar is empty or zero, dividing by 1 keeps the heights at their value instead
        // of producing NaN from 0/0.
        if (highest == 0) {
            highest = 1;
        }
        // Heights are scaled relative to the tallest bar: with highest 600, a bar of 300 s becomes
        // 0.5, and the tallest becomes 1.
        for (i = 0; i < datas.length; i++) {
            datas[i].percent1 = datas[i].percent1 / highest;
            datas[i].percent2 = datas[i].percent2 / highest;
        }

        return datas;
    }

    /**
     * Only Calendar.MONTH and Calendar.DATE are handled. The same time key selects both the
     * discount and the stored row. The method returns null when no row matches.
     */
    public CallHistory getCallStatistics(Calendar cal, int field) {

        Uri uri = null;
        String time = String.valueOf(DateUtil.getTime(cal, field));
        int[] discount = null;
        switch (field) {
            case Calendar.MONTH:
                uri = CallUsageProvider.URI_CALL_MONTH;
                discount = CallUsageExceptionUtil.getMonthDiscountSec(mContext, time);
                Cons.log("getCallStatistics month dis T:" + time + " " + discount[0]);
                break;
            case Calendar.DATE:
                uri = CallUsageProvider.URI_CALL_DAY;
                discount = CallUsageExceptionUtil.getDayDiscountSec(mContext, time);
                Cons.log("callUpdater day " + time + " " + DateUtil.getCalendarFromFormatedTime(Long.valueOf(time)));
                Cons.log("callUpdater discount 0 " + discount);
                Cons.log("callUpdater discount 1 " + discount[0]);
                Cons.log("callUpdater discount 2 " + discount[1]);
                break;
        }

        String where = "date = ? ";
        String[] selectionArgs = {time};

        Cursor cur = getContentResolver().query(uri, null, where, selectionArgs, null);
        // If several rows share the date, the last one is used.
        cur.moveToLast();
        Cons.log("getCallStats " + cal.getTimeInMillis() + " uri " + uri.toString() + " count " + cur.getCount());

        CallHistory callHistory = null;

        if (cur.getCount() == 0) {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return null;
        }

        // CallHistory reads the cursor's current row, so it must be built before the cursor is
        // closed below.
        callHistory = new CallHistory(cur);
        Cons.log("cal mont " + callHistory.getContentValues().toString());
        Cons.log("getCallStatistics month T:" + time + " " + callHistory.sendDuration);

        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        // discount[0] is removed from sent time and discount[1] from received time. For example,
        // 1200 s sent with a 300 s discount leaves 900.
        callHistory.sendDuration = callHistory.sendDuration - discount[0];
        callHistory.receiveDuration = callHistory.receiveDuration - discount[1];

        return callHistory;
    }
}
