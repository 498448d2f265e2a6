package kr.mirino.phoneusage.planadapter;

/**
 * SKT plans whose calls within SKT are free, counted as unlimited. Codes under 100 are the price
 * of smartphone plans (data as SKT_ALLINONE); codes from 190 are ten times the price of feature
 * phone plans without data, so 190 is 19,000 won.
 */
public class SKT_FREE_VOICE extends GeneticPlanAdapter {

	public SKT_FREE_VOICE() {
	}

	public SKT_FREE_VOICE(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 44:
			setAllowance(500, NO_LIMIT, 300);
			break;
		case 54:
			setAllowance(NO_LIMIT, NO_LIMIT, 300);
			break;
		case 64:
			setAllowance(NO_LIMIT, NO_LIMIT, 400);
			break;
		case 79:
			setAllowance(NO_LIMIT, NO_LIMIT, 600);
			break;
		case 94:
			setAllowance(NO_LIMIT, NO_LIMIT, 1000);
			break;
		case 190:
			setAllowance(0, NO_LIMIT, 100);
			break;
		case 280:
			setAllowance(0, NO_LIMIT, 200);
			break;
		case 340:
			setAllowance(0, NO_LIMIT, 200);
			break;
		case 440:
			setAllowance(0, NO_LIMIT, 300);
			break;
		case 540:
			setAllowance(0, NO_LIMIT, 300);
			break;
		case 640:
			setAllowance(0, NO_LIMIT, 400);
			break;
		case 790:
			setAllowance(0, NO_LIMIT, 600);
			break;
		case 940:
			setAllowance(0, NO_LIMIT, 1000);
			break;
		}
	}

	@Override
	public String toString() {
		return type < 100 ? "스마트 프리보이스 " + type : "프리보이스 " + type / 10;
	}
}
