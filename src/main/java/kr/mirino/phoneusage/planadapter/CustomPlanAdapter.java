package kr.mirino.phoneusage.planadapter;

/**
 * Plan outside Korea: its data, call and message are the values typed in the custom dialog, read
 * by init(Hashtable) and kept by saveSetting.
 */
public class CustomPlanAdapter extends GeneticPlanAdapter {

	public CustomPlanAdapter() {
	}

	@Override
	public String toString() {
		return "Custom plan";
	}
}
