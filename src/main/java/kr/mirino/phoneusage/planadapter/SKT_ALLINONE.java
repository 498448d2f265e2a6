package kr.mirino.phoneusage.planadapter;

/**
 * SKT 3G smartphone plans; codes are the price. From 54 on data is unlimited.
 */
public class SKT_ALLINONE extends GeneticPlanAdapter {

	public SKT_ALLINONE() {
	}

	public SKT_ALLINONE(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 34:
			setAllowance(100, 150, 200);
			break;
		case 44:
			setAllowance(500, 200, 300);
			break;
		case 54:
			setAllowance(NO_LIMIT, 300, 300);
			break;
		case 64:
			setAllowance(NO_LIMIT, 400, 400);
			break;
		case 79:
			setAllowance(NO_LIMIT, 600, 600);
			break;
		case 94:
			setAllowance(NO_LIMIT, 1000, 1000);
			break;
		}
	}

	@Override
	public String toString() {
		return "올인원 " + type;
	}
}
