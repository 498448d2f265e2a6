/*
 * Robolectric tests that start FragmentSupportActivity from a launcher intent and check what its
 * screens show, then run the data, call and message updaters directly on inflated layouts. Each
 * test starts from reset, which clears the static plan adapter and the analytics hit list, makes
 * AsyncTask work run inline and stores a cached banner. Most tests then call plan() to store an
 * SKT LTE 52 setup and main() to launch the activity, which the view helpers read through the main
 * field. Usage rows are written through UsageUtil under keys from key(), so the screens read back
 * known numbers.
 */
package kr.mirino.phoneusage;

import static java.util.Calendar.DATE;
import static java.util.Calendar.MONTH;
import static kr.mirino.phoneusage.AppDriver.idle;
import static kr.mirino.phoneusage.AppDriver.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import demo.galmoori.datausage.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.fragment.MainFragment;
import kr.mirino.phoneusage.activity.ui.fragment.SettingsFragment;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragmentUpdater;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.LocaleDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.UpdateInfoDialogFragment;
import kr.mirino.phoneusage.callusage.CallUsageFragmentUpdater;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageFragmentUpdater;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageFragmentUpdater;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.DefaultPlanAdapter;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_LTE;
import kr.mirino.phoneusage.service.DataUpdateReceiver;
import kr.mirino.phoneusage.service.PackageReplacedReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The screens' jobs from the launcher, then the usage updaters' rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A live reference to the tracker singleton's hit list, so clearing it in reset and reading it
	 * in a test act on the same list the app appends to.
	 */
	private final List<String> hits = GoogleAnalyticsTracker.getInstance().hits;
	/**
	 * Set by each call to main(); screen, content, title, click, open and pageView all read it, so
	 * main() must run before them.
	 */
	private FragmentSupportActivity main;

	@Before
	public void reset() throws Exception {
		// Clears the static adapter, which quotaIsClampedAndCountsWhatThePlanCounts also assigns
		// directly, so one test's plan does not carry into the next.
		PlanAdapter.mPlanAdapter = null;
		Unit.clearGbSetting();
		hits.clear();
		// AsyncTask bodies run at once on the calling thread, so their results are in place by the
		// time idle() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every test starts with a stored banner; mainScreen and
		// packageReceiverOpensSetupAndReportsTappedApp tap it without a network.
		banner();
	}

	/** Setup done 2 days ago; SKT LTE 52 (2662 MB, 250 min, 250 msgs), reset 2 days ahead. */
	private GeneticPlanAdapter plan() {
		// The extra minute puts the finish time just over two days back, and plan_reset_date is
		// the day of the month two days ahead, which gives the two-day divisor in the suggestion
		// rows (1662 MB left / 2 = 831 MB a day).
		Cons.getSharedPreferences(app).edit().putLong("end", System.currentTimeMillis() - 2 * 86400000L - 60000)
				.putString("plan_adapter", SKT_LTE.class.getName()).putInt("plan_type", 52)
				.putInt("plan_reset_date", day(-2)).commit();
		return PlanAdapter.getAdapter(app);
	}

	private static int day(int back) {
		// Takes the last two decimal digits of the date key as the day of the month; the graph
		// tests expect this number as a column label, and a negative back counts forward, so
		// day(-2) is two days ahead.
		return (int) (key(DATE, back) % 100);
	}

	private static long key(int field, int back) {
		Calendar cal = Calendar.getInstance();
		// Subtracting back moves the calendar backward in that field's unit: back 1 with MONTH is
		// the previous month, with DATE yesterday.
		cal.add(field, -back);
		// The key is reduced to the given field, and the same value is passed to UsageUtil as the
		// row key.
		return DateUtil.getTime(cal, field);
	}

	/** A cached banner list with its icon, recent enough that nothing is downloaded. */
	private void banner() throws Exception {
		// A solid-colour 48x48 PNG; bannerServer later serves these same bytes as every icon.
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(0xFFE91E63);
		try (OutputStream out = app.openFileOutput("icon_0", 0)) {
			icon.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// has_icon true and last_update now keep the app from fetching the list or the icon; after
		// JSON decoding the description holds a literal backslash-n, which mainScreen expects
		// drawn as "Play" and "now" on two lines.
		app.getSharedPreferences("MirinoAppsV2", 0).edit().putBoolean("has_icon", true)
				.putLong("last_update", System.currentTimeMillis())
				.putString("data_v2", "{\"list\":[{\"packageName\":\"com.example.game\",\"title\":\"Game\",\"description\":"
						+ "\"Play\\\\nnow\",\"linkUrl\":\"https://example.com/game\",\"weight\":1}],\"random\":true}").commit();
	}

	private FragmentSupportActivity main() {
		return main = AppDriver.start(FragmentSupportActivity.class, AppDriver.launcherIntent());
	}

	private View screen() {
		return main.getWindow().getDecorView();
	}

	private Fragment content() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString();
	}

	/**
	 * idle() runs the work the click posts, such as fragment transactions, before the caller
	 * asserts.
	 */
	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	/** Opens the drawer, taps its row (the header is row 0) and gives the summary page. */
	private View open(int row) {
		// The drawer is opened first, then the row is clicked; rows 2, 3 and 4 are Data, Call and
		// Message after the plan header and the Usage heading.
		click(R.id.actionbar_menu);
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, row, 0);
		idle();
		return pageView(0);
	}

	/** The view of the shown pager's page, which must sit in that pager. */
	private View pageView(int page) {
		ViewPager pager = main.findViewById(R.id.sub_pager);
		// instantiateItem gives the fragment already held for that page; the assertSame catches a
		// view that is no longer in this pager.
		View view = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
		assertSame(pager, view.getParent());
		return view;
	}

	/** The shown texts of the rows, a row's texts joined by spaces, rows by "|". */
	private static String rows(View page, int... ids) {
		String s = "";
		for (int id : ids) {
			// Each row is prefixed with "|" and the first bar is cut off below, so a row showing
			// nothing leaves an empty segment, as in "Used 50.0 MB||Suggestion...". At least one
			// id is needed, or substring(1) fails on the empty string.
			s += "|" + texts(page.findViewById(id)).replace('\n', ' ').trim();
		}
		return s.substring(1);
	}

	private ViewGroup page(int type, boolean graph) {
		// Inflated with no parent and no activity, so only the updater's own drawing is tested;
		// type 0 is data, 1 is call and any other value is message.
		ViewGroup v = (ViewGroup) LayoutInflater.from(app).inflate(graph ? R.layout.datausage_activity_graph : R.layout.datausage_activity_overview, null);
		UsageFragmentUpdater u = type == 0 ? new DataUsageFragmentUpdater(app, v)
				: type == 1 ? new CallUsageFragmentUpdater(app, v) : new MessageUsageFragmentUpdater(app, v);
		if (graph) {
			u.updateGraph();
		} else {
			u.updateSummary();
		}
		return v;
	}

	private static float weight(ViewGroup holder, int column, int bar) {
		View v = holder.getChildAt(column).findViewById(bar).findViewById(R.id.bar);
		// The bar's LinearLayout weight, which the graph tests read as its height relative to the
		// tallest bar: 125 s against a 250 s top gives 0.5.
		return ((LinearLayout.LayoutParams) v.getLayoutParams()).weight;
	}

	@Test
	public void mainScreen() throws Exception {
		plan();
		main();
		AppDriver.png(screen(), "main-banner");
		String text = texts(screen());
		// Nothing is used yet, so the whole 250 minutes of LTE 52 show, next to the banner's AD
		// label and its two-line description.
		assertTrue(text, text.contains("250 min left\n") && text.contains("AD\n") && text.contains("Game\nPlay\nnow\n"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.catalog_button).getVisibility());
		assertEquals(R.drawable.logo_skt, shadowOf(((ImageView) main.findViewById(R.id.carrier_logo)).getDrawable()).getCreatedFromResId());

		View banner = screen().findViewWithTag("mirinoApps");
		assertNotNull(((ImageView) banner.findViewById(R.id.icon)).getDrawable());
		// Tapping the banner must open its linkUrl, count the click per package in MirinoAppsV2
		// and send an analytics event with the title.
		banner.performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://example.com/game", link.getAction() + " " + link.getDataString());
		SharedPreferences clicks = app.getSharedPreferences("MirinoAppsV2", 0);
		assertEquals("com.example.game 1", clicks.getString("ad_click_package_name", "") + " " + clicks.getInt("ad_click_count", 0));
		assertTrue(hits.toString(), hits.contains("event PhoneUsage/Mirino_ad_click_packagename/com.example.game / Game/0"));

		// The screenshot is taken before idle(), the drawer check after it.
		click(R.id.actionbar_menu);
		AppDriver.png(screen(), "drawer");
		idle();
		assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
		// The drawer lists the plan name as its header, then the sections in order.
		assertTrue(texts(main.findViewById(R.id.left_drawer)).startsWith("LTE 52\nUsage\nData\nCall\nMessage\nStatistics\nReport\nSettings\nSettings\n"));
		// Each of the three action-bar views must lead from settings back to the main page;
		// settings are reopened on every pass.
		for (int id : new int[] { R.id.actionbar_logo, R.id.actionbar_home, R.id.actionbar_title }) {
			click(R.id.actionbar_setting);
			assertTrue(content() instanceof SettingsFragment);
			assertEquals("Settings", title());
			assertEquals(View.VISIBLE, main.findViewById(R.id.actionbar_home).getVisibility());
			click(id);
			assertTrue(content() instanceof MainFragment);
			assertEquals("Phone Usage", title());
		}
	}

	/** A list as the server sends it, with icons at the server; only the first entry weighs enough to be picked. */
	private static String bannerList(String... titles) {
		String list = "";
		for (int i = 0; i < titles.length; i++) {
			// imageUrl paths are /icon/<index>, which bannerServer answers with the stored PNG;
			// weight is 1 for entry 0 and 2000 for every other.
			list += ",{\"packageName\":\"com.example." + i + "\",\"title\":\"" + titles[i] + "\",\"description\":\"Play\","
					+ "\"linkUrl\":\"https://example.com/" + i + "\",\"imageUrl\":\"https://api.appcatalog.example/icon/" + i
					+ "\",\"weight\":" + (i == 0 ? 1 : 2000) + "}";
		}
		return "{\"list\":[" + list.substring(1) + "],\"random\":true}";
	}

	/** The banner server on this machine under its host name (hosts file and trust store in pom.xml); icon 0 comes last. */
	private HttpsServer bannerServer(String[] served) throws Exception {
		// Read before the test deletes icon_0, so the server still has bytes to serve.
		byte[] png = Files.readAllBytes(app.getFileStreamPath("icon_0").toPath());
		char[] pass = "banner-test".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("src/test/resources/banner.p12")) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Binds port 443 on the loopback address so the app's https URLs reach this server; the
		// test stops it in finally to free the port.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// A thread pool lets other requests be answered while /icon/0 sleeps.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// served[0] is read on each request, so a test can change the list between launches;
			// every non-icon path gets the list wrapped as a quoted string under "result".
			byte[] body = ("{\"result\":" + JSONObject.quote(served[0]) + "}").getBytes("UTF-8");
			if (path.startsWith("/icon/")) {
				try {
					// Icon 0 is held back 500 ms so it arrives after the others.
					Thread.sleep(path.equals("/icon/0") ? 500 : 0);
				} catch (InterruptedException e) {
				}
				body = png;
			}
			exchange.getResponseHeaders().set("Content-Type", path.startsWith("/icon/") ? "image/png" : "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Runs the main thread until the banner shows title (10 s at most), and gives its texts. */
	private String shownBanner(String title) {
		// Runs the main looper until the banner shows the title or 10 s pass; on timeout it still
		// returns whatever banner is shown, so the caller's assertion reports the mismatch.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			View shown = screen().findViewWithTag("mirinoApps");
			if (shown != null && title.equals(((TextView) shown.findViewById(R.id.title)).getText().toString())) {
				break;
			}
		}
		return texts(screen().findViewWithTag("mirinoApps"));
	}

	@Test
	public void bannerListAndIconsComeFromTheServer() throws Exception {
		plan();
		SharedPreferences pref = app.getSharedPreferences("MirinoAppsV2", 0);
		String[] served = { bannerList("Game", "Other") };
		HttpsServer server = bannerServer(served);
		try {
			// The stored list is the one served, but an earlier icon download failed.
			pref.edit().putString("data_v2", served[0]).putBoolean("has_icon", false).commit();
			app.deleteFile("icon_0");
			main();
			assertEquals("Game\nPlay\n", shownBanner("Game"));
			// The icons arrived, so the app marked the cache as having them.
			assertTrue(pref.getBoolean("has_icon", false));
			assertNotNull(((ImageView) screen().findViewWithTag("mirinoApps").findViewById(R.id.icon)).getDrawable());
			// An hour later the server has a new list, which replaces the banner drawn from the stored one.
			served[0] = bannerList("Chess");
			// Dating the last update far back makes the next launch fetch the list again.
			pref.edit().putLong("last_update", 1).commit();
			main();
			assertEquals("Chess\nPlay\n", shownBanner("Chess"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void defaultPlanOpensWizardOnceThenUpdateInfoOnce() {
		// Only the finish time is stored, with no plan, so the default plan is used; the first
		// launch opens the locale dialog and the second shows none.
		Cons.getSharedPreferences(app).edit().putLong("end", 1).commit();
		assertTrue(AppDriver.dialog(main()) instanceof LocaleDialogFragment);
		assertNull(AppDriver.dialog(main()));
		// A stored version code from an earlier release makes the next launch show the update
		// notes.
		Cons.getSharedPreferences(app).edit().putInt("version_code", 337).commit();
		ActivityController<FragmentSupportActivity> c = Robolectric.buildActivity(FragmentSupportActivity.class, AppDriver.launcherIntent()).setup();
		assertTrue(AppDriver.dialog(c.get()) instanceof UpdateInfoDialogFragment);
		// A full pause-to-resume cycle must leave one dialog whose notes name the version only
		// once; a later launch shows no dialog.
		c.pause().stop().restart().start().resume();
		String info = texts(AppDriver.dialog(c.get()).getMainView());
		assertTrue(info, info.contains("3.0.38") && info.indexOf("3.0.38") == info.lastIndexOf("3.0.38"));
		assertNull(AppDriver.dialog(main()));
	}

	@Test
	public void usagePages() throws Exception {
		plan();
		// Sizes are in KB: 51200 shows as 50.0 MB, 1024000 as 1000.0 MB, and last month's 2048000
		// as 2000.0 MB.
		UsageUtil.updateDataUsage(app, DataUsageProvider.URI_DATA_DAY, key(DATE, 0), 51200);
		UsageUtil.updateDataUsage(app, DataUsageProvider.URI_DATA_MONTH, key(MONTH, 0), 1024000);
		UsageUtil.updateDataUsage(app, DataUsageProvider.URI_DATA_MONTH, key(MONTH, 1), 2048000);
		// The first number is sent seconds and the second received: 120 and 60 give Sent 2,
		// Received 1 and Used 3 min, while the month's 6000 sent seconds leave 250 - 100 = 150
		// min, as only sent time counts against the quota.
		UsageUtil.updateCallUsage(app, CallUsageProvider.URI_CALL_DAY, key(DATE, 0), 120, 60);
		UsageUtil.updateCallUsage(app, CallUsageProvider.URI_CALL_MONTH, key(MONTH, 0), 6000, 3000);
		// Used shows 50 + 20 = 70 messages, but the quota left is 250 - 50 = 200, from sent
		// messages only.
		UsageUtil.updateMessageUsage(app, MessageUsageProvider.URI_MSG_MONTH, key(MONTH, 0), 50, 20);
		main();

		View summary = open(2);
		assertEquals("Data", title());
		assertEquals("Used 50.0 MB||Suggestion per day 831.0 MB|Used 1000.0 MB|Quota left 1662.0 MB", rows(summary,
				R.id.day_data, R.id.day_data_down, R.id.day_suggestion, R.id.month_data, R.id.month_quota_left));
		AppDriver.png(screen(), "usage-summary");

		click(R.id.tab_2);
		ViewPager pager = main.findViewById(R.id.sub_pager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(main.<RadioButton>findViewById(R.id.tab_2).isChecked());
		View graph = pageView(1);
		ViewGroup days = graph.findViewById(R.id.days), months = graph.findViewById(R.id.months);
		// Five columns each; the last day column is today and month column 3 is the previous
		// month.
		assertEquals("5 5", days.getChildCount() + " " + months.getChildCount());
		assertEquals("50.0MB\n" + day(0) + "\n", texts(days.getChildAt(4)));
		assertEquals("2000.0MB", texts(months.getChildAt(3)).split("\n")[0]);
		AppDriver.png(screen(), "usage-graph");
		// Dragging 90% of the width to the right returns to page 0, and the tab buttons must
		// follow the pager.
		pager.beginFakeDrag();
		pager.fakeDragBy(pager.getWidth() * 0.9f);
		pager.endFakeDrag();
		idle();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(main.<RadioButton>findViewById(R.id.tab_1).isChecked());

		UsageUtil.updateDataUsage(app, DataUsageProvider.URI_DATA_DAY, key(DATE, 0), 102400);
		// The broadcast must redraw both the summary and the graph already on screen.
		app.sendBroadcast(new Intent(DataUpdateReceiver.DATA_UPDATED));
		idle();
		assertEquals("Used 100.0 MB", rows(summary, R.id.day_data));
		assertEquals("100.0MB\n" + day(0) + "\n", texts(days.getChildAt(4)));
		// A page detached and attached again draws into its new view.
		Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
		main.getSupportFragmentManager().beginTransaction().detach(first).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(first).commit();
		idle();
		assertEquals("Used 100.0 MB", rows(pageView(0), R.id.day_data));

		main.onBackPressed();
		idle();
		assertTrue(content() instanceof MainFragment);
		assertEquals("Phone Usage", title());
		// The Call page is opened twice to check that coming back draws it again with the same
		// numbers.
		for (int i = 0; i < 2; i++) {
			summary = open(3);
			assertEquals("Call", title());
			assertEquals("Used 3 min|Received 1 min|Sent 2 min|Quota left 150 min", rows(summary, R.id.day_data, R.id.day_data_down, R.id.day_data_up, R.id.month_quota_left));
			// Sent and received minutes for today, then the day label.
			assertEquals("2\n1\n" + day(0) + "\n", texts(((ViewGroup) pageView(1).findViewById(R.id.days)).getChildAt(4)));
			main.onBackPressed();
		}
		summary = open(4);
		assertEquals("Used 70 msgs|Quota left 200 msgs", rows(summary, R.id.month_data, R.id.month_quota_left));
		main.onBackPressed();
		summary = open(2);
		assertEquals("Used 100.0 MB", rows(summary, R.id.day_data));
	}

	@Test
	public void storedLocaleIsApplied() {
		plan();
		Cons.getSharedPreferences(app).edit().putString("locale", "ko").commit();
		main();
		// The stored locale is applied on launch; the FAQ row is only present in Korean settings.
		assertTrue(Cons.isKorean(main));
		click(R.id.actionbar_setting);
		assertNotNull(screen().findViewWithTag(R.string.setting_faq));
	}

	/** Robolectric drops the manifest filter's data scheme, so the intent is handed over as the system would. */
	private void receive(String action, String pkg) {
		new PackageReplacedReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
		idle();
	}

	@Test
	public void packageReceiverOpensSetupAndReportsTappedApp() throws Exception {
		// Before any setup, the app's own update opens the setup activity.
		receive(Intent.ACTION_PACKAGE_REPLACED, app.getPackageName());
		assertEquals(FragmentSupportActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		plan();
		main();
		// Tapping the banner records com.example.game as the clicked package; the started VIEW
		// intent is drained and the hits cleared before the package broadcasts.
		screen().findViewWithTag("mirinoApps").performClick();
		shadowOf(app).getNextStartedActivity();
		hits.clear();
		receive(Intent.ACTION_PACKAGE_REPLACED, app.getPackageName());
		receive(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
		receive(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
		receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
		// Once set up, none of the four broadcasts starts an activity, and only com.example.game,
		// the tapped package, is reported when added and removed.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("[event PhoneUsage/PACKAGE_ADDED_1/com.example.game / Game/0, "
				+ "event PhoneUsage/PACKAGE_REMOVED_1/com.example.game / 5min/0]", hits.toString());
	}

	@Test
	public void analyticsSessionPageEventsAndEnd() {
		plan();
		ActivityController<FragmentSupportActivity> c = Robolectric.buildActivity(FragmentSupportActivity.class, AppDriver.launcherIntent()).setup();
		// The session hit comes first, then events naming the plan.
		assertEquals("session " + FragmentSupportActivity.GOOGLE_ANALYTICS_ID, hits.get(0));
		assertTrue(hits.toString(), hits.contains("event PhoneUsage/royality/2/0") && hits.contains("event PhoneUsage/plan_total/LTE 52/0"));
		new AnalyticsTask(c.get().mTracker).execute(4, c.get());
		// Destroying the activity must end with a page hit, a dispatch and a stop, in that order.
		c.pause().stop().destroy();
		assertEquals("[page /FragmentSupportActivity, dispatch, stop]", hits.subList(hits.size() - 3, hits.size()).toString());
		main();
		// The next launch reports a visit frequency.
		assertTrue(hits.toString(), hits.contains("event PhoneUsage/visit_frequency/0/0"));
	}

	@Test
	public void quotaIsClampedAndCountsWhatThePlanCounts() {
		GeneticPlanAdapter plan = plan();
		// 3000 MB used against 2662 MB: quota left and the daily suggestion stop at 0.0 rather
		// than going negative.
		UsageUtil.updateDataUsage(app, DataUsageProvider.URI_DATA_MONTH, key(MONTH, 0), 3000 * 1024);
		// Only the 6000 sent seconds count, leaving 150 min, spread as 75 a day over the two days
		// to reset.
		UsageUtil.updateCallUsage(app, CallUsageProvider.URI_CALL_MONTH, key(MONTH, 0), 6000, 60000);
		UsageUtil.updateMessageUsage(app, MessageUsageProvider.URI_MSG_MONTH, key(MONTH, 0), 260, 500);
		// Today's message exception takes 20 off the 260 sent, leaving Sent 240, 10 left and 5 a
		// day.
		ExceptionUtil.add(app, MessageUsageExceptionUtil.KIND, key(DATE, 0), 20, 5);
		ViewGroup data = page(0, false), call = page(1, false), msg = page(2, false);
		assertEquals("Suggestion per day 0.0 MB|Quota left 0.0 MB", rows(data, R.id.day_suggestion, R.id.month_quota_left));
		assertEquals("Suggestion per day 75 min|Quota left 150 min", rows(call, R.id.day_suggestion, R.id.month_quota_left));
		assertEquals("Sent 240 msgs|Suggestion per day 5 msgs|Quota left 10 msgs", rows(msg, R.id.month_data_up, R.id.day_suggestion, R.id.month_quota_left));
		// Once received minutes count too, 100 + 1000 min passes 250, and 240 messages pass the
		// lowered 200, so both quotas stop at 0.
		plan.callOutgoingOnly = false;
		plan.message = 200;
		call = page(1, false);
		msg = page(2, false);
		assertEquals("Suggestion per day 0 min|Quota left 0 min", rows(call, R.id.day_suggestion, R.id.month_quota_left));
		assertEquals("Suggestion per day 0 msgs|Quota left 0 msgs", rows(msg, R.id.day_suggestion, R.id.month_quota_left));
		// The default plan has no quota, so every updater leaves both rows empty and rows() gives
		// just "|".
		PlanAdapter.mPlanAdapter = new DefaultPlanAdapter(app);
		for (int type = 0; type < 3; type++) {
			ViewGroup v = page(type, false);
			assertEquals("|", rows(v, R.id.day_suggestion, R.id.month_quota_left));
		}
	}

	@Test
	public void graphsScaleToTheHighestBarWithWholeMinuteLabels() {
		plan();
		// Minutes are rounded to whole numbers: 125 s shows 2, 45 s shows 1 and 250 s shows 4.
		UsageUtil.updateCallUsage(app, CallUsageProvider.URI_CALL_DAY, key(DATE, 0), 125, 45);
		UsageUtil.updateCallUsage(app, CallUsageProvider.URI_CALL_DAY, key(DATE, 2), 250, 0);
		UsageUtil.updateDataUsage(app, DataUsageProvider.URI_DATA_MONTH, key(MONTH, 0), 0);
		UsageUtil.updateMessageUsage(app, MessageUsageProvider.URI_MSG_DAY, key(DATE, 4), 8, 2);
		ViewGroup call = page(1, true).findViewById(R.id.days);
		ViewGroup data = page(0, true).findViewById(R.id.months);
		ViewGroup msg = page(2, true).findViewById(R.id.days);
		assertEquals("2\n1\n" + day(0) + "\n", texts(call.getChildAt(4)));
		// An empty day column shows only its day label.
		assertEquals(day(1) + "\n", texts(call.getChildAt(3)));
		assertEquals("4\n0\n" + day(2) + "\n", texts(call.getChildAt(2)));
		assertEquals("8\n2\n" + day(4) + "\n", texts(msg.getChildAt(0)));
		assertEquals("0.0MB", texts(data.getChildAt(4)).split("\n")[0]);
		// Bars are scaled to the highest value in the graph: 125/250 = 0.5 and 45/250 = 0.18
		// today, 250/250 = 1 two days back; messages 8/8 and 2/8; a month with 0 gives weight 0.
		assertArrayEquals(new float[] { 0.5f, 0.18f, 1f, 0f, 1f, 0.25f, 0f }, new float[] { weight(call, 4, R.id.bar_1),
				weight(call, 4, R.id.bar_2), weight(call, 2, R.id.bar_1), weight(call, 2, R.id.bar_2),
				weight(msg, 0, R.id.bar_1), weight(msg, 0, R.id.bar_2), weight(data, 4, R.id.bar_1) }, 0.001f);
	}
}
