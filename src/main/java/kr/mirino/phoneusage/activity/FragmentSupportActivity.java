/*
 * Hosts the app's main screen: a drawer activity whose content frame swaps between a main page, a
 * settings page and pager-based usage pages, with a custom action bar whose buttons follow the
 * page shown. onCreate either hands off to StartActivity or builds the screen: it applies a stored
 * locale, starts analytics, fills the drawer and shows the first fragment. A Handler runs ad setup
 * and an update broadcast a short delay after each onResume, and onPause removes the ad view so
 * the next resume builds it again. Dialogs go through showDialog, which keeps at most one fragment
 * tagged "dialog".
 */
package kr.mirino.phoneusage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.campmobile.android.appcataloglibrary.CatalogButton;
import com.campmobile.android.appcataloglibrary.OnVersionCheckListener;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.mocoplex.adlib.AdlibManager;

import demo.galmoori.datausage.R;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

import kr.mirino.phoneusage.AnalyticsTask;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.VersionChecker;
import kr.mirino.phoneusage.activity.ui.ActionBar;
import kr.mirino.phoneusage.activity.ui.fragment.MainFragment;
import kr.mirino.phoneusage.activity.ui.fragment.SettingsFragment;
import kr.mirino.phoneusage.activity.ui.fragment.SubFragment;
import kr.mirino.phoneusage.activity.ui.fragment.UsagePagerAdapter;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.GeneticDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.LocaleDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.UpdateInfoDialogFragment;
import kr.mirino.phoneusage.ads.AdLib;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.DefaultPlanAdapter;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class FragmentSupportActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ActionBar mActionBar;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private AdlibManager adLibManager;
    /**
     * Message codes for the handler below: HANDLE_AD_START builds the ad view and HANDLE_UPDATE
     * broadcasts an update request. onResume posts both with delays.
     */
    public static final int HANDLE_AD_START = 0;
    public static final int HANDLE_UPDATE = 1;
    protected AdLib adLib;

    public static final String GOOGLE_ANALYTICS_ID = "UA-XXXXXXXX-X";

    public GoogleAnalyticsTracker mTracker;
    /**
     * One-shot flag read by onUserLeaveHint: when set, the next leave hint clears it instead of
     * finishing the activity.
     */
    protected boolean disableUserLeaveHint;
    private NavigationDrawerAdapter adapter;
    /**
     * Drawer header, inflated once by updateHeader and reused on later calls.
     */
    private View header;

    CatalogButton btnCatalog;

    public void setActionBarTitle(String title) {
        mActionBar.setTitle(title);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState restores no fragments from saved state, so
        // setFragment below always builds the content afresh.
        super.onCreate(null);

        // A missing "end" preference reads as -1, so the start screen is launched instead. Every
        // later step, including creating the ad manager, runs only in the else branch.
        if (Cons.getSharedPreferences(this).getLong("end", -1L) < 0L) {
            startActivity(new Intent(this, StartActivity.class));
        }
        else {
            Theme.setTheme(this);

            String locale = Cons.getSharedPreferences(this).getString("locale", "");
            if (!TextUtils.isEmpty(locale)) {
                // Applied before setContentView so the layout below is inflated with the chosen
                // locale's resources.
                setLocale(locale);
            }

            setContentView(R.layout.activity_main);

            mTracker = GoogleAnalyticsTracker.getInstance();
            mTracker.startNewSession(GOOGLE_ANALYTICS_ID, this);

            if (AnalyticsTask.sampling(1000)) {
                new AnalyticsTask(mTracker).execute(4, this);
                new AnalyticsTask(mTracker).execute(3, "start_from_1000", getIntent().getAction());
            }

            sendBasicStat();

            mActionBar = (ActionBar)findViewById(R.id.actionbar);
            mActionBar.setVisivilityMenu(true);

            mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
            // Locked closed so a swipe cannot open the drawer; onClick still opens it in code from
            // the action bar menu button.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

            mDrawerList = (ListView)findViewById(R.id.left_drawer);
            mDrawerList.setOnItemClickListener(this);

            // The header is added before setAdapter on the next lines, since older ListView
            // versions reject addHeaderView once an adapter is set. It also shifts every drawer
            // position by one, which onItemClick relies on.
            updateHeader();

            adapter = new NavigationDrawerAdapter(this);
            mDrawerList.setAdapter(adapter);

            setFragment();

            adLibManager = new AdlibManager();

            SharedPreferences pref = Cons.getSharedPreferences(this);

            // The class comparison is exact, so a subclass of the default plan adapter does not
            // count. The flag is committed before the dialog shows, so the prompt appears at most
            // once while the preference is kept. Otherwise the update info dialog shows when the
            // version checker reports a new version.
            if (PlanAdapter.getAdapter(this).getClass() == DefaultPlanAdapter.class && !pref.getBoolean("tried_to_setup_plan", false)) {
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean("tried_to_setup_plan", true);
                edit.commit();

                Hashtable<String, String> hashTable = new Hashtable<String, String>();
                DialogFragment newFragment = new LocaleDialogFragment(hashTable, null);
                showDialog(newFragment);
            } else if (VersionChecker.isUpdatedNewVersion(this)) {
                showDialog(new UpdateInfoDialogFragment());
            }

            btnCatalog = (CatalogButton)findViewById(R.id.catalog_button);
            btnCatalog.setImageNormalResId(R.drawable.btn_app_catalog);
            btnCatalog.setImageNewResId(R.drawable.btn_app_catalog_new);

            // 애니메이션 설정을 한다.
            btnCatalog.setAnimation(0);

            // 버튼 이미지를 동적으로 설정한다.
            btnCatalog.setImageResource(R.drawable.btn_app_catalog);
            // 버튼의 높이를 동적으로 설정한다.
            btnCatalog.setHeight(60);
            btnCatalog.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    new AnalyticsTask(mTracker).execute(3, "app_catalog", "app_catalog_on_start");
                    // Opening the catalog raises a leave hint; setting the flag keeps
                    // onUserLeaveHint from finishing this activity.
                    disableUserLeaveHint = true;

                    btnCatalog.startCatalogActivity(FragmentSupportActivity.this);
                }
            });
            btnCatalog.setOnVersionCheckListener(new OnVersionCheckListener() {
                @Override public void onVersionCheck(int currentVersion, int latestVersion) {
                    Cons.log("onVersionCheck MY: " + currentVersion + " LA:" + latestVersion);
                }
            });
            btnCatalog.updateButton();
        }
    }

    public void updateHeader() {
        if (header == null) {
            header = LayoutInflater.from(this).inflate(R.layout.drawer_top, null);
            mDrawerList.addHeaderView(header);
        }

        GeneticPlanAdapter plan = PlanAdapter.getAdapter(this);

        // "SKT" is tested before "KT" because a name containing "SKT" also contains "KT". A name
        // matching none of the three leaves the logo as inflated.
        if (plan.getClass().getSimpleName().contains("SKT")) {
            ((ImageView)header.findViewById(R.id.carrier_logo)).setImageResource(R.drawable.logo_skt);
        }
        else if (plan.getClass().getSimpleName().contains("KT")) {
            ((ImageView)header.findViewById(R.id.carrier_logo)).setImageResource(R.drawable.logo_kt);
        }
        else if (plan.getClass().getSimpleName().contains("LG")) {
            ((ImageView)header.findViewById(R.id.carrier_logo)).setImageResource(R.drawable.logo_lgu);
        }
        ((TextView)header.findViewById(R.id.plan_name)).setText(plan.toString());
    }

    private void setFragment() {
        MainFragment mHomeFragment = new MainFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, mHomeFragment).commit();
    }

    /**
     * Day counts come from whole-day integer division: 3 days 20 hours since "end" is reported as
     * "3".
     */
    private void sendBasicStat() {
        long royality = (System.currentTimeMillis() - Cons.getSharedPreferences(this).getLong("end", -1L)) / 1000 / 60 / 60 / 24;
        // Reads -1 when never stored; visit_frequency is then skipped and only last_visit is
        // written for the next launch.
        long last = Cons.getSharedPreferences(this).getLong("last_visit", -1);
        long visit = (System.currentTimeMillis() - last) / 1000 / 60 / 60 / 24;
        // Saved before reporting, so the next launch measures from this moment.
        Cons.getSharedPreferences(this).edit().putLong("last_visit", System.currentTimeMillis()).commit();

        new AnalyticsTask(mTracker).execute(3, "royality", String.valueOf(royality));
        if (last > 0) {
            new AnalyticsTask(mTracker).execute(3, "visit_frequency", String.valueOf(visit));
        }

        String planName = PlanAdapter.getAdapter(this).toString();
        new AnalyticsTask(mTracker).execute(3, "plan_total", planName);

        // The carrier is the text before the first underscore, e.g. "SKT_Basic" gives "SKT"; a
        // name without underscores is sent whole.
        String[] split = planName.split("_");
        String carrier = planName;
        if (split.length > 0) {
            carrier = split[0];
        }
        new AnalyticsTask(mTracker).execute(3, "plan_carrier", carrier, planName);

    }

    /**
     * "reset" only removes the stored locale and leaves the configuration's locale unchanged. Any
     * other value is a language code with an optional country, e.g. "ko" or "ko_KR".
     */
    public void setLocale(String lang) {
        Cons.log("setLocasle " + lang);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration conf = getResources().getConfiguration();
        if (!TextUtils.isEmpty(lang) && lang.equals("reset")) {
            SharedPreferences.Editor edit = Cons.getSharedPreferences(this).edit();
            edit.remove("locale");
            edit.commit();
        }
        else
            conf.locale = Locale.forLanguageTag(lang.replace('_', '-'));

        // Pushes the configuration to the resources; in the reset case it is applied unchanged.
        getResources().updateConfiguration(conf, dm);
    }

    private void demo(Activity activity) {

        for (int i = 0; i < 5; i++) {
            Calendar monthInstance = Calendar.getInstance();
            monthInstance.add(Calendar.MONTH, -i);
            long time = DateUtil.getTime(monthInstance, Calendar.MONTH);
            UsageUtil.updateDataUsage(this, DataUsageProvider.URI_DATA_MONTH, time, (int)(Math.random() * 540));
            UsageUtil.updateCallUsage(this, CallUsageProvider.URI_CALL_MONTH, time, (int)(Math.random() * 500), (int)(Math.random() * 600));
            UsageUtil.updateMessageUsage(this, MessageUsageProvider.URI_MSG_MONTH, time, (int)(Math.random() * 100), (int)(Math.random() * 100));

            Calendar dayInstance = Calendar.getInstance();
            dayInstance.add(Calendar.DAY_OF_MONTH, -i);
            time = DateUtil.getTime(dayInstance, Calendar.DAY_OF_MONTH);
            UsageUtil.updateDataUsage(this, DataUsageProvider.URI_DATA_DAY, time, (int)(Math.random() * 100 * 0.5));
            UsageUtil.updateCallUsage(this, CallUsageProvider.URI_CALL_DAY, time, (int)(Math.random() * 66), (int)(Math.random() * 80));
            UsageUtil.updateMessageUsage(this, MessageUsageProvider.URI_MSG_DAY, time, (int)(Math.random() * 33), (int)(Math.random() * 33));
        }
    }

    /**
     * Logo, home and title return to the main page with the title cleared; the settings button
     * opens the settings page under its own title.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_menu:
            mDrawerLayout.openDrawer(mDrawerList);
            break;
        case R.id.actionbar_logo:
        case R.id.actionbar_home:
        case R.id.actionbar_title:
            setMainPage(0);
            setActionBarTitle(null);
            break;
        case R.id.actionbar_setting:
            setMainPage(1);
            setActionBarTitle(getString(R.string.settings));
            break;
        default:
            break;
        }
    }

    /**
     * Index 0 shows MainFragment and 1 shows SettingsFragment. The catalog, setting and menu
     * buttons are visible only on the main page.
     */
    private void setMainPage(int index) {
        Fragment fragment = null;

        switch (index) {
        case 0:
            fragment = new MainFragment();
            break;
        case 1:
            fragment = new SettingsFragment();
            break;
        default:
            break;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

        if (index == 0) {
            mActionBar.setVisivilityCatalog(true);
            mActionBar.setVisivilitySetting(true);
            mActionBar.setVisivilityMenu(true);
        }
        else {
            mActionBar.setVisivilityCatalog(false);
            mActionBar.setVisivilitySetting(false);
            mActionBar.setVisivilityMenu(false);
        }
    }

    public void disableuserLeaveHint() {
        disableUserLeaveHint = true;
    }

    /**
     * Finishes the activity when the user leaves, unless the flag was raised just before. In that
     * case only the flag is cleared, so each raise covers one departure.
     */
    @Override protected void onUserLeaveHint() {
        if (disableUserLeaveHint) {
            disableUserLeaveHint = !disableUserLeaveHint;
        }
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        try {
            // On the main page, back behaves normally; on any other page it returns to the main
            // page and clears the title. Any exception falls back to the default back behavior.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (currentFragment instanceof MainFragment) {
                super.onBackPressed();
            }
            else {
                setMainPage(0);
                setActionBarTitle(null);
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    public void showDialog(DialogFragment dialog) {
        // Removing the existing "dialog"-tagged fragment in the same transaction that show commits
        // keeps only one such dialog on screen.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        try {
            dialog.show(ft, "dialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_AD_START:
                Cons.log("onResume - handleMessage");
                // The old ad holder is removed and a fresh one inflated into main_layout, so
                // repeated resumes never stack holders. The ad manager is then pointed at the new
                // container.
                LinearLayout mMainLayout = (LinearLayout)findViewById(R.id.main_layout);

                if (mMainLayout != null) {
                    View targetView = FragmentSupportActivity.this.findViewById(R.id.ad_holder);
                    if (targetView != null) {
                        mMainLayout.removeView(targetView);
                    }
                }

                LayoutInflater.from(FragmentSupportActivity.this).inflate(R.layout.ad_holder, mMainLayout);
                adLibManager.onCreate(FragmentSupportActivity.this);
                adLibManager.setAdsContainer(R.id.ad_holder);

                // The AdLib wrapper is created once and reused; initAds runs again on every ad
                // start.
                if (adLib == null) {
                    adLib = new AdLib(FragmentSupportActivity.this, adLibManager);
                }
                adLib.initAds();
                adLibManager.onResume(FragmentSupportActivity.this);
                break;

            case HANDLE_UPDATE:
                // 업데이트 Event발행
                Intent intent = new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE");
                sendBroadcast(intent);
                break;

            default:
                break;
            }
            // Returning false lets the Handler's own handleMessage run too; this Handler does not
            // override it, so nothing more happens.
            return false;
        }
    });

    /**
     * Entry point for fragments. The source's activity is cast, so the source must be attached to
     * a FragmentSupportActivity. When the source is itself a GeneticDialogFragment, the new dialog
     * records it through setBackStack before it is shown. A null activity or null dialog shows
     * nothing.
     */
    public static void showDialog(Fragment sourceFragment, GeneticDialogFragment dialog) {
        FragmentSupportActivity activity = (FragmentSupportActivity)sourceFragment.getActivity();
        if (sourceFragment instanceof GeneticDialogFragment) {
            dialog.setBackStack((GeneticDialogFragment)sourceFragment);
        }

        if (activity != null && dialog != null) {
            activity.showDialog(dialog);
        }
    }

    @Override protected void onResume() {
        // The update broadcast goes out one second after each resume. The ad start is posted for
        // 300 ms only when onCreate created the ad manager.
        handler.sendEmptyMessageDelayed(HANDLE_UPDATE, 1000);

        Cons.log("onResume " + Cons.isKorean(this));
        if (adLibManager != null) {
            handler.sendEmptyMessageDelayed(HANDLE_AD_START, 300);
        }
        super.onResume();
    }

    @Override protected void onPause() {
        Cons.log("Query onPause");
        if (adLibManager != null) {
            // An ad start still pending from onResume is dropped; the next resume sends it again.
            handler.removeMessages(HANDLE_AD_START);
            adLibManager.onPause();

            LinearLayout mMainLayout = (LinearLayout)findViewById(R.id.main_layout);
            // Removing the holder here pairs with the handler inflating a new one on the next
            // resume.
            mMainLayout.removeView(findViewById(R.id.ad_holder));
        }
        super.onPause();
    }

    @Override protected void onDestroy() {
        Cons.log("Query onDestroy");
        // The ad manager and tracker stay null when onCreate launched the start screen instead,
        // hence the null checks.
        if (adLibManager != null) {
            adLibManager.onDestroy(this);
            adLibManager.destroyAdsContainer();
        }

        if (mTracker != null) {
            new AnalyticsTask(mTracker).execute(5, this);
        }

        super.onDestroy();
    }

    public void destroyAdsContainer() {
        adLibManager.destroyAdsContainer();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mDrawerLayout.closeDrawer(mDrawerList);
        // Position 0 is the drawer header, so each position is one past the adapter index.
        // Positions 2, 3 and 4 are the data, call and message entries and open pager types 0, 1
        // and 2; position 8 is the settings entry. Other positions only close the drawer.
        switch (position) {
        case 2:// 데이터 사용량
            setSubFragmentPager(new UsagePagerAdapter(getSupportFragmentManager(), this, 0));
            break;
        case 3:
            setSubFragmentPager(new UsagePagerAdapter(getSupportFragmentManager(), this, 1));
            break;
        case 4:
            setSubFragmentPager(new UsagePagerAdapter(getSupportFragmentManager(), this, 2));
            break;
        case 8://환경 설정
            setMainPage(1);
            break;

        default:
            break;
        }
    }

    /**
     * Wraps the pager in a SubFragment that also receives the action bar, swaps it into the
     * content frame and hides the catalog, setting and menu buttons, as on the settings page.
     */
    public void setSubFragmentPager(UsagePagerAdapter pagerAdapter) {
        SubFragment subFragment = new SubFragment();
        subFragment.setSubFragmentPager(pagerAdapter);
        subFragment.setActionBar(mActionBar);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, subFragment).commit();
        mActionBar.setVisivilityCatalog(false);
        mActionBar.setVisivilitySetting(false);
        mActionBar.setVisivilityMenu(false);
    }
}
