package kr.mirino.phoneusage.activity.ui;

/**
 * One entry of a GraphVerticalHolder: a title under up to two bars. Bar 1 is the outgoing (sent)
 * amount and bar 2 the incoming one; a bar without a value label is not drawn.
 */
public class GraphData {
	public String title;
	public String value1;
	public String value2;
	/**
	 * Bar heights from 0 to 1.
	 */
	public float percent1;
	public float percent2;

	/**
	 * A period without any stored use: no bars.
	 */
	public GraphData(String title) {
		this.title = title;
	}

	public GraphData(String title, String v1, float p1, String v2, float p2) {
		this.title = title;
		value1 = v1;
		percent1 = p1;
		value2 = v2;
		percent2 = p2;
	}
}
