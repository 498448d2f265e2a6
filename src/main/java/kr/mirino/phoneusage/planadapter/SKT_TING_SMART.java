package kr.mirino.phoneusage.planadapter;

/**
 * SKT smartphone plans for teenagers; codes are the price.
 */
public class SKT_TING_SMART extends GeneticPlanAdapter {

	public SKT_TING_SMART() {
	}

	public SKT_TING_SMART(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 19:
			setAllowance(100, 50, 200);
			break;
		case 24:
			setAllowance(300, 70, 300);
			break;
		case 29:
			setAllowance(500, 90, 500);
			break;
		}
	}

	@Override
	public String toString() {
		return "스마트 팅 " + type;
	}
}
