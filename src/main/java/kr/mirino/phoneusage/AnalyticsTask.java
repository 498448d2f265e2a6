package kr.mirino.phoneusage;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Random;

/**
 * Reports to the analytics tracker off the main thread. execute(kind, args...):
 * 3 = event (action[, label[, value]]), 4 = page view of the given Activity, 5 = dispatch and end
 * the session.
 */
public class AnalyticsTask extends AsyncTask<Object, Void, Void> {
	private static final String CATEGORY = "PhoneUsage";
	private static final Random RANDOM = new Random();

	private GoogleAnalyticsTracker mTracker;

	public AnalyticsTask(GoogleAnalyticsTracker tracker) {
		mTracker = tracker;
	}

	/**
	 * True about once in n calls, to report only a sample of frequent events.
	 */
	public static boolean sampling(int n) {
		return RANDOM.nextInt(n) == 0;
	}

	@Override
	protected Void doInBackground(Object... args) {
		switch ((Integer) args[0]) {
		case 3:
			String label = args.length > 2 ? (String) args[2] : null;
			int value = 0;
			// Callers also pass a second label text as the value; it is kept in the label.
			if (args.length > 3) {
				if (args[3] instanceof Integer) {
					value = (Integer) args[3];
				} else {
					label = label + " / " + args[3];
				}
			}
			mTracker.trackEvent(CATEGORY, (String) args[1], label, value);
			break;
		case 4:
			mTracker.trackPageView("/" + ((Activity) args[1]).getClass().getSimpleName());
			break;
		case 5:
			mTracker.dispatch();
			mTracker.stopSession();
			break;
		}
		return null;
	}
}
