/*
 * onResume adds one grey "AD" TextView filling the container named by setAdsContainer, skipping a
 * missing container or one already holding it.
 */
package com.mocoplex.adlib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad service's manager. It fetches no ads: while resumed, the container shows a
 * plain grey placeholder.
 */
public class AdlibManager {
	private Activity activity;
	private int containerId;
	private TextView placeholder;

	public void setAdlibKey(String key) {
	}

	public void onCreate(Activity activity) {
		this.activity = activity;
	}

	public void setAdsContainer(int id) {
		containerId = id;
	}

	public void onResume(Activity activity) {
		this.activity = activity;
		ViewGroup container = (ViewGroup) activity.findViewById(containerId);
		if (container == null || placeholder != null && placeholder.getParent() == container) {
			return;
		}
		destroyAdsContainer();
		placeholder = new TextView(activity);
		placeholder.setText("AD");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.BLACK);
		placeholder.setBackgroundColor(Color.LTGRAY);
		container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void onPause() {
	}

	public void onDestroy(Activity activity) {
		this.activity = null;
	}

	public void destroyAdsContainer() {
		if (placeholder != null && placeholder.getParent() != null) {
			((ViewGroup) placeholder.getParent()).removeView(placeholder);
		}
		placeholder = null;
	}
}
