package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

/**
 * A row of vertical bar graphs, one column per GraphData, each with its value labels over the
 * bars and its title under them.
 */
public class GraphVerticalHolder extends LinearLayout {

	private static final int[] LABEL_COLOR = { 0xFF4FC3F7, 0xFFFFB74D };

	public GraphVerticalHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void updateGraph(GraphData[] datas) {
		removeAllViews();
		for (GraphData data : datas) {
			View column = LayoutInflater.from(getContext()).inflate(R.layout.graph_vertical_item, this, false);
			((TextView) column.findViewById(R.id.title)).setText(data.title);
			setBar(column.findViewById(R.id.bar_1), data.value1, data.percent1, LABEL_COLOR[0]);
			setBar(column.findViewById(R.id.bar_2), data.value2, data.percent2, LABEL_COLOR[1]);
			addView(column);
		}
	}

	/**
	 * The bar's weight is its share of the column height (graph_bar has a weightSum of 1).
	 */
	private void setBar(View holder, String value, float percent, int color) {
		if (value == null) {
			holder.setVisibility(View.GONE);
			return;
		}
		((TextView) holder.findViewById(R.id.value)).setText(value);
		View bar = holder.findViewById(R.id.bar);
		((LinearLayout.LayoutParams) bar.getLayoutParams()).weight = percent;
		bar.setBackgroundColor(color);
	}

	/**
	 * {outgoing colour, incoming colour}, the colours of bar 1 and bar 2.
	 */
	public int[] getLabelColor() {
		return LABEL_COLOR;
	}
}
