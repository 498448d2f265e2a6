package kr.mirino.phoneusage.planadapter;

/**
 * SKT LTE couple plans: the allowances of the SKT_LTE plan of the same price (52 to 100); calls
 * to the partner, an excepted number, are free.
 */
public class SKT_LTE_COUPLE extends SKT_LTE {

	public SKT_LTE_COUPLE() {
	}

	public SKT_LTE_COUPLE(int type) {
		super(type);
	}

	@Override
	public String toString() {
		return "LTE 커플 " + type;
	}
}
