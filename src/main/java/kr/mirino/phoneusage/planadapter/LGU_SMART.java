package kr.mirino.phoneusage.planadapter;

/**
 * LG U+ 3G smartphone plans; codes are the price, 11 being the small data plan.
 */
public class LGU_SMART extends GeneticPlanAdapter {

	public LGU_SMART() {
	}

	public LGU_SMART(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 11:
			setAllowance(100, 30, 50);
			break;
		case 34:
			setAllowance(300, 200, 200);
			break;
		case 44:
			setAllowance(1024, 300, 300);
			break;
		case 54:
			setAllowance(2048, 350, 350);
			break;
		case 64:
			setAllowance(3072, 500, 500);
			break;
		case 74:
			setAllowance(4096, 700, 700);
			break;
		case 94:
			setAllowance(6144, 1000, 1000);
			break;
		}
	}

	@Override
	public String toString() {
		return "스마트 " + type;
	}
}
