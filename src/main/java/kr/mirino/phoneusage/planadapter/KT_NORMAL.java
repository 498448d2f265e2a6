package kr.mirino.phoneusage.planadapter;

/**
 * KT standard plan without included use: data, call and message stay 0, so all use is
 * charged. getPlanList passes no code.
 */
public class KT_NORMAL extends GeneticPlanAdapter {

	public KT_NORMAL() {
	}

	public KT_NORMAL(int type) {
		setType(type);
	}

	@Override
	public String toString() {
		return "표준 요금제";
	}
}
