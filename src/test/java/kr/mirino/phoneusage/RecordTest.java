/*
 * Tests how the app records call, message and data use. Fake content providers stand in for the
 * call_log, sms and mms authorities, and ShadowTrafficStats supplies the mobile byte counters.
 * setUp clears the cached plan and stores SKT_LTE 52 in the preferences, so the receiver loads
 * that plan. Each test sends REQUEST_UPDATE or starts the app and then reads the usage providers'
 * day and month rows. The tests cover excepted numbers, reset-day changes, the notification, the
 * GB toggle, period keys, the first reading's range and counter restarts.
 */
package kr.mirino.phoneusage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.callusage.CallHistory;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.callusage.CallUsageFragmentUpdater;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_LTE;
import kr.mirino.phoneusage.service.PhoneUsageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTrafficStats;

/** Usage recording: the phone's logs are fake providers, the plan SKT LTE 52. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RecordTest {
	/**
	 * The app's usage providers; the row helper selects their rows by the "date" key.
	 */
	static final Uri CALL_DAY = Uri.parse("content://demo.galmoori.datausage.callusage/day"),
			CALL_MONTH = Uri.parse("content://demo.galmoori.datausage.callusage/month"),
			MSG_DAY = Uri.parse("content://demo.galmoori.datausage.msgusage/day"),
			MSG_MONTH = Uri.parse("content://demo.galmoori.datausage.msgusage/month");
	/**
	 * Outgoing and incoming call types, as in Android's call log; the sms rows use 2 for sent and
	 * 1 for received in the same way.
	 */
	static final int OUT = 2, IN = 1;
	Application ctx;
	Phone calls, sms, mms;
	/**
	 * now is taken once per test instance, so all rows added with it share one timestamp; today
	 * and month are set in setUp.
	 */
	long now = System.currentTimeMillis(), today, month;

	/** A phone log: one SQLite table holding the columns of the call log, SMS and MMS. */
	public static class Phone extends ContentProvider {
		/**
		 * create(null) makes an in-memory database, so each instance starts empty.
		 */
		SQLiteDatabase db = SQLiteDatabase.create(null);

		Phone(String authority) {
			db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, date INTEGER, number TEXT, address TEXT,"
					+ " type INTEGER, duration INTEGER, msg_box INTEGER)");
			// Registering with the shadow resolver makes the app's queries on this authority reach
			// the table.
			ShadowContentResolver.registerProviderInternal(authority, this);
		}

		/** value is a call's seconds or an MMS's msg_box. */
		Phone add(long date, String number, int type, int value) {
			// Each row fills both number and address and both duration and msg_box, so one table
			// can serve as the call log (number, duration) and as SMS or MMS (address, msg_box).
			ContentValues v = new ContentValues();
			v.put("date", date);
			v.put("number", number);
			v.put("address", number);
			v.put("type", type);
			v.put("duration", value);
			v.put("msg_box", value);
			db.insert("t", null, v);
			return this;
		}

		public boolean onCreate() { return true; }
		/**
		 * The uri is ignored, so every path under the authority reads the same table; the
		 * projection, selection, arguments and order are passed straight to SQLite.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("t", p, s, a, null, null, o); }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public String getType(Uri u) { return null; }
	}

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// The plan is cached statically, so it is cleared before every test to make getAdapter
		// read the preferences written below.
		PlanAdapter.mPlanAdapter = null;
		Unit.clearGbSetting();
		Cons.getSharedPreferences(ctx).edit().putString("plan_adapter", SKT_LTE.class.getName())
				.putInt("plan_type", 52).putLong("end", 1).commit();
		calls = new Phone("call_log");
		sms = new Phone("sms");
		mms = new Phone("mms");
		traffic(0, 0);
		// Day and month keys for the current time; the month key depends on the plan's reset day.
		today = DateUtil.getTime(Calendar.getInstance(), Calendar.DATE);
		month = DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
	}

	static void traffic(int rx, int tx) {
		ShadowTrafficStats.setMobileRxBytes(rx);
		ShadowTrafficStats.setMobileTxBytes(tx);
	}

	void update() {
		// The broadcast reaches DataUpdateReceiver only when idle runs the main looper, and that
		// receiver does the recording.
		ctx.sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE"));
		AppDriver.idle();
	}

	/** The values of the row of that key, null when there is none. */
	long[] row(Uri uri, long key) {
		Cursor cur = ctx.getContentResolver().query(uri, null, "date = ?", new String[] { "" + key }, null);
		long[] v = null;
		if (cur.moveToFirst()) {
			// The first two columns are dropped and the rest are returned in order; for calls
			// these are outgoing seconds and then incoming seconds.
			v = new long[cur.getColumnCount() - 2];
			for (int i = 0; i < v.length; i++) {
				v[i] = cur.getLong(i + 2);
			}
		}
		cur.close();
		return v;
	}

	long[] dataRow(boolean day, long key) {
		return row(day ? DataUsageProvider.URI_DATA_DAY : DataUsageProvider.URI_DATA_MONTH, key);
	}

	@Test
	public void requestUpdateAndAlarmRecordNewUse() throws Exception {
		// Two outgoing calls give 65 + 120 = 185 s and the incoming one gives 30 s. The MMS date
		// is in seconds, and msg_box 2 marks it as sent.
		calls.add(now, "0101", OUT, 65).add(now, "0102", OUT, 120).add(now, "0103", IN, 30);
		sms.add(now, "0101", 2, 0).add(now, "0102", 1, 0);
		mms.add(now / 1000, "", 0, 2);
		// The first counter reading writes no data row, as the assertNull below shows.
		traffic(5000, 100);
		update();
		assertArrayEquals(new long[] { 185, 30 }, row(CALL_DAY, today));
		assertArrayEquals(new long[] { 185, 30 }, row(CALL_MONTH, month));
		// the sent MMS counts 2 on SKT LTE
		assertArrayEquals(new long[] { 3, 1 }, row(MSG_DAY, today));
		assertArrayEquals(new long[] { 3, 1 }, row(MSG_MONTH, month));
		assertNull(dataRow(true, today));
		// The receiver also starts PhoneUsageService on each update.
		assertEquals(PhoneUsageService.class.getName(), shadowOf(ctx).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(ctx).getBroadcastIntents().stream()
				.anyMatch(i -> "demo.galmoori.datausage.action.DATA_UPDATED".equals(i.getAction())));

		// 3 × 1024 bytes of growth shows as 3 in both the day row and the month row.
		traffic(5000 + 3 * 1024, 100);
		update();
		assertArrayEquals(new long[] { 185, 30 }, row(CALL_DAY, today));
		assertArrayEquals(new long[] { 3, 1 }, row(MSG_MONTH, month));
		assertArrayEquals(new long[] { 3 }, dataRow(true, today));
		assertArrayEquals(new long[] { 3 }, dataRow(false, month));

		// the service's first broadcast and then its alarm reach the receiver
		calls.add(now, "0104", OUT, 10);
		// Creating the service sends its first broadcast, which records the new 10 s outgoing
		// call: 185 + 10 = 195.
		Robolectric.buildService(PhoneUsageService.class).create();
		AppDriver.idle();
		assertArrayEquals(new long[] { 195, 30 }, row(CALL_DAY, today));
		calls.add(now, "0105", IN, 5);
		// The scheduled alarm's PendingIntent is fired directly; its update adds the 5 s incoming
		// call, so the incoming total becomes 35.
		shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		AppDriver.idle();
		assertArrayEquals(new long[] { 195, 35 }, row(CALL_MONTH, month));
	}

	@Test
	public void exceptedNumbersAreTakenOff() {
		CallUsageExceptionUtil.setNumbers(ctx, new ArrayList<>(Arrays.asList("010-1234-5678")));
		MessageUsageExceptionUtil.setNumbers(ctx, new ArrayList<>(Arrays.asList("01099998888")));
		calls.add(now, "01012345678", OUT, 100).add(now, "0105", OUT, 50).add(now, "01012345678", IN, 20);
		sms.add(now, "010-9999-8888", 2, 0).add(now, "0105", 1, 0);
		update();
		// The day row keeps the raw totals, 100 + 50 s outgoing and 20 s incoming, including the
		// excepted number written with dashes. The statistics below subtract the excepted seconds,
		// leaving 50 and 0.
		assertArrayEquals(new long[] { 150, 20 }, row(CALL_DAY, today));
		CallUsageFragmentUpdater updater = new CallUsageFragmentUpdater(ctx, null);
		for (int field : new int[] { Calendar.DATE, Calendar.MONTH }) {
			CallHistory h = updater.getCallStatistics(Calendar.getInstance(), field);
			assertEquals(50, h.sendDuration);
			assertEquals(0, h.receiveDuration);
		}
		// The one message sent to the excepted number is the discount for both the day and the
		// month. The month's used count is then 1 sent minus 1 discounted, which is 0; the
		// received message from 0105 does not count as used.
		assertArrayEquals(new int[] { 1, 0 }, MessageUsageExceptionUtil.getDayDiscount(ctx, "" + today));
		assertArrayEquals(new int[] { 1, 0 }, MessageUsageExceptionUtil.getMonthDiscount(ctx, "" + month));
		assertEquals("0 msgs", new UsageManager(ctx).getMessageMonthUsage().usedString);
	}

	@Test
	public void resetDayChangeRegeneratesMonths() {
		Calendar c = Calendar.getInstance();
		// ym is the current month as YYYYMM00, so ym + 1 is the 1st and ym + 15 is the 15th.
		// prev15 is the 15th of last month.
		long ym = c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100;
		c.add(Calendar.MONTH, -1);
		long prev15 = c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100 + 15;
		// Noon on the 1st (43200000 ms is 12 h), and 19 days later noon on the 20th.
		long day1 = DateUtil.getCalendarFromFormatedTime(ym + 1).getTimeInMillis() + 43200000;
		long day20 = day1 + 19 * 86400000L;
		CallUsageExceptionUtil.setNumbers(ctx, new ArrayList<>(Arrays.asList("0109")));
		calls.add(day1, "0109", OUT, 60).add(day20, "0105", OUT, 40).add(day20, "0105", IN, 10);
		sms.add(day1, "0105", 2, 0);
		update();
		UsageUtil.updateDataUsage(ctx, DataUsageProvider.URI_DATA_DAY, ym + 1, 500);
		// With the first reset day, both calls fall in the month keyed ym + 1: 60 + 40 = 100 s
		// outgoing and 10 s incoming.
		assertArrayEquals(new long[] { 100, 10 }, row(CALL_MONTH, ym + 1));

		SKT_LTE plan = new SKT_LTE(52);
		plan.resetDate = 15;
		plan.saveSetting(ctx);
		// Moving the reset day to 15 rebuilds the month rows. Records from the 1st move to the
		// period that began on the 15th of last month, and those from the 20th move to the one
		// from ym + 15. This applies to calls, messages, data and the excepted call seconds, and
		// the old ym + 1 rows are emptied.
		assertTrue(PlanAdapter.setNewAdapter(ctx, plan));
		assertNull(row(CALL_MONTH, ym + 1));
		assertArrayEquals(new long[] { 60, 0 }, row(CALL_MONTH, prev15));
		assertArrayEquals(new long[] { 40, 10 }, row(CALL_MONTH, ym + 15));
		assertArrayEquals(new long[] { 1, 0 }, row(MSG_MONTH, prev15));
		assertArrayEquals(new long[] { 500 }, dataRow(false, prev15));
		assertArrayEquals(new int[] { 60, 0 }, CallUsageExceptionUtil.getMonthDiscountSec(ctx, "" + prev15));
		assertArrayEquals(new int[] { 0, 0 }, CallUsageExceptionUtil.getMonthDiscountSec(ctx, "" + (ym + 1)));
	}

	/** Launches the app; its resume sends REQUEST_UPDATE. */
	FragmentSupportActivity launch() {
		return AppDriver.start(FragmentSupportActivity.class, AppDriver.launcherIntent());
	}

	/** Taps the shown view whose text is text. */
	static boolean tap(View v, String text) {
		// The first view whose text matches exactly is tapped, in depth-first order; the looper is
		// idled afterwards so the resulting change has run.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			AppDriver.idle();
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (tap(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static void settings(FragmentSupportActivity a) {
		a.findViewById(R.id.actionbar_setting).performClick();
		AppDriver.idle();
	}

	@Test
	public void notificationShowsMonthAndFollowsToggle() {
		calls.add(now, "0101", OUT, 125);
		// The launch's resume sends REQUEST_UPDATE, so the notification already exists when it is
		// read here.
		FragmentSupportActivity a = launch();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		String text = shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		// The pattern is loose about data left and message left and fixed only for the 125 s
		// outgoing call.
		assertTrue(text, text.matches("Data 0\\.0 MB \\(.*\\)  Call 3 min \\(248 min left\\)  Message 0 msgs \\(.*"));
		settings(a);
		// Turning the row off cancels the notification, and turning it on again posts it as
		// ongoing.
		assertTrue(tap(a.getWindow().getDecorView(), "Ongoing notification"));
		assertNull(shadowOf(nm).getNotification(1));
		assertTrue(tap(a.getWindow().getDecorView(), "Ongoing notification"));
		assertTrue((shadowOf(nm).getNotification(1).flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// With content "m" the re-posted text holds only the message item, with no separator.
		Cons.getSharedPreferences(ctx).edit().putString("notification_content", "m").commit();
		update();
		text = shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertEquals("Message 0 msgs (250 msgs left)", text);
	}

	@Test
	public void gbToggleShowsDataInGb() throws Exception {
		// Month data rows hold KB, so 1536 × 1024 shows as 1536.0 MB, and as 1.50 GB once the
		// toggle is on.
		UsageUtil.updateDataUsage(ctx, DataUsageProvider.URI_DATA_MONTH, month, 1536 * 1024);
		FragmentSupportActivity a = launch();
		String screen = AppDriver.texts(a.getWindow().getDecorView());
		assertTrue(screen, screen.contains("1536.0 MB"));
		settings(a);
		assertTrue(tap(a.getWindow().getDecorView(), "Show data in GB"));
		a.onBackPressed();
		AppDriver.idle();
		screen = AppDriver.texts(a.getWindow().getDecorView());
		assertTrue(screen, screen.contains("1.50 GB") && screen.contains("1.10 GB left"));
		// Drawing real pixels needs the class's NATIVE graphics mode.
		AppDriver.png(a.getWindow().getDecorView(), "record-gb");
	}

	/**
	 * A negative reset day leaves no cached plan, so the default is used. The key is taken at
	 * 23:59, and the final assert checks that getTime did not move the calendar's date.
	 */
	static long key(int y, int m, int d, int resetDay, int field) {
		SKT_LTE plan = new SKT_LTE(52);
		plan.resetDate = resetDay;
		PlanAdapter.mPlanAdapter = resetDay < 0 ? null : plan;
		Calendar c = new GregorianCalendar(y, m - 1, d, 23, 59);
		long k = DateUtil.getTime(c, field);
		assertEquals(d, c.get(Calendar.DATE));
		return k;
	}

	@Test
	public void periodKeys() {
		assertEquals(20240110, key(2024, 1, 10, 15, Calendar.DATE));
		// On Jan 10 with reset day 15, the period began on Dec 15. On the 15th itself the period
		// begins that day.
		assertEquals(20231215, key(2024, 1, 10, 15, Calendar.MONTH));
		assertEquals(20240115, key(2024, 1, 15, 15, Calendar.MONTH));
		// Reset day 31 in 30-day April gives Apr 30 on the 30th, but Mar 31 on the 29th. On Mar 1
		// in a leap year the key falls back to Feb 29, and reset day 30 in February also gives Feb
		// 29.
		assertEquals(20240430, key(2024, 4, 30, 31, Calendar.MONTH));
		assertEquals(20240331, key(2024, 4, 29, 31, Calendar.MONTH));
		assertEquals(20240229, key(2024, 3, 1, 31, Calendar.MONTH));
		assertEquals(20240229, key(2024, 2, 29, 30, Calendar.MONTH));
		// With no plan, or with reset day 0, the month key is the 1st.
		assertEquals(20240101, key(2024, 1, 10, -1, Calendar.MONTH));
		assertEquals(20240101, key(2024, 1, 10, 0, Calendar.MONTH));
		assertEquals(new GregorianCalendar(2024, 1, 29).getTimeInMillis(),
				DateUtil.getCalendarFromFormatedTime(20240229).getTimeInMillis());
	}

	@Test
	public void firstReadingReachesOneMonthBack() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		// start is midnight of the same date last month.
		long start = DateUtil.getCalendarFromFormatedTime(DateUtil.getTime(c, Calendar.DATE)).getTimeInMillis();
		// Chosen after the first reading: a reset day after today, so the billing month began last month.
		SKT_LTE plan = new SKT_LTE(52);
		// The plan is cached only long enough to compute the billing start, then cleared, so
		// update runs before any plan with this reset day has been chosen.
		plan.resetDate = Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1, 31);
		PlanAdapter.mPlanAdapter = plan;
		long billing = DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
		long from = DateUtil.getCalendarFromFormatedTime(billing).getTimeInMillis();
		PlanAdapter.mPlanAdapter = null;
		// Each log gets a row a moment before start and rows at the billing start. Only the
		// outgoing call and the sent SMS and MMS at from are counted: {90, 0} for calls and 1 + 2
		// = 3 sent messages.
		calls.add(start - 1, "0101", OUT, 60).add(from, "0101", OUT, 90).add(from, "0102", 3, 0);
		sms.add(start - 1, "0101", 2, 0).add(from, "0101", 2, 0).add(from, "0101", 3, 0);
		mms.add(start / 1000 - 1, "", 0, 2).add(from / 1000, "", 0, 2).add(from / 1000, "", 0, 1);
		update();
		plan.saveSetting(ctx);
		PlanAdapter.setNewAdapter(ctx, plan);
		assertArrayEquals(new long[] { 90, 0 }, row(CALL_MONTH, billing));
		assertArrayEquals(new long[] { 3, 0 }, row(MSG_MONTH, billing));
		// Every counted record falls on the same date, so only one day row exists.
		Cursor days = ctx.getContentResolver().query(CALL_DAY, null, null, null, null);
		assertEquals(1, days.getCount());
		days.close();
	}

	@Test
	public void countersAddGrowthAndRestartAfterReboot() {
		// The first reading only sets the baseline. 2000 + 600 then adds 1500 bytes, which shows
		// as 1. Another 600 bytes makes 2100, which shows as 2.
		traffic(1000, 100);
		update();
		assertNull(dataRow(true, today));
		traffic(2000, 600);
		update();
		assertArrayEquals(new long[] { 1 }, dataRow(true, today));
		traffic(2500, 700);
		update();
		assertArrayEquals(new long[] { 2 }, dataRow(true, today));
		// rebooted: both counters start again below their last values
		traffic(1500, 500);
		update();
		// After the reboot the new readings, 1500 + 500 = 2000 bytes, are added whole: 2100 + 2000
		// = 4100, which shows as 4.
		assertArrayEquals(new long[] { 4 }, dataRow(true, today));
		assertArrayEquals(new long[] { 4 }, dataRow(false, month));
	}
}
