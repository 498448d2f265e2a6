package kr.mirino.phoneusage.activity.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Two-page adapter of a SubFragment, which labels its tabs with getTabName and the action bar
 * with toString.
 */
public abstract class SubFragmentPagerAdapter extends FragmentStatePagerAdapter {

	public SubFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The two tab labels. An empty second label disables tab 2.
	 */
	public abstract String[] getTabName();

	/**
	 * Called on every resume of the SubFragment.
	 */
	public abstract void update();

	/**
	 * The screen's title.
	 */
	@Override
	public abstract String toString();
}
