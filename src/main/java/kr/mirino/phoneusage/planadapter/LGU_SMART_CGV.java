package kr.mirino.phoneusage.planadapter;

/**
 * LG U+ smartphone plans with CGV benefits: the allowances of the LGU_SMART plan of the same
 * price.
 */
public class LGU_SMART_CGV extends LGU_SMART {

	public LGU_SMART_CGV() {
	}

	public LGU_SMART_CGV(int type) {
		super(type);
	}

	@Override
	public String toString() {
		return "스마트 CGV " + type;
	}
}
