package kr.mirino.phoneusage.planadapter;

/**
 * SKT LTE tablet plans, data only; codes are the price.
 */
public class SKT_LTE_TABLET extends GeneticPlanAdapter {

	public SKT_LTE_TABLET() {
	}

	public SKT_LTE_TABLET(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 35:
			setAllowance(3072, 0, 0);
			break;
		case 45:
			setAllowance(5120, 0, 0);
			break;
		}
	}

	@Override
	public String toString() {
		return "LTE 태블릿 " + type;
	}
}
