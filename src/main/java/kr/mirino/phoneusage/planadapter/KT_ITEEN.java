package kr.mirino.phoneusage.planadapter;

/**
 * KT i-틴, a single smartphone plan for teenagers: every code gets the same allowances, so the
 * no-arg constructor that getPlanList uses sets them too.
 */
public class KT_ITEEN extends GeneticPlanAdapter {

	public KT_ITEEN() {
		setType(0);
	}

	public KT_ITEEN(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		// data in MB, call in minutes, message as a count
		this.type = type;
		setAllowance(100, 60, 300);
	}

	@Override
	public String toString() {
		return "i-틴";
	}
}
