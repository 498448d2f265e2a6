package kr.mirino.phoneusage.planadapter;

/**
 * SKT 3G smartphone plans for teenagers; codes are the price.
 */
public class SKT_ALLINONE_TING extends GeneticPlanAdapter {

	public SKT_ALLINONE_TING() {
	}

	public SKT_ALLINONE_TING(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 34:
			setAllowance(100, 100, 500);
			break;
		case 44:
			setAllowance(500, 150, 500);
			break;
		}
	}

	@Override
	public String toString() {
		return "올인원 팅 " + type;
	}
}
