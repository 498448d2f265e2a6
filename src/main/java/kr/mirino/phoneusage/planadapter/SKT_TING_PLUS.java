package kr.mirino.phoneusage.planadapter;

/**
 * SKT plans for teenagers on feature phones, without data; codes are the price.
 */
public class SKT_TING_PLUS extends GeneticPlanAdapter {

	public SKT_TING_PLUS() {
	}

	public SKT_TING_PLUS(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 14:
			setAllowance(0, 40, 150);
			break;
		case 19:
			setAllowance(0, 60, 200);
			break;
		case 24:
			setAllowance(0, 80, 300);
			break;
		case 29:
			setAllowance(0, 100, 400);
			break;
		}
	}

	@Override
	public String toString() {
		return "팅 플러스 " + type;
	}
}
