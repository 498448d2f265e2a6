package kr.mirino.phoneusage.activity;

import android.app.Activity;

import demo.galmoori.datausage.R;

/**
 * The app's look, applied before setContentView.
 */
public class Theme {
    public static void setTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
