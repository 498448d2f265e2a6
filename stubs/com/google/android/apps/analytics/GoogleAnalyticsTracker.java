package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service's tracker. Nothing is sent anywhere: every call is logged
 * and kept in {@link #hits}, across sessions, for as long as the process runs.
 */
public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance;

	public final List<String> hits = new ArrayList<String>();

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	private synchronized void hit(String hit) {
		Log.d("Analytics", hit);
		hits.add(hit);
	}

	public void startNewSession(String accountId, Context context) {
		hit("session " + accountId);
	}

	public void trackEvent(String category, String action, String label, int value) {
		hit("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void trackPageView(String page) {
		hit("page " + page);
	}

	public boolean dispatch() {
		hit("dispatch");
		return true;
	}

	public void stopSession() {
		hit("stop");
	}
}
