/*
 * Robolectric tests that tap settings rows on the main screen and check the dialogs, stored
 * preferences, started intents, notifications and usage figures that follow. main(plan) resets the
 * static plan state and stores a finished setup before launching the activity, and row() finds a
 * row by its string-resource tag, opening settings first when needed. Log stands in for the call
 * log and SMS content providers, so rows added in a test become calls and messages the app reads
 * when mainPage broadcasts an update request. Dialog helpers read the shown dialog's text, type
 * into its field and check whether its positive button is enabled.
 */
package kr.mirino.phoneusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.activity.FaqActivity;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.fragment.SettingsFragment;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_LTE;
import kr.mirino.phoneusage.service.DataUpdateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

	/** The main screen after setup; with plan, LTE 52 is the plan and the wizard prompt was seen. */
	static FragmentSupportActivity main(boolean plan) {
		PlanAdapter.mPlanAdapter = null;
		Unit.clearGbSetting();
		// An early finish time marks setup as done; without a plan the default plan applies.
		android.content.SharedPreferences.Editor e = Cons.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("end", 1);
		if (plan) {
			// With tried_to_setup_plan set, the plan wizard prompt does not appear on launch.
			e.putBoolean("tried_to_setup_plan", true).putString("plan_adapter", SKT_LTE.class.getName()).putInt("plan_type", 52);
		}
		e.commit();
		return AppDriver.start(FragmentSupportActivity.class, AppDriver.launcherIntent());
	}

	/** Taps a settings row, opening settings from the action bar when they are not shown. */
	static void row(FragmentSupportActivity m, int res) {
		// Rows are tagged with their string resource id; when the tag is not in the content frame,
		// settings are opened from the action bar.
		if (m.findViewById(R.id.content_frame).findViewWithTag(res) == null) {
			m.findViewById(R.id.actionbar_setting).performClick();
			AppDriver.idle();
		}
		m.findViewById(R.id.content_frame).findViewWithTag(res).performClick();
		AppDriver.idle();
	}

	static String shown(FragmentSupportActivity m) {
		return AppDriver.texts(AppDriver.dialog(m).getMainView());
	}

	static String screen(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	static void type(FragmentSupportActivity m, String text) {
		AppDriver.find(AppDriver.dialog(m).getMainView(), EditText.class).setText(text);
	}

	static boolean nextOn(FragmentSupportActivity m) {
		// Tests check that Next stays disabled until the dialog has valid input.
		return AppDriver.dialog(m).getMainView().findViewById(R.id.button_positive).isEnabled();
	}

	/** A call log or SMS store over one in-memory table. */
	static class Log extends ContentProvider {
		/**
		 * An in-memory database created per instance.
		 */
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		Log(String authority) {
			// One table holds both number and address columns, so the same schema answers call log
			// queries (number) and SMS queries (address).
			db.execSQL("create table t (_id integer primary key, date integer, number, address, type integer, duration integer)");
			// Registering under the authority sends the app's queries on that authority to this
			// provider; tests create it before main() so the first read finds it.
			ShadowContentResolver.registerProviderInternal(authority, this);
		}

		void add(String number, int type, int sec) {
			// Entries are dated now, so they fall in the current day and month.
			db.execSQL("insert into t (date, number, address, type, duration) values (?, ?, ?, ?, ?)",
					new Object[] { System.currentTimeMillis(), number, number, type, sec });
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The uri is ignored; projection, selection and sort order go straight to the table,
			// with no grouping.
			return db.query("t", p, s, a, null, null, o);
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	static Intent started() {
		// Each call takes the next started activity from the application's queue, so every intent
		// is seen once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Back to the main page after the app has read the logs anew. */
	static String mainPage(FragmentSupportActivity m) {
		// The update request is broadcast before going back, so the main page shows the logs read
		// anew.
		m.sendBroadcast(new Intent(DataUpdateReceiver.REQUEST_UPDATE));
		m.onBackPressed();
		AppDriver.idle();
		return screen(m);
	}

	@Test
	public void infoRows() {
		FragmentSupportActivity m = main(true);
		row(m, R.string.setting_to_developer);
		// The started intent wraps the mail intent in EXTRA_INTENT.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		row(m, R.string.setting_version_info);
		assertTrue(shown(m).contains("3.0.38\n- Fixed: Force close error"));
		// Next closes the version dialog.
		AppDriver.next(m);
		assertNull(AppDriver.dialog(m));
		View translation = m.findViewById(R.id.content_frame).findViewWithTag(R.string.setting_volunteer_translation_title);
		String description = m.getString(R.string.translation_description);
		assertEquals(description, ((TextView) ((View) translation.getParent()).findViewById(R.id.description)).getText().toString());
		row(m, R.string.setting_volunteer_translation_title);
		assertTrue(shown(m).contains(description));
		AppDriver.next(m);
		assertEquals(Intent.ACTION_SEND, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// In the default locale the FAQ and new-plan rows are absent.
		assertNull(m.findViewById(R.id.content_frame).findViewWithTag(R.string.setting_faq));
		assertNull(m.findViewById(R.id.content_frame).findViewWithTag(R.string.setting_request_new_plan));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanRows() {
		FragmentSupportActivity m = main(true);
		row(m, R.string.setting_faq);
		Intent faq = started();
		assertEquals(FaqActivity.class.getName(), faq.getComponent().getClassName());
		assertTrue(screen(AppDriver.start(FaqActivity.class, faq)).contains("사용량이 통신사 조회와 달라요"));
		row(m, R.string.setting_request_new_plan);
		assertEquals(Intent.ACTION_VIEW, started().getAction());
		row(m, R.string.setting_version_info);
		assertTrue(shown(m).contains("일부폰에서의 강제 종료"));
	}

	@Test
	public void languageRowRestartsInTheLanguage() {
		FragmentSupportActivity m = main(true);
		row(m, SettingsFragment.RESID_PREFERED_LANGUAGE);
		// Next stays disabled until a language is chosen.
		assertFalse(nextOn(m));
		AppDriver.choose(m, "Korean");
		AppDriver.next(m);
		assertEquals("ko_KR", Cons.getSharedPreferences(m).getString("locale", null));
		// The activity finishes, and the intent it started relaunches the app in Korean.
		assertTrue(m.isFinishing());
		FragmentSupportActivity again = AppDriver.start(FragmentSupportActivity.class, started());
		assertTrue(Cons.isKorean(again));
	}

	@Test
	public void notificationAndUnitRows() {
		FragmentSupportActivity m = main(true);
		ShadowNotificationManager nm = shadowOf((NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE));
		// The app posts one notification on launch.
		assertEquals(1, nm.size());
		row(m, R.string.setting_noteification_content);
		ViewGroup boxes = (ViewGroup) AppDriver.find(AppDriver.dialog(m).getMainView(), CheckBox.class).getParent();
		// All three boxes start checked; unchecking all disables Next, and checking only the
		// second stores "c" and leaves the notification with call usage and no data.
		assertEquals(3, boxes.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertTrue(((CheckBox) boxes.getChildAt(i)).isChecked());
			boxes.getChildAt(i).performClick();
		}
		assertFalse(nextOn(m));
		boxes.getChildAt(1).performClick();
		AppDriver.next(m);
		assertEquals("c", Cons.getSharedPreferences(m).getString("notification_content", null));
		String text = nm.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertTrue(text, text.startsWith("Call 0 min (250 min left)") && !text.contains("Data"));
		row(m, R.string.notification_theme);
		AppDriver.choose(m, "Light");
		AppDriver.next(m);
		// Light is stored as theme 1 and changes the notification's small icon.
		assertEquals(1, Cons.getSharedPreferences(m).getInt("notification_theme", 0));
		assertEquals(R.drawable.notification_light, nm.getAllNotifications().get(0).getSmallIcon().getResId());
	}

	@Test
	public void exceptionRows() {
		Log calls = new Log("call_log"), sms = new Log("sms");
		FragmentSupportActivity m = main(true);
		for (int res : new int[] { R.string.setting_call_exception, R.string.setting_msg_exception }) {
			row(m, res);
			EditText et = AppDriver.find(AppDriver.dialog(m).getMainView(), EditText.class);
			// The add button sits next to the field and stays disabled while it is empty.
			View add = ((ViewGroup) et.getParent()).getChildAt(1);
			assertFalse(add.isEnabled());
			et.setText("010-1111-2222");
			add.performClick();
			assertEquals("010-1111-2222", AppDriver.find(AppDriver.dialog(m).getMainView(), ListView.class).getAdapter().getItem(0));
			AppDriver.tap(m, R.id.button_negative);
		}
		// The log stores the number without dashes; the excepted number's 120 s are left out, so
		// only 60 s count (249 min left) and one of two sent messages (249 msgs left). SMS type 2
		// is a sent message.
		calls.add("01011112222", CallLog.Calls.OUTGOING_TYPE, 120);
		calls.add("0109998888", CallLog.Calls.OUTGOING_TYPE, 60);
		sms.add("01011112222", 2, 0);
		sms.add("0109998888", 2, 0);
		String screen = mainPage(m);
		assertTrue(screen, screen.contains("249 min left") && screen.contains("249 msgs left"));
		row(m, R.string.setting_call_exception);
		// Tapping the listed number removes it from the stored exceptions and the list.
		AppDriver.find(AppDriver.dialog(m).getMainView(), ListView.class).performItemClick(null, 0, 0);
		assertTrue(CallUsageExceptionUtil.getNumbers(m).isEmpty());
		assertEquals(0, AppDriver.find(AppDriver.dialog(m).getMainView(), ListView.class).getAdapter().getCount());
		calls.add("01011112222", CallLog.Calls.OUTGOING_TYPE, 120);
		// With the exception gone, a new 2-minute call counts: 250 - 1 - 2 = 247, while the first
		// call to that number stays left out.
		assertTrue(mainPage(m).contains("247 min left"));
	}

	@Test
	public void planAndUsageRows() {
		Log calls = new Log("call_log");
		calls.add("0109998888", CallLog.Calls.OUTGOING_TYPE, 60);
		calls.add("0109998888", CallLog.Calls.INCOMING_TYPE, 120);
		FragmentSupportActivity m = main(true);
		// Only the 60 s outgoing call counts before the plan is changed.
		assertTrue(screen(m).contains("249 min left"));
		row(m, R.string.setting_adjust_phone_plan);
		ViewGroup entries = (ViewGroup) AppDriver.find(AppDriver.dialog(m).getMainView(), EditText.class).getParent();
		// Child 1 is the data quota, showing 2662 MB for LTE 52.
		assertEquals("2662", ((EditText) entries.getChildAt(1)).getText().toString());
		((EditText) entries.getChildAt(1)).setText("1000");
		((EditText) entries.getChildAt(5)).setText("");
		entries.getChildAt(6).performClick();
		AppDriver.next(m);
		String screen = mainPage(m);
		// After the change, 247 min left shows the 2-minute incoming call counting too.
		assertTrue(screen, screen.contains("1000.0 MB left") && screen.contains("247 min left") && screen.contains("Unlimited"));
		int[] rows = { R.string.setting_adjust_data_usage, R.string.setting_adjust_call_usage, R.string.setting_adjust_message_usage };
		for (int i = 0; i < 3; i++) {
			// Each usage row starts with Next disabled; typing 300, 301 and 302 sets data MB, call
			// minutes and messages, and 300 MB used leaves 700 MB of the new 1000.
			row(m, rows[i]);
			assertFalse(nextOn(m));
			type(m, "" + (300 + i));
			AppDriver.next(m);
		}
		screen = mainPage(m);
		assertTrue(screen, screen.contains("300.0 MB\n700.0 MB left") && screen.contains("301 min\n") && screen.contains("302 msgs"));
	}
}
