/*
 * Models an LG U+ LTE plan whose data, call and message allowances the user picks through a
 * sequence of dialogs instead of being fixed per code. getNextDialog gives the dialog order and
 * getKeyValueList supplies the choices for each dialog. init later reads the chosen values back
 * from a Hashtable whose keys are SelectionPlanAdapter's simple name, an underscore and the dialog
 * number.
 */
package kr.mirino.phoneusage.planadapter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.ui.KeyValue;

public class LGU_LTE_SELECTION extends SelectionPlanAdapter {

    public static int SELECTION = 1;

    public LGU_LTE_SELECTION() {

    }

    public LGU_LTE_SELECTION(int planType) {
        super(planType);
    }

    @Override
    public int getNextDialog(int dialog) {
        // Returns -1 after the last dialog (3) or for any unknown number, which ends the sequence.
        int nextSeries = -1;
        // Dialog order: main -> data -> call -> message
        switch (dialog) {
            case 0:
                nextSeries = 1;
                break;
            case 1:
                nextSeries = 2;
                break;
            case 2:
                nextSeries = 3;
                break;
        }
        return nextSeries;
    }

    @Override
    public ArrayList<KeyValue> getKeyValueList(int dialog) {
        // Each value string is the number stored for that choice; dialog 0 and unknown numbers get
        // an empty list.
        ArrayList<KeyValue> list = new ArrayList<KeyValue>();
        switch (dialog) {
            case 1:
                list.add(new KeyValue("데이터 250 MB", "250"));
                list.add(new KeyValue("데이터 500 MB", "500"));
                list.add(new KeyValue("데이터 1 GB", "1024"));
                list.add(new KeyValue("데이터 2 GB", "2048"));
                list.add(new KeyValue("데이터 3.5 GB", "3584"));
                list.add(new KeyValue("데이터 7 GB", "7168"));
                break;
            case 2:
                list.add(new KeyValue("음성 100분", "100"));
                list.add(new KeyValue("음성 200분", "200"));
                list.add(new KeyValue("음성 300분", "300"));
                list.add(new KeyValue("음성 400분", "400"));
                break;
            case 3:
                list.add(new KeyValue("문자 100건", "100"));
                list.add(new KeyValue("문자 200건", "200"));
                list.add(new KeyValue("문자 500건", "500"));
                list.add(new KeyValue("문자 700건", "700"));
                list.add(new KeyValue("문자 1000건", "1000"));
                break;
        }
        return list;
    }

    @Override
    public void init(Hashtable<String, String> keyValues) {
        // resetDate must be present and numeric; Integer.valueOf throws NumberFormatException on
        // null or non-digit text.
        this.resetDate = Integer.valueOf(keyValues.get("resetDate"));
        Cons.log("seeec init " + SelectionPlanAdapter.class.getSimpleName() + "_1");
        // The key uses SelectionPlanAdapter's name, not this subclass's, so it reads
        // SelectionPlanAdapter_1, which matches dialog 1's data choices.
        String value = keyValues.get(SelectionPlanAdapter.class.getSimpleName() + "_" + 1);
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            this.data = Integer.valueOf(value);
        }
        value = keyValues.get(SelectionPlanAdapter.class.getSimpleName() + "_" + 2);
        // Call and message are parsed whenever the text is non-empty, while data also requires
        // digits only; a missing entry leaves the previous value in place.
        if (!TextUtils.isEmpty(value)) {
            this.call = Integer.valueOf(value);
        }
        value = keyValues.get(SelectionPlanAdapter.class.getSimpleName() + "_" + 3);
        if (!TextUtils.isEmpty(value)) {
            this.message = Integer.valueOf(value);
        }

        Cons.log("seele init " + data + " " + call);
    }

    @Override
    public String toString() {
        return "LTE 선택형 요금제";
    }
}
