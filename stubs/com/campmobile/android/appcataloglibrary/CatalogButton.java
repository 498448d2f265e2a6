package com.campmobile.android.appcataloglibrary;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * Stand-in for the app-catalog promotion button. There is no catalog server: the button shows its
 * normal image, never reports a newer version, and opening the catalog only logs.
 */
public class CatalogButton extends ImageButton {
	private int normalResId;
	private OnVersionCheckListener listener;

	public CatalogButton(Context context) {
		super(context);
	}

	public CatalogButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageNormalResId(int resId) {
		normalResId = resId;
	}

	public void setImageNewResId(int resId) {
	}

	public void setAnimation(int animation) {
	}

	public void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			lp.height = height;
			setLayoutParams(lp);
		}
	}

	public void setOnVersionCheckListener(OnVersionCheckListener listener) {
		this.listener = listener;
	}

	public void updateButton() {
		if (normalResId != 0) {
			setImageResource(normalResId);
		}
	}

	public void startCatalogActivity(Activity activity) {
		Log.d("CatalogButton", "catalog requested by " + activity.getClass().getSimpleName());
	}
}
