package kr.mirino.phoneusage.planadapter;

/**
 * LG U+ standard plan without included use: data, call and message stay 0, so all use is
 * charged. getPlanList passes no code.
 */
public class LGU_NORMAL extends GeneticPlanAdapter {

	public LGU_NORMAL() {
	}

	public LGU_NORMAL(int type) {
		setType(type);
	}

	@Override
	public String toString() {
		return "표준 요금제";
	}
}
