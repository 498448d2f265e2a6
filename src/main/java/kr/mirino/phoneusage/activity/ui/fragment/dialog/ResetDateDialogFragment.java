/*
 * Lets the user pick the monthly reset day from a calendar grid and then moves on to the finish
 * step. The chosen day is written as a 1-based string under "resetDate" into the shared data
 * table. That same table and plan are handed to FinishDialogFragment, so each step's entries build
 * up in one map. The next button stays disabled until a grid cell is clicked.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.CalendarGridView;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

public class ResetDateDialogFragment extends GeneticDialogFragment {

    /**
     * Holds the last entry this dialog wrote, so going back and pressing next again with the same
     * day skips rewriting the table.
     */
    protected String key;
    protected String value;
    private CalendarGridView cgv;
    private GeneticPlanAdapter plan;

    public ResetDateDialogFragment() {
    }

    /**
     * Keeps the shared data table in the inherited data field, along with the plan. Both are
     * passed on unchanged to the next dialog.
     */
    public ResetDateDialogFragment(Hashtable<String, String> data, GeneticPlanAdapter plan) {
        this.data = data;
        this.plan = plan;
    }

    @Override
    public void onStart() {
        super.onStart();
        Cons.log(this, "loc " + plan);
        // Refreshed here because the fragment is attached to its activity by the time onStart
        // runs.
        activity = getActivity();
        setTitle(R.string.monthly_reset_date);

        setPositiveButton(getString(R.string.popup_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid position is 0-based, so position 14 is stored as "15".
                String str = String.valueOf(cgv.getSelectedItemPosition() + 1);
                // The value is null on the first press, so the first selection is always put into
                // the table.
                if (value == null || !value.equals(str)) {
                    key = "resetDate";
                    value = str;
                    data.put(key, value);
                }

                GeneticDialogFragment next = new FinishDialogFragment(data, plan);
                FragmentSupportActivity.showDialog(ResetDateDialogFragment.this, next);
            }
        });
        setNegativeButton(activity.getString(R.string.popup_back), null);
        // Starts disabled so the next step can't open before a day has been picked.
        setEnablePositiveButton(false);

        // A new grid is built on every start and installed as the dialog body by setView below.
        cgv = new CalendarGridView(activity);
        cgv.requestFocus();
        cgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Enabling the button here means it only becomes usable after a real cell click.
                setEnablePositiveButton(true);
                boolean reqFocus = getMainView().findViewById(R.id.button_positive).requestFocus();
                Cons.log("erwqfocus " + reqFocus);
                // Request focus again after a short delay so the positive button keeps it
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        getMainView().findViewById(R.id.button_positive).requestFocus();
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 100);
            }
        });
        setView(cgv);
    }
}
