package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import demo.galmoori.datausage.R;

/**
 * Summary and graph pages of one usage type (UsageFragment.USAGE_DATA, USAGE_CALL or USAGE_MSG).
 */
public class UsagePagerAdapter extends SubFragmentPagerAdapter {

	private static final int[] TITLES = { R.string.data, R.string.call, R.string.msg };

	private Context mContext;
	private int mType;

	public UsagePagerAdapter(FragmentManager fm, Context context, int type) {
		super(fm);
		mContext = context;
		mType = type;
	}

	/**
	 * Positions match UsageFragment.VIEW_SUMMARY (0) and VIEW_GRAPH (1).
	 */
	@Override
	public Fragment getItem(int position) {
		return new UsageFragment(mType, position);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public String[] getTabName() {
		return new String[] { mContext.getString(R.string.tab_summary), mContext.getString(R.string.tab_graph) };
	}

	/**
	 * The pages redraw themselves on resume and on DATA_UPDATED.
	 */
	@Override
	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public String toString() {
		return mContext.getString(TITLES[mType]);
	}
}
