package kr.mirino.phoneusage.planadapter;

/**
 * SKT LTE plans with unlimited call and message; codes are the price. 69 to 100 are 전국민 무한,
 * 35 to 65 T끼리, whose calls within SKT are free and count as unlimited, as KT_UNLIMITED does
 * for 모두다 올레.
 */
public class SKT_LTE_UNLIMITED extends GeneticPlanAdapter {

	public SKT_LTE_UNLIMITED() {
	}

	public SKT_LTE_UNLIMITED(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 35:
			setAllowance(550, NO_LIMIT, NO_LIMIT);
			break;
		case 45:
			setAllowance(1228, NO_LIMIT, NO_LIMIT);
			break;
		case 55:
			setAllowance(2048, NO_LIMIT, NO_LIMIT);
			break;
		case 65:
			setAllowance(5120, NO_LIMIT, NO_LIMIT);
			break;
		case 69:
			setAllowance(5120, NO_LIMIT, NO_LIMIT);
			break;
		case 75:
			setAllowance(7168, NO_LIMIT, NO_LIMIT);
			break;
		case 85:
			setAllowance(12288, NO_LIMIT, NO_LIMIT);
			break;
		case 100:
			setAllowance(18432, NO_LIMIT, NO_LIMIT);
			break;
		}
	}

	@Override
	public String toString() {
		return (type < 69 ? "LTE T끼리 " : "LTE 전국민 무한 ") + type;
	}
}
