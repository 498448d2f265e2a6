package kr.mirino.phoneusage.planadapter;

import java.util.ArrayList;

import kr.mirino.phoneusage.activity.ui.KeyValue;

/**
 * Plan whose allowances are picked in a row of dialogs. Dialog 0 is the plan list; getNextDialog
 * gives the dialog after the given one (-1 ends), getKeyValueList its choices, and init(Hashtable)
 * reads the answers stored under "SelectionPlanAdapter_N".
 */
public abstract class SelectionPlanAdapter extends GeneticPlanAdapter {

	public SelectionPlanAdapter() {
	}

	public SelectionPlanAdapter(int type) {
		setType(type);
	}

	public abstract int getNextDialog(int dialog);

	public abstract ArrayList<KeyValue> getKeyValueList(int dialog);
}
