package com.campmobile.android.appcataloglibrary;

/**
 * Stand-in for the app-catalog library's version callback.
 */
public interface OnVersionCheckListener {
	void onVersionCheck(int currentVersion, int latestVersion);
}
