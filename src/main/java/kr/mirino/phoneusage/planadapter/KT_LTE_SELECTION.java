package kr.mirino.phoneusage.planadapter;

import java.util.ArrayList;

import kr.mirino.phoneusage.activity.ui.KeyValue;

/**
 * KT selection plan: the same dialogs (data, call, message) and reading of the answers as
 * LGU_LTE_SELECTION, with KT's options. SELECTION and the name are inherited.
 */
public class KT_LTE_SELECTION extends LGU_LTE_SELECTION {

	public KT_LTE_SELECTION() {
	}

	public KT_LTE_SELECTION(int planType) {
		super(planType);
	}

	@Override
	public ArrayList<KeyValue> getKeyValueList(int dialog) {
		// Values are MB, minutes and counts, as stored
		ArrayList<KeyValue> list = new ArrayList<KeyValue>();
		switch (dialog) {
		case 1:
			list.add(new KeyValue("데이터 300 MB", "300"));
			list.add(new KeyValue("데이터 750 MB", "750"));
			list.add(new KeyValue("데이터 1.5 GB", "1536"));
			list.add(new KeyValue("데이터 2.5 GB", "2560"));
			list.add(new KeyValue("데이터 6 GB", "6144"));
			break;
		case 2:
			list.add(new KeyValue("음성 100분", "100"));
			list.add(new KeyValue("음성 150분", "150"));
			list.add(new KeyValue("음성 250분", "250"));
			list.add(new KeyValue("음성 350분", "350"));
			break;
		case 3:
			list.add(new KeyValue("문자 50건", "50"));
			list.add(new KeyValue("문자 150건", "150"));
			list.add(new KeyValue("문자 250건", "250"));
			list.add(new KeyValue("문자 350건", "350"));
			break;
		}
		return list;
	}
}
