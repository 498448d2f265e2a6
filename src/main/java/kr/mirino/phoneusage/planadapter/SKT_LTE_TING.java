package kr.mirino.phoneusage.planadapter;

/**
 * SKT LTE plans for teenagers; codes are the price.
 */
public class SKT_LTE_TING extends GeneticPlanAdapter {

	public SKT_LTE_TING() {
	}

	public SKT_LTE_TING(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 24:
			setAllowance(300, 60, 300);
			break;
		case 34:
			setAllowance(500, 120, 1000);
			break;
		case 42:
			setAllowance(1024, 160, 1000);
			break;
		case 52:
			setAllowance(2048, 210, 1000);
			break;
		}
	}

	@Override
	public String toString() {
		return "LTE 팅 " + type;
	}
}
