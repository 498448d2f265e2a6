package kr.mirino.phoneusage.planadapter;

/**
 * KT 3G smartphone i plans. Codes 0 to 5 are the plans by price (i-슬림 35,000 won to i-프리미엄
 * 95,000 won); 6 to 8 came later, and getPlanList puts them in price order among the others.
 */
public class KT_I extends GeneticPlanAdapter {
	private static final String[] NAMES = { "i-슬림", "i-라이트", "i-밸류", "i-미디엄", "i-스페셜", "i-프리미엄", "i-세이브",
			"i-스마트", "i-플래티넘" };
	// data in MB, call in minutes and message count of each code; from i-밸류 on data is unlimited
	private static final int[][] ALLOWANCES = { { 100, 150, 200 }, { 500, 200, 300 }, { NO_LIMIT, 300, 300 },
			{ NO_LIMIT, 400, 400 }, { NO_LIMIT, 600, 600 }, { NO_LIMIT, 1000, 1000 }, { 50, 100, 100 },
			{ NO_LIMIT, 350, 350 }, { NO_LIMIT, 1500, 1500 } };

	public KT_I() {
	}

	public KT_I(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		this.type = type;
		setAllowance(ALLOWANCES[type][0], ALLOWANCES[type][1], ALLOWANCES[type][2]);
	}

	@Override
	public String toString() {
		return NAMES[type];
	}
}
