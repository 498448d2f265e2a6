package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Calendar;

import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragment;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

/**
 * Sets this billing month's figure of one usage type (a UsageFragment type) to what the carrier
 * reports: MB for data, minutes for calls, a count for messages.
 */
public class AdjustUsageDialogFragment extends GeneticDialogFragment {

	// Indexed by the UsageFragment type.
	private static final int[] TITLES = { R.string.setting_adjust_data_usage, R.string.setting_adjust_call_usage,
			R.string.setting_adjust_message_usage, R.string.setting_adjust_wibro_usage };
	private static final int[] LABELS = { R.string.entry_data, R.string.entry_call, R.string.entry_message,
			R.string.entry_data };

	private int type;

	public AdjustUsageDialogFragment(int type) {
		this.type = type;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(TITLES[type]);
		final EditText et = DialogHelper.numberEntry(activity);
		setPositiveButton(activity.getString(R.string.popup_ok), new View.OnClickListener() {
			public void onClick(View v) {
				save(Integer.parseInt(et.getText().toString()));
				DialogHelper.requestUpdate(activity);
				dismiss();
			}
		});
		setNegativeButton(activity.getString(R.string.popup_close), null);
		DialogHelper.enableWhileFilled(et, getMainView().findViewById(R.id.button_positive));

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(activity);
		tv.setText(getString(R.string.adjust_usage_description) + "\n" + getString(LABELS[type]));
		ll.addView(tv);
		ll.addView(et);
		setView(ll);
	}

	/**
	 * The screens show the month row less the exception discount, so the discount is added back:
	 * the typed figure becomes the sent part and the received part is just the discount's.
	 */
	private void save(int value) {
		long time = DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
		String key = String.valueOf(time);
		int[] discount;
		switch (type) {
		case UsageFragment.USAGE_CALL:
			discount = CallUsageExceptionUtil.getMonthDiscountSec(activity, key);
			UsageUtil.updateCallUsage(activity, CallUsageProvider.URI_CALL_MONTH, time,
					value * 60 + discount[0], discount[1]);
			break;
		case UsageFragment.USAGE_MSG:
			discount = MessageUsageExceptionUtil.getMonthDiscount(activity, key);
			UsageUtil.updateMessageUsage(activity, MessageUsageProvider.URI_MSG_MONTH, time,
					value + discount[0], discount[1]);
			break;
		default:
			// Data and extra data share the data store, kept in KB.
			UsageUtil.updateDataUsage(activity, DataUsageProvider.URI_DATA_MONTH, time, value * 1024);
			break;
		}
	}

}
