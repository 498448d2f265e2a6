package kr.mirino.phoneusage.planadapter;

/**
 * KT 3G smartphone plans for teenagers; codes are the price in hundreds of won.
 */
public class KT_AL_SMART extends GeneticPlanAdapter {

	public KT_AL_SMART() {
	}

	public KT_AL_SMART(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 190:
			setAllowance(100, 60, 300);
			break;
		case 240:
			setAllowance(300, 80, 500);
			break;
		case 340:
			setAllowance(500, 120, 1000);
			break;
		case 440:
			setAllowance(1024, 170, 1000);
			break;
		}
	}

	@Override
	public String toString() {
		return "알 스마트 " + type / 10;
	}
}
