package kr.mirino.phoneusage.planadapter;

/**
 * LG U+ tablet plans, data only; the code is the data in GB.
 */
public class LGU_PAD extends GeneticPlanAdapter {

	public LGU_PAD() {
	}

	public LGU_PAD(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		this.type = type;
		setAllowance(type * 1024, 0, 0);
	}

	@Override
	public String toString() {
		return "LTE 패드 " + type + "GB";
	}
}
