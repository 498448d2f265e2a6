package kr.mirino.phoneusage.planadapter;

/**
 * SKT 3G tablet plans, data only; codes are the price.
 */
public class SKT_TABLET extends GeneticPlanAdapter {

	public SKT_TABLET() {
	}

	public SKT_TABLET(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 29:
			setAllowance(2048, 0, 0);
			break;
		case 45:
			setAllowance(4096, 0, 0);
			break;
		}
	}

	@Override
	public String toString() {
		return "태블릿 " + type;
	}
}
