package kr.mirino.phoneusage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;

/**
 * First-run welcome screen. Its start button records "end", the time setup ended, so
 * FragmentSupportActivity runs its full setup from then on.
 */
public class StartActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setTheme(this);
        setContentView(R.layout.start);

        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Cons.getSharedPreferences(StartActivity.this).edit().putLong("end", System.currentTimeMillis()).commit();
                startActivity(new Intent(StartActivity.this, FragmentSupportActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
