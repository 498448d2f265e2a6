package kr.mirino.phoneusage.planadapter;

/**
 * SKT plan whose allowances the user types in, as for CustomPlanAdapter.
 */
public class SKT_LTE_CUSTOM extends CustomPlanAdapter {

	public SKT_LTE_CUSTOM() {
	}

	@Override
	public String toString() {
		return "LTE 요금제 직접 입력";
	}
}
