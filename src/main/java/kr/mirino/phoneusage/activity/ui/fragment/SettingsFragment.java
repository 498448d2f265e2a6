/*
 * Builds the settings screen in code as a vertical list of inflated rows inside a ScrollView, with
 * each row tagged by the string resource id it shows. onClick switches on that tag to open a
 * dialog, start an activity or flip a boolean preference. setupMenu clears and rebuilds every row
 * from the current preferences, so each toggle commits its new value and then calls setupMenu to
 * redraw the checkbox. onCreateView must run before setupMenu, because it sets the inflater,
 * layout and preferences that the row builders use.
 */
package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.LogHelper;
import kr.mirino.phoneusage.Unit;
import kr.mirino.phoneusage.activity.FaqActivity;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.AdjustPhonePlanDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.AdjustUsageDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.ExceptionDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.LocaleDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.NotificationContentFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.NotificationThemeFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.PreferedLanguageDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.TranslationDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.UpdateInfoDialogFragment;
import kr.mirino.phoneusage.service.NotificationService;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept from onCreateView so the row builders can inflate their layouts on every later rebuild.
     */
    private LayoutInflater mInflater;
    private LinearLayout mainLayout;
    private SharedPreferences mPref;
    private int mStackLevel;

    /**
     * A negative value can't equal a generated resource id, so it can serve as a tag and switch
     * case for the row that has no string resource.
     */
    public static final int RESID_PREFERED_LANGUAGE = -23;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;

        mainLayout = new LinearLayout(getActivity());
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // Loaded before setupMenu because the check rows read their state from these preferences.
        mPref = Cons.getSharedPreferences(getActivity());
        setupMenu();

        ScrollView sv = new ScrollView(getActivity());
        sv.addView(mainLayout);

        return sv;
    }

    public void setupMenu() {

        // Clearing first lets a rebuild replace the rows instead of appending a second copy of the
        // whole menu.
        mainLayout.removeAllViews();
        addCategory(R.string.category_develop_info);
        addDialogButton(R.string.setting_to_developer);
        addDialogButton(R.string.setting_version_info);
        // The description is read once, at build time; it changes on screen only when setupMenu
        // runs again.
        addDialogButtonWithDescription(R.string.setting_volunteer_translation_title, TranslationDialogFragment.getDescription(getActivity()));
        // The FAQ and new-plan rows are added only when Cons.isKorean returns true for this
        // activity.
        if (Cons.isKorean(getActivity())) {
            addDialogButton(R.string.setting_faq);
            addDialogButton(R.string.setting_request_new_plan);
        }

        addCategory(R.string.category_display);
        addDialogButton(RESID_PREFERED_LANGUAGE);
        // This default of true must match the default read in onClick, or the drawn checkbox and
        // the flipped value would disagree.
        addCheckButton(R.string.setting_ongoing_alarm, mPref.getBoolean("notification", true));

        addDialogButton(R.string.setting_noteification_content);
        addDialogButton(R.string.notification_theme);
        // This default of false must match the one read in the gb_unit branch of onClick.
        addCheckButton(R.string.setting_setting_data_gb_unit, mPref.getBoolean("gb_unit", false));

        addCategory(R.string.setting_category_exception);

        addDialogButton(R.string.setting_call_exception);
        addDialogButton(R.string.setting_msg_exception);
        addCategory(R.string.category_phone_plan);
        addDialogButton(R.string.setting_change_plan);
        addDialogButton(R.string.setting_adjust_phone_plan);
        addDialogButton(R.string.setting_adjust_data_usage);

        // The extra usage row appears only when the "wibro" preference is true; it defaults to
        // false.
        if (Cons.getSharedPreferences(getActivity()).getBoolean("wibro", false)) {
            addDialogButton(R.string.setting_adjust_wibro_usage);
        }
        addDialogButton(R.string.setting_adjust_call_usage);
        addDialogButton(R.string.setting_adjust_message_usage);

        // Category headers stay unfocusable; every other row can take focus
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            View view = mainLayout.getChildAt(i);
            if (!(view instanceof TextView)) {
                view.setFocusable(true);
            }
        }
    }

    /**
     * Builds a dialog row with a second line of text. The popup icon is scaled to two thirds of
     * its intrinsic size, so a 30x30 image is drawn at 20x20.
     */
    private void addDialogButtonWithDescription(int title, String description) {

        FrameLayout fl = (FrameLayout) mInflater.inflate(R.layout.setting_dialog_button_with_description, null);

        Button button = (Button) fl.findViewById(R.id.title);
        button.setTextColor(getResources().getColorStateList(R.color.setting_text_color));
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.btn_popup_n);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
        button.setCompoundDrawables(null, null, drawable, null);
        // Tagging with the title id is what lets onClick route this row.
        button.setTag(title);
        button.setOnClickListener(this);
        button.setText(title);

        TextView descriptionTextView = (TextView) fl.findViewById(R.id.description);
        descriptionTextView.setText(description);

        mainLayout.addView(fl);
    }

    public void onClick(View v) {
        // Every view given this listener carries an Integer tag from an add helper. Category
        // headers are tagged too, but their ids match no case and fall through to default.
        int stringResId = (Integer) v.getTag();
        SharedPreferences.Editor edit;
        switch (stringResId) {
        case RESID_PREFERED_LANGUAGE: {
            FragmentSupportActivity.showDialog(this, new PreferedLanguageDialogFragment());
            break;
        }
        case R.string.notification_theme: {
            FragmentSupportActivity.showDialog(this, new NotificationThemeFragment());
            break;
        }

        case R.string.setting_adjust_call_usage: {
            AdjustUsageDialogFragment callAdjust = new AdjustUsageDialogFragment(UsageFragment.USAGE_CALL);
            FragmentSupportActivity.showDialog(this, callAdjust);
            break;
        }
        case R.string.setting_adjust_data_usage: {
            AdjustUsageDialogFragment dataAdjust = new AdjustUsageDialogFragment(UsageFragment.USAGE_DATA);
            FragmentSupportActivity.showDialog(this, dataAdjust);
            break;
        }

        case R.string.setting_adjust_message_usage: {
            AdjustUsageDialogFragment msgAdjust = new AdjustUsageDialogFragment(UsageFragment.USAGE_MSG);
            FragmentSupportActivity.showDialog(this, msgAdjust);
            break;
        }
        case R.string.setting_adjust_phone_plan: {
            FragmentSupportActivity.showDialog(this, new AdjustPhonePlanDialogFragment());
            break;
        }
        case R.string.setting_adjust_wibro_usage: {
            AdjustUsageDialogFragment wibroAdjust = new AdjustUsageDialogFragment(UsageFragment.USAGE_DATA_EXTRA);
            FragmentSupportActivity.showDialog(this, wibroAdjust);
            break;
        }

        case R.string.setting_call_exception:
        case R.string.setting_msg_exception:
            // Both exception rows open the same dialog; the flag is true for calls and false for
            // messages.
            FragmentSupportActivity.showDialog(this, new ExceptionDialogFragment(stringResId == R.string.setting_call_exception));
            break;

        case R.string.setting_in_call_screen_widget:
            edit = mPref.edit();
            // Flips call_overlay, treating a missing value as true, then rebuilds the menu.
            edit.putBoolean("call_overlay", !mPref.getBoolean("call_overlay", true));
            edit.commit();
            setupMenu();
            break;

        case R.string.setting_change_plan: {

            // Opened with an empty Hashtable and a null second argument.
            LocaleDialogFragment newFragment = new LocaleDialogFragment(new Hashtable<>(), null);
            FragmentSupportActivity.showDialog(this, newFragment);
            break;
        }
        case R.string.setting_request_new_plan: {
            ((FragmentSupportActivity) getActivity()).disableuserLeaveHint();
            // Opens the URI in whatever app handles ACTION_VIEW.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://me2.do/GIyZVD7Q"));
            getActivity().startActivity(viewIntent);
            break;
        }

        case R.string.setting_version_info:
            FragmentSupportActivity.showDialog(this, new UpdateInfoDialogFragment());
            break;

        case R.string.setting_volunteer_translation_title: {
            FragmentSupportActivity.showDialog(this, new TranslationDialogFragment(0));
            break;
        }
        case R.string.setting_to_developer:
            LogHelper.send(getActivity());
            break;
        case R.string.setting_ongoing_alarm:
            // The old value is read before it is flipped. If it was true, the notification is now
            // off and is cancelled; otherwise an update broadcast is sent.
            boolean prevSetting = mPref.getBoolean("notification", true);
            edit = mPref.edit();
            edit.putBoolean("notification", !prevSetting);
            edit.commit();
            setupMenu();

            if (prevSetting) {
                NotificationService.cancelNotification(getActivity());
            } else {
                getActivity().sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE"));
            }
            break;
        case R.string.setting_setting_data_gb_unit:
            boolean useGbUnit = mPref.getBoolean("gb_unit", false);
            edit = mPref.edit();
            edit.putBoolean("gb_unit", !useGbUnit);
            edit.commit();
            // Unit.clearGbSetting runs only after the new value has been committed.
            Unit.clearGbSetting();
            setupMenu();

            // This broadcast is sent whichever way the unit setting was flipped.
            getActivity().sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE"));

            break;

        case R.string.setting_noteification_content:
            FragmentSupportActivity.showDialog(this, new NotificationContentFragment());

            break;

        case R.string.setting_faq: {
            ((FragmentSupportActivity) getActivity()).disableuserLeaveHint();
            Intent faqIntent = new Intent(getActivity(), FaqActivity.class);
            faqIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(faqIntent);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Header rows are tagged and clickable like the other rows, but no case in onClick handles
     * them, and setupMenu leaves them unfocusable.
     */
    private void addCategory(int resId) {
        TextView tv = (TextView) mInflater.inflate(R.layout.setting_category, null);
        tv.setOnClickListener(this);
        tv.setTag(resId);
        tv.setText(resId);
        mainLayout.addView(tv);
    }

    /**
     * Draws the checked or unchecked checkbox icon at four fifths of its intrinsic size, so 40x40
     * becomes 32x32. The drawable is the only sign of the state, which is why toggles rebuild the
     * menu.
     */
    private void addCheckButton(int resId, boolean checked) {
        Button button = (Button) mInflater.inflate(R.layout.setting_check_button, null);
        button.setTag(resId);
        button.setOnClickListener(this);
        button.setTextColor(getResources().getColorStateList(R.color.setting_text_color));
        Drawable drawable;
        if (checked) {
            drawable = getActivity().getResources().getDrawable(R.drawable.btn_checkbox_c);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 4 / 5, drawable.getIntrinsicHeight() * 4 / 5);
            button.setCompoundDrawables(null, null, drawable, null);
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.btn_checkbox_n);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 4 / 5, drawable.getIntrinsicHeight() * 4 / 5);
            button.setCompoundDrawables(null, null, drawable, null);
        }
        button.setText(resId);

        mainLayout.addView(button);
    }

    /**
     * Plain dialog row with the popup icon scaled to two thirds, like the row with a description.
     */
    private void addDialogButton(int resId) {
        Button button = (Button) mInflater.inflate(R.layout.setting_dialog_button, null);
        button.setTextColor(getResources().getColorStateList(R.color.setting_text_color));
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.btn_popup_n);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
        button.setCompoundDrawables(null, null, drawable, null);
        button.setTag(resId);
        button.setOnClickListener(this);
        switch (resId) {
        case RESID_PREFERED_LANGUAGE:
            // The sentinel id has no string resource, so its text is set directly.
            button.setText("Prefered Language");
            break;
        default:
            button.setText(resId);
            break;
        }

        mainLayout.addView(button);
    }

}
