package kr.mirino.phoneusage.planadapter;

/**
 * SKT standard plan without included use: data, call and message stay 0, so all use is
 * charged. getPlanList passes no code.
 */
public class SKT_NORMAL extends GeneticPlanAdapter {

	public SKT_NORMAL() {
	}

	public SKT_NORMAL(int type) {
		setType(type);
	}

	@Override
	public String toString() {
		return "표준 요금제";
	}
}
