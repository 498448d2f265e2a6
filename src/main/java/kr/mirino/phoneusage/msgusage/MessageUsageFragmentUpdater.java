package kr.mirino.phoneusage.msgusage;

import android.content.Context;
import android.view.ViewGroup;

import demo.galmoori.datausage.R;

import java.util.Calendar;

import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.UsageProvider;
import kr.mirino.phoneusage.activity.ui.GraphData;
import kr.mirino.phoneusage.activity.ui.GraphVerticalHolder;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragmentUpdater;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Fills the message-usage screen with today's and this month's counts, each split into sent and
 * received, less the messages with excepted numbers. It also fills the plan-based suggestion and
 * quota rows, and two five-bar graphs.
 */
public class MessageUsageFragmentUpdater extends UsageFragmentUpdater {

    public MessageUsageFragmentUpdater(Context c, ViewGroup layout) {
        super(c, layout);
    }

    @Override
    public void updateSummary() {
        // A period without a row shows 0.
        long[] day = getMessageStatistics(Calendar.getInstance(), Calendar.DATE);
        if (day == null) {
            day = new long[2];
        }
        long[] month = getMessageStatistics(Calendar.getInstance(), Calendar.MONTH);
        if (month == null) {
            month = new long[2];
        }
        updateItems(R.id.day_data, R.id.day_data_down, R.id.day_data_up, day);
        updateItems(R.id.month_data, R.id.month_data_down, R.id.month_data_up, month);

        GeneticPlanAdapter adapter = PlanAdapter.getAdapter(mContext);
        if (adapter.message != PlanAdapter.NO_LIMIT) {
            // Only sent messages use up the allowance, as on the main page (UsageManager).
            updateQuota(adapter.message, month[0]);
        }
    }

    /**
     * The total, received ("down") and sent ("up") rows of one period, from {sent, received}.
     */
    private void updateItems(int usedId, int downId, int upId, long[] count) {
        String used[] = format(count[0] + count[1]);
        String received[] = format(count[1]);
        String sent[] = format(count[0]);
        updateItem(usedId, R.string.callusage_activity_data_used, used[0], used[1]);
        updateItem(downId, R.string.callusage_activity_data_down, received[0], received[1]);
        updateItem(upId, R.string.callusage_activity_data_up, sent[0], sent[1]);
    }

    @Override
    public void updateGraph() {
        ((GraphVerticalHolder) findViewById(R.id.days)).updateGraph(getGraphData(Calendar.DATE));
        ((GraphVerticalHolder) findViewById(R.id.months)).updateGraph(getGraphData(Calendar.MONTH));
    }

    @Override
    protected GraphData getGraphData(Calendar cal, int field, String title) {
        long[] count = getMessageStatistics(cal, field);
        if (count == null) {
            return new GraphData(title);
        }
        return new GraphData(title, String.valueOf(count[0]), count[0], String.valueOf(count[1]), count[1]);
    }

    @Override
    protected String[] format(long count) {
        return new String[]{String.valueOf(count), getString(R.string.plan_message_unit)};
    }

    /**
     * Returns the stored {sent, received} counts of the day or month containing cal, minus that
     * period's discount, or null when no row matches. field must be Calendar.MONTH or
     * Calendar.DATE.
     */
    public long[] getMessageStatistics(Calendar cal, int field) {
        String time = String.valueOf(DateUtil.getTime(cal, field));
        long[] count;
        int[] discount;
        if (field == Calendar.MONTH) {
            count = getRow(MessageUsageProvider.URI_MSG_MONTH, time, UsageProvider.SEND, UsageProvider.RECEIVE);
            discount = MessageUsageExceptionUtil.getMonthDiscount(mContext, time);
        } else {
            count = getRow(MessageUsageProvider.URI_MSG_DAY, time, UsageProvider.SEND, UsageProvider.RECEIVE);
            discount = MessageUsageExceptionUtil.getDayDiscount(mContext, time);
        }
        if (count != null) {
            count[0] -= discount[0];
            count[1] -= discount[1];
        }
        return count;
    }
}
