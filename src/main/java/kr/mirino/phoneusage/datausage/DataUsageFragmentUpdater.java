package kr.mirino.phoneusage.datausage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import demo.galmoori.datausage.R;

import java.util.Calendar;

import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.Unit;
import kr.mirino.phoneusage.UsageProvider;
import kr.mirino.phoneusage.activity.ui.GraphData;
import kr.mirino.phoneusage.activity.ui.GraphVerticalHolder;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragmentUpdater;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Fills the data-usage screen with today's and this month's amounts, the plan-based suggestion
 * and quota rows, and two five-bar graphs. Data is stored as one amount in KB, so the received
 * and sent rows are hidden and each bar stands alone.
 */
public class DataUsageFragmentUpdater extends UsageFragmentUpdater {

    String mExtra;

    public DataUsageFragmentUpdater(Context c, ViewGroup layout) {
        super(c, layout);
    }

    /**
     * Labels the used rows with the plan's extra title instead of the plain "used".
     */
    public void setExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public void updateSummary() {
        // A period without a row shows 0.
        long dayKb = Math.max(getDataStatistics(Calendar.getInstance(), Calendar.DATE), 0);
        long monthKb = Math.max(getDataStatistics(Calendar.getInstance(), Calendar.MONTH), 0);
        String title = mExtra != null ? mExtra : getString(R.string.callusage_activity_data_used);

        String dayData[] = format(dayKb);
        String monthData[] = format(monthKb);
        updateItem(R.id.day_data, title, dayData[0], dayData[1]);
        updateItem(R.id.month_data, title, monthData[0], monthData[1]);
        for (int id : new int[]{R.id.day_data_down, R.id.day_data_up, R.id.month_data_down, R.id.month_data_up}) {
            findViewById(id).setVisibility(View.GONE);
        }

        // The plan allowance is in MB, so it is converted to KB.
        GeneticPlanAdapter adapter = PlanAdapter.getAdapter(mContext);
        if (adapter.data != PlanAdapter.NO_LIMIT) {
            updateQuota(adapter.data * 1024L, monthKb);
        }
    }

    @Override
    public void updateGraph() {
        ((GraphVerticalHolder) findViewById(R.id.days)).updateGraph(getGraphData(Calendar.DATE));
        ((GraphVerticalHolder) findViewById(R.id.months)).updateGraph(getGraphData(Calendar.MONTH));
    }

    @Override
    protected GraphData getGraphData(Calendar cal, int field, String title) {
        long kb = getDataStatistics(cal, field);
        if (kb < 0) {
            return new GraphData(title);
        }
        String data[] = format(kb);
        return new GraphData(title, data[0] + data[1], kb, null, 0);
    }

    @Override
    protected String[] format(long kb) {
        return Unit.getString(mContext, kb);
    }

    /**
     * Returns the stored KB of the day or month containing cal, or -1 when no row matches. field
     * must be Calendar.MONTH or Calendar.DATE.
     */
    public long getDataStatistics(Calendar cal, int field) {
        long[] row = getRow(field == Calendar.MONTH ? DataUsageProvider.URI_DATA_MONTH : DataUsageProvider.URI_DATA_DAY,
                String.valueOf(DateUtil.getTime(cal, field)), UsageProvider.DATA);
        return row == null ? -1 : row[0];
    }
}
