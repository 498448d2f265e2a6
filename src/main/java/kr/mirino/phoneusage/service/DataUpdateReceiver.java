package kr.mirino.phoneusage.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.phoneadapter.PhoneAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Records new use on PhoneUsageService's alarm (an explicit intent without action) and on
 * REQUEST_UPDATE, then tells the screens with DATA_UPDATED. REQUEST_START opens the main screen
 * again, e.g. after a language change.
 */
public class DataUpdateReceiver extends BroadcastReceiver {
	public static final String REQUEST_UPDATE = "demo.galmoori.datausage.action.REQUEST_UPDATE";
	public static final String REQUEST_START = "demo.galmoori.datausage.action.REQUEST_START";
	public static final String DATA_UPDATED = "demo.galmoori.datausage.action.DATA_UPDATED";

	@Override
	public void onReceive(Context context, Intent intent) {
		Cons.log(this, "onReceive " + intent.getAction());
		if (REQUEST_START.equals(intent.getAction())) {
			Intent main = new Intent(context, FragmentSupportActivity.class);
			main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(main);
			return;
		}
		// The month keys need the plan's reset day, so the plan is loaded first.
		PlanAdapter.getAdapter(context);
		// Restarts the service after setNewAdapter stopped it; a running one is left as it is.
		context.startService(new Intent(context, PhoneUsageService.class));
		PhoneAdapter.getAdapter(context).update(context);
		NotificationService.update(context);
		context.sendBroadcast(new Intent(DATA_UPDATED));
	}
}
