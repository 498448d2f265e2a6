package kr.mirino.phoneusage.planadapter;

/**
 * KT LTE plans named after the price in hundreds of won, so LTE-340 costs 34,000 won.
 */
public class KT_LTE extends GeneticPlanAdapter {

	public KT_LTE() {
	}

	public KT_LTE(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 150:
			setAllowance(250, 70, 80);
			break;
		case 340:
			setAllowance(750, 200, 200);
			break;
		case 420:
			setAllowance(1536, 250, 250);
			break;
		case 520:
			setAllowance(2560, 350, 350);
			break;
		case 550:
			setAllowance(3072, 400, 400);
			break;
		case 620:
			setAllowance(6144, 450, 450);
			break;
		case 650:
			setAllowance(7168, 500, 500);
			break;
		case 720:
			setAllowance(10240, 600, 600);
			break;
		case 750:
			setAllowance(11264, 700, 700);
			break;
		case 850:
			setAllowance(14336, 900, 900);
			break;
		case 1000:
			setAllowance(20480, 1300, 1300);
			break;
		case 1250:
			setAllowance(25600, 1800, 1800);
			break;
		}
	}

	@Override
	public String toString() {
		return "LTE-" + type;
	}
}
