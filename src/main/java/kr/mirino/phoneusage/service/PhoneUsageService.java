/*
 * Keeps a repeating RTC_WAKEUP alarm that broadcasts to DataUpdateReceiver, and changes its period
 * with the screen state. Screen off switches to 10-minute repeats starting 30 minutes later, and
 * screen on switches back to 30-second repeats. The static updateInterval records the current
 * cadence, so the screen receiver reschedules only when the cadence actually changes. onCreate
 * sends one immediate broadcast, schedules the first alarm and registers the screen receiver.
 * onDestroy cancels both through unregisterReceiver.
 */
package kr.mirino.phoneusage.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import kr.mirino.phoneusage.Cons;

public class PhoneUsageService extends Service {

	/**
	 * The alarm's target, and also the handle that every cancel call must match.
	 */
	private PendingIntent pendingIntent;
	private AlarmManager mAlarmManager;
	private BroadcastReceiver screenStateReceiver;
	private long lastUpdate;

	private static final long UPDATE_INTERVAL_SHORT = 1000 * 30;
	private static final long UPDATE_INTERVAL_MEDIUM = 1000 * 60 * 2;
	private static final long UPDATE_INTERVAL_LONG = 1000 * 60 * 10;

	/**
	 * Because it is static, this value is shared by every instance and outlives a recreated
	 * service within the same process.
	 */
	public static long updateInterval = UPDATE_INTERVAL_SHORT;

	@Override
	public void onCreate() {
		super.onCreate();

		Cons.log("Receiver screenStateReceivesr register 1 "
				+ screenStateReceiver);
		Log.i(PhoneUsageService.class.getSimpleName(), "onCreate");

		Intent intent = new Intent(this, DataUpdateReceiver.class);

		// Triggers an update right away instead of waiting 30 seconds for the alarm's first fire.
		sendBroadcast(intent);

		// The request code and flags are both 0, so an equal intent yields a matching
		// PendingIntent, and cancel finds the alarm.
		pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

		mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		// This must follow the mAlarmManager assignment, because it calls cancel on it; it clears
		// any alarm left for this intent.
		unregisterReceiver();


		// The first fire comes 30 seconds from now, then roughly every 2 minutes; the inexact
		// timing lets the system batch wakeups.
		mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + UPDATE_INTERVAL_SHORT,
				UPDATE_INTERVAL_MEDIUM, pendingIntent);

		screenStateReceiver = new BroadcastReceiver() {

			private long lastScreenOff;

			@Override
			public void onReceive(Context context, Intent intent) {
				Cons.log("Receiver screenStateReceivesr " + intent.getAction());

				Log.i(PhoneUsageService.class.getSimpleName(),
						"screenStateReceivesr");
				String action = intent.getAction();

				if (action.equals(Intent.ACTION_SCREEN_OFF)) {
					lastScreenOff = System.currentTimeMillis();
					// Screen-off events that arrive while the period is already LONG leave the
					// running alarm untouched.
					if (updateInterval == UPDATE_INTERVAL_SHORT
							|| updateInterval == UPDATE_INTERVAL_MEDIUM) {
						mAlarmManager.cancel(pendingIntent);
						// While the screen is off, the first fire waits 30 minutes, then repeats
						// every 10 minutes.
						mAlarmManager.setInexactRepeating(
								AlarmManager.RTC_WAKEUP,
								System.currentTimeMillis()
										+ 1000 * 60 * 30,
								UPDATE_INTERVAL_LONG, pendingIntent);
						updateInterval = UPDATE_INTERVAL_LONG;
					}
				}

				if (action.equals(Intent.ACTION_USER_PRESENT)
						|| action.equals(Intent.ACTION_SCREEN_ON)) {
					if (updateInterval == UPDATE_INTERVAL_LONG
							|| updateInterval == UPDATE_INTERVAL_MEDIUM) {
						mAlarmManager.cancel(pendingIntent);
						// The alarm fires about 100 ms later, so data refreshes as soon as the
						// screen comes on.
						mAlarmManager.setInexactRepeating(
								AlarmManager.RTC_WAKEUP,
								System.currentTimeMillis() + 100,
								UPDATE_INTERVAL_SHORT,
								pendingIntent);

						updateInterval = UPDATE_INTERVAL_SHORT;
					}
				}

				Cons.log("screenStateReceivesr updateIntervals "
						+ updateInterval);
			}
		};

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
		Cons.log("Receiver screenStateReceivesr register 2");
		registerReceiver(screenStateReceiver, filter);
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Cons.log("restart  onStart");
	}

    /**
     * Counts onStartCommand calls for this instance; it is used only in the log line.
     */
    int count = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        count ++;
		int a = super.onStartCommand(intent, flags, startId);

		Log.i(PhoneUsageService.class.getSimpleName(), "onStartCommand " + count + " a "+a);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver();

	}

	/**
	 * Shared by onCreate and onDestroy. Unregistering a receiver that is not registered throws,
	 * hence the catch; nulling the field makes later calls skip that step.
	 */
	void unregisterReceiver() {
		mAlarmManager.cancel(pendingIntent);

		if (screenStateReceiver != null) {
			try {
				unregisterReceiver(screenStateReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			screenStateReceiver = null;
		}
	}
}
