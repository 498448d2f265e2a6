package kr.mirino.phoneusage.planadapter;

/**
 * SKT LTE data-only plans, without call or message. Codes are the price in hundreds of won, so
 * 180 is 18,000 won.
 */
public class SKT_LTE_DATA extends GeneticPlanAdapter {

	public SKT_LTE_DATA() {
	}

	public SKT_LTE_DATA(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 180:
			setAllowance(2048, 0, 0);
			break;
		case 250:
			setAllowance(4096, 0, 0);
			break;
		case 330:
			setAllowance(6144, 0, 0);
			break;
		}
	}

	@Override
	public String toString() {
		return "LTE 데이터 " + type / 10;
	}
}
