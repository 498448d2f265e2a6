package kr.mirino.phoneusage.activity;

import android.app.Activity;
import android.os.Bundle;

import demo.galmoori.datausage.R;

/**
 * Frequently asked questions, in Korean (settings lists it only for Korean users).
 */
public class FaqActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setTheme(this);
        setContentView(R.layout.faq);
    }
}
