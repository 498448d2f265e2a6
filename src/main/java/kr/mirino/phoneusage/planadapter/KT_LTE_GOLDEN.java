package kr.mirino.phoneusage.planadapter;

import java.text.DecimalFormat;

/**
 * KT plans for seniors; codes are the price in hundreds of won (275 = 27,500 won), plus 1000
 * for the 3G plan.
 */
public class KT_LTE_GOLDEN extends GeneticPlanAdapter {

	public KT_LTE_GOLDEN() {
	}

	public KT_LTE_GOLDEN(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		switch (type) {
		case 150:
			setAllowance(150, 70, 80);
			break;
		case 275:
			setAllowance(300, 120, 200);
			break;
		case 1275:
			setAllowance(100, 120, 200);
			break;
		}
	}

	@Override
	public String toString() {
		// 275 % 1000 / 10.0 = 27.5, shown as "27.5"; 150 shows as "15"
		String price = new DecimalFormat("#.#").format(type % 1000 / 10.0);
		return type > 1000 ? "골든 " + price + " (3G)" : "LTE 골든 " + price;
	}
}
