/*
 * Describes a family of fixed LTE plans. An integer type chooses the price and the data, call and
 * message allowances, and toString builds the display name from the same type. getPlanList creates
 * one instance per type through the int constructor. Reflective loading uses the empty constructor
 * instead, which sets none of these fields.
 */
package kr.mirino.phoneusage.planadapter;

public class SKT_LTE extends GeneticPlanAdapter {
	public static final int LTE34 = 34;
	public static final int LTE42 = 42;
	public static final int LTE52 = 52;
	public static final int LTE62 = 62;
	public static final int LTE72 = 72;
	public static final int LTE85 = 85;
	public static final int LTE100 = 100;
	public static final int LTE_GOLDEN_AGE_15 = 150;
	public static final int LTE_GOLDEN_AGE_34 = 340;
	public static final int LTE_SILVER_SMART = 900;
	public static final int LTE_SILVER_SMART_15 = 1500;
	private int price;

	public SKT_LTE() {
	}

	public SKT_LTE(int type) {
		setType(type);
	}

	/**
	 * A type not listed here leaves every allowance as it was. The four silver and golden-age
	 * types set no price, so price keeps its previous value, which is 0 on a new instance.
	 */
	@Override
	public void setType(int type) {
		this.type = type;
		switch (type) {
		case LTE34:
			price = 34000;
			data = 800;
			call = 120;
			message = 200;
			break;
		case LTE42:
			price = 42000;
			data = 1638;
			call = 180;
			message = 200;
			break;
		case LTE52:
			price = 52000;
			data = 2662;
			call = 250;
			message = 250;
			break;
		case LTE62:
			price = 62000;
			data = 5120;
			call = 350;
			message = 350;
			break;
		case LTE72:
			price = 72000;
			data = 9216;
			call = 450;
			message = 450;
			break;
		case LTE85:
			price = 85000;
			data = 13312;
			call = 650;
			message = 650;
			break;
		case LTE100:
			price = 100000;
			data = 18432;
			call = 1050;
			message = 1050;
			break;
		case LTE_SILVER_SMART:
			data = 0;
			call = 30;
			message = 80;
			break;
		case LTE_SILVER_SMART_15:
			data = 150;
			call = 50;
			message = 80;
			break;
		case LTE_GOLDEN_AGE_15:
			data = 150;
			call = 70;
			message = 80;
			break;
		case LTE_GOLDEN_AGE_34:
			data = 550;
			call = 150;
			message = 200;
			break;
		}
	}

	@Override
	public String toString() {
		String name = "";
		switch (type) {
		case LTE_SILVER_SMART:
			name = "\ub274\uc2e4\ubc84\uc694\uae08\uc81c " + type / 10;
			break;
		case LTE_SILVER_SMART_15:
			name = "\uc2e4\ubc84 \uc2a4\ub9c8\ud2b8 " + type / 10;
			break;
		default:
			// Types above 100 that reach here are the scaled golden-age codes: 340 / 10 gives 34
			// and 150 / 10 gives 15. Standard types print directly, for example type 52 becomes
			// "LTE 52".
			if (type > 100)
				name = "LTE \uace8\ub4e0\uc5d0\uc774\uc9c0 " + type / 10;
			else
				name = "LTE " + type;
		}
		return name;

	}

	/**
	 * Overrides the sent-MMS weight with a fixed value of 2 for every type in this family.
	 */
	@Override
	public int getSentMMSWeight() {
		return 2;
	}
}
