package kr.mirino.phoneusage.planadapter;

/**
 * SKT 3G couple plans: the allowances of the SKT_ALLINONE plan of the same price; calls to the
 * partner, an excepted number, are free.
 */
public class SKT_ALLINONE_COUPLE extends SKT_ALLINONE {

	public SKT_ALLINONE_COUPLE() {
	}

	public SKT_ALLINONE_COUPLE(int type) {
		super(type);
	}

	@Override
	public String toString() {
		return "올인원 커플 " + type;
	}
}
