package kr.mirino.phoneusage.planadapter;

/**
 * KT 3G 맞춤형 smartphone plans; codes are the price in hundreds of won. From 540 on data is
 * unlimited.
 */
public class KT_MatChum extends GeneticPlanAdapter {

	public KT_MatChum() {
	}

	public KT_MatChum(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 340:
			setAllowance(500, 150, 200);
			break;
		case 440:
			setAllowance(1024, 200, 300);
			break;
		case 540:
			setAllowance(NO_LIMIT, 300, 300);
			break;
		case 640:
			setAllowance(NO_LIMIT, 400, 400);
			break;
		case 790:
			setAllowance(NO_LIMIT, 600, 600);
			break;
		}
	}

	@Override
	public String toString() {
		return "맞춤형 " + type / 10;
	}
}
