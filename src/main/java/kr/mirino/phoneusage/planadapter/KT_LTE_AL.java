package kr.mirino.phoneusage.planadapter;

/**
 * KT LTE plans for teenagers; codes are the price in hundreds of won (190 = 19,000 won).
 */
public class KT_LTE_AL extends GeneticPlanAdapter {

	public KT_LTE_AL() {
	}

	public KT_LTE_AL(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 190:
			setAllowance(350, 60, 300);
			break;
		case 240:
			setAllowance(500, 80, 500);
			break;
		case 340:
			setAllowance(750, 120, 1000);
			break;
		case 420:
			setAllowance(1536, 200, 1000);
			break;
		case 520:
			setAllowance(2560, 300, 1000);
			break;
		}
	}

	@Override
	public String toString() {
		return "LTE 알 " + type / 10;
	}
}
