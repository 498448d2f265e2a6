package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Calendar;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.Unit;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.LocaleDialogFragment;
import kr.mirino.phoneusage.callusage.CallHistory;

/**
 * Base of the plans: monthly allowances of data (MB), call (minutes) and message (count), with
 * NO_LIMIT for unlimited, kept in the plan_* preferences. Subclasses set the allowances of each
 * type code in setType.
 */
public abstract class GeneticPlanAdapter extends PlanAdapter {
	public int type;
	public int data;
	public int call;
	public int message;
	public int resetDate = 1;
	// Korean plans count only the calls one makes
	public boolean callOutgoingOnly = true;
	// Letters of the notification items: d data, c call, m message, r ring
	public String mTickerContentDefault = "dcm";

	@Override
	public void setType(int type) {
		this.type = type;
	}

	protected void setAllowance(int data, int call, int message) {
		this.data = data;
		this.call = call;
		this.message = message;
	}

	/**
	 * setType rebuilds the plan, then the stored values win, so allowances adjusted in the settings
	 * survive.
	 */
	@Override
	public void init(Context context) {
		SharedPreferences pref = Cons.getSharedPreferences(context);
		setType(pref.getInt("plan_type", type));
		resetDate = pref.getInt("plan_reset_date", resetDate);
		data = pref.getInt("plan_data", data);
		call = pref.getInt("plan_call", call);
		message = pref.getInt("plan_message", message);
		callOutgoingOnly = pref.getBoolean("plan_call_outgoing_only", callOutgoingOnly);
	}

	@Override
	public void saveSetting(Context context) {
		Cons.getSharedPreferences(context).edit().putInt("plan_type", type).putInt("plan_reset_date", resetDate)
				.putInt("plan_data", data).putInt("plan_call", call).putInt("plan_message", message)
				.putBoolean("plan_call_outgoing_only", callOutgoingOnly).commit();
	}

	/**
	 * Reads the wizard's answer of the reset day; custom plans read their typed allowances too.
	 */
	@Override
	public void init(Hashtable<String, String> series) {
		resetDate = Integer.valueOf(series.get("resetDate"));
	}

	@Override
	public int getResetDate() {
		return resetDate;
	}

	/**
	 * Days from today to the next reset day (clamped to the month's length as in DateUtil), so 1 on
	 * the last day of a billing month.
	 */
	public int getResetRemainDays(Context context) {
		Calendar cal = Calendar.getInstance();
		int days = 0;
		do {
			cal.add(Calendar.DATE, 1);
			days++;
		} while (cal.get(Calendar.DAY_OF_MONTH) != Math.min(Math.max(resetDate, 1), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return days;
	}

	/**
	 * Label of the extra data page, the WiBro use some plans include.
	 */
	public String getExtraTitle() {
		return "WiBro";
	}

	public int getSentMMSWeight() {
		return 1;
	}

	@Override
	public View getOverview(Activity activity) {
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		UsageManager um = new UsageManager(activity);
		// Subclasses adding rows (LGU_RING) take the UsageManager back from the tag
		ll.setTag(um);
		UsageManager.Usage usage = um.getDataMonthUsage();
		addCustomOverview(activity, ll, R.drawable.overview_button_data, usage.percent, usage.usedString, usage.leftString);
		usage = um.getCallMonthUsage();
		addCustomOverview(activity, ll, R.drawable.overview_button_call, usage.percent, usage.usedString, usage.leftString);
		usage = um.getMessageMonthUsage();
		return addCustomOverview(activity, ll, R.drawable.overview_button_message, usage.percent, usage.usedString, usage.leftString);
	}

	public View addCustomOverview(Activity activity, LinearLayout ll, int iconRes, int percent, String used, String left) {
		View row = activity.getLayoutInflater().inflate(R.layout.plan_overview_row, ll, false);
		((ImageView) row.findViewById(R.id.overview_icon)).setImageResource(iconRes);
		((ProgressBar) row.findViewById(R.id.overview_progress)).setProgress(percent);
		((TextView) row.findViewById(R.id.overview_used)).setText(used);
		((TextView) row.findViewById(R.id.overview_left)).setText(left);
		ll.addView(row);
		return ll;
	}

	/**
	 * The plan's name and allowances; the TextView is the tag, so subclasses can append lines.
	 */
	@Override
	public View getPlanInfo(Activity activity) {
		View v = activity.getLayoutInflater().inflate(R.layout.plan_info, null);
		TextView tv = (TextView) v.findViewById(R.id.plan_info_text);
		tv.setText(toString());
		tv.append("\n" + activity.getString(R.string.plan_info_data, UsageManager.getString(activity, data, Unit.getString(activity, data * 1024L))));
		tv.append("\n" + activity.getString(R.string.plan_info_call, UsageManager.getString(activity, call, CallHistory.getString(activity, call * 60L))));
		tv.append("\n" + activity.getString(R.string.plan_info_message, UsageManager.getString(activity, message,
				new String[] { String.valueOf(message), activity.getString(R.string.plan_message_unit) })));
		tv.append("\n" + activity.getString(R.string.plan_info_reset, resetDate));
		v.setTag(tv);
		return v;
	}

	/**
	 * Adds to the plan info view a field of call minutes and the rings they take.
	 */
	public void addPlanCalculator(final Activity activity, View v) {
		final TextView result = new TextView(activity);
		EditText minutes = new EditText(activity);
		minutes.setInputType(InputType.TYPE_CLASS_NUMBER);
		minutes.setHint(R.string.plan_calculator_hint);
		minutes.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// 150 rings make one call minute
				result.setText(s.length() == 0 ? "" : Long.valueOf(s.toString()) * 150 + " " + activity.getString(R.string.plan_ring_unit));
			}
		});
		((ViewGroup) v).addView(minutes);
		((ViewGroup) v).addView(result);
	}

	/**
	 * Opens the plan wizard, which starts from the locale choice.
	 */
	@Override
	public void showPlanSetup(Context context) {
		if (context instanceof FragmentSupportActivity)
			((FragmentSupportActivity) context).showDialog(new LocaleDialogFragment(new Hashtable<String, String>(), this));
	}
}
