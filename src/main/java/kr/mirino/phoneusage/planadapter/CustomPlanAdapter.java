package kr.mirino.phoneusage.planadapter;

import java.util.Hashtable;

/**
 * Plan outside Korea: its data, call and message are the values typed in the custom dialog, read
 * by init(Hashtable) and kept by saveSetting.
 */
public class CustomPlanAdapter extends GeneticPlanAdapter {

	public CustomPlanAdapter() {
	}

	/**
	 * Only custom plans read the typed figures, so ones left by going Back to another plan stay unused.
	 */
	@Override
	public void init(Hashtable<String, String> series) {
		super.init(series);
		data = Integer.valueOf(series.get("data"));
		call = Integer.valueOf(series.get("call"));
		message = Integer.valueOf(series.get("message"));
	}

	@Override
	public String toString() {
		return "Custom plan";
	}
}
