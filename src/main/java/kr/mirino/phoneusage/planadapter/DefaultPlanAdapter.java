package kr.mirino.phoneusage.planadapter;

import android.content.Context;

import demo.galmoori.datausage.R;

/**
 * The plan before any is chosen: nothing is limited and the month resets on day 1, unless the
 * settings adjusted them.
 */
public class DefaultPlanAdapter extends GeneticPlanAdapter {
	private String name;

	public DefaultPlanAdapter(Context context) {
		name = context.getString(R.string.plan_none);
		init(context);
	}

	@Override
	public void setType(int type) {
		this.type = type;
		setAllowance(NO_LIMIT, NO_LIMIT, NO_LIMIT);
	}

	@Override
	public String toString() {
		return name;
	}
}
