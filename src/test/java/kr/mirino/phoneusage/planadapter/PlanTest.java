/*
 * Checks the plan catalogue, plan persistence and usage display against shared state:
 * PlanAdapter.mPlanAdapter is a static cache that getAdapter refills from preferences, so
 * restart() clears it to behave like a new process. Plans are built directly or picked through the
 * first-launch wizard, stored with saveSetting then setNewAdapter, reloaded and flattened into
 * strings by state and plans for exact comparison. Usage rows go in through UsageUtil and
 * ExceptionUtil and come back through UsageManager or the main screen's overview. Several helpers,
 * key above all, replace the cached adapter as a side effect.
 */
package kr.mirino.phoneusage.planadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import demo.galmoori.datausage.R;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;

import kr.mirino.phoneusage.AppDriver;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.ExceptionUtil;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.AdjustPhonePlanDialogFragment;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PlanTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Clearing the cache keeps a plan from one test out of the next; "end" gets the kind of
		// positive value the first-run screen leaves in StartAppTest.
		PlanAdapter.mPlanAdapter = null;
		Cons.getSharedPreferences(ctx).edit().putLong("end", 1).commit();
	}

	@Test
	public void planListsGiveEachCarriersPlansInOrder() {
		// Each row reads "name data/call/message", with "-" for NO_LIMIT; order is checked through
		// the first rows, a run in the middle and the last row.
		String skt = plans("SKT"), kt = plans("KT"), lgu = plans("LGU");
		assertTrue(skt, skt.startsWith("표준 요금제 0/0/0\nLTE 맞춤형 0/0/0\nLTE T끼리 맞춤형 0/0/0\nLTE 전국민 무한 69 5120/-/-\n"));
		assertTrue(skt, skt.contains("\nLTE 52 2662/250/250\nLTE 62 5120/350/350\n") && skt.endsWith("\n태블릿 45 4096/0/0\n"));
		assertTrue(kt, kt.startsWith("표준 요금제 0/0/0\nLTE 선택형 요금제 0/0/0\n광대역 안심무한 67 15360/100/100\n"));
		assertTrue(kt, kt.contains("\n완전무한 129 (3G) -/-/-\n") && kt.endsWith("\n알 스마트 44 1024/170/1000\n"));
		assertTrue(lgu, lgu.startsWith("표준 요금제 0/0/0\nLTE 선택형 요금제 0/0/0\nLTE 음성 무한자유 69 5120/-/-\n"));
		assertTrue(lgu, lgu.contains("\nLTE 청소년 42 1536/346/-\n") && lgu.endsWith("\nLTE 패드 15GB 15360/0/0\n"));
		assertTrue(lgu, lgu.contains("\nLTE 사장님 통합형 100 16384/1200/1000\nLTE 사장님 통합형 120 ")
				&& lgu.contains("\nLTE 사장님 망내  52 1536/-/-\n"));
	}

	@Test
	public void carrierPrefixesSplitTheWholeListWithoutOverlap() {
		// An empty prefix gives the whole catalogue, and the three carrier lists must add up to
		// its size.
		int all = PlanAdapter.getPlanList("").size();
		assertEquals(all, PlanAdapter.getPlanList("SKT").size() + PlanAdapter.getPlanList("KT").size()
				+ PlanAdapter.getPlanList("LGU").size());
		// Prefix matching ignores case, so "kt" gives the same rows as "KT".
		assertEquals(plans("KT"), plans("kt"));
		for (String carrier : new String[] { "SKT", "KT", "LGU" }) {
			HashSet<String> names = new HashSet<String>();
			for (PlanAdapter p : PlanAdapter.getPlanList(carrier)) {
				assertTrue(p.getClass().getSimpleName().startsWith(carrier + "_"));
				// Within one carrier no two plans may print the same name.
				assertTrue("two rows " + p, names.add(p.toString()));
			}
		}
		assertEquals(0, PlanAdapter.getPlanList("XYZ").size());
	}

	@Test
	public void chosenPlanSurvivesRestartWithAdjustedAllowances() {
		FragmentSupportActivity main = AppDriver.start(FragmentSupportActivity.class, AppDriver.launcherIntent());
		// Steps after the country: carrier, plan, the data, call and message choices, then reset
		// day 15; the finish step stays open until the next on the following line.
		wizard(main, "LG U+", "LTE 선택형 요금제", "데이터 1 GB", "음성 200분", "문자 500건", "15");
		AppDriver.next(main);
		// After reload the selection plan keeps type 1, 1 GB as 1024 MB, 200 min, 500 msgs, day 15
		// and outgoing-only calls.
		assertEquals("LGU_LTE_SELECTION 1 1024/200/500 15 true", state(restart()));
		main.showDialog(new AdjustPhonePlanDialogFragment());
		View dialog = AppDriver.dialog(main).getMainView();
		EditText data = AppDriver.find(dialog, EditText.class);
		ViewGroup box = (ViewGroup) data.getParent();
		data.setText("2048");
		((EditText) box.getChildAt(box.indexOfChild(data) + 2)).setText("");
		// Unchecking this box is what turns callOutgoingOnly false in the reloaded plan.
		AppDriver.find(dialog, CheckBox.class).setChecked(false);
		AppDriver.next(main);
		assertEquals("LGU_LTE_SELECTION 1 2048/-/500 15 false", state(restart()));
	}

	@Test
	public void fixedSelectionAndCustomPlansReloadAndABadNameFallsBack() {
		GeneticPlanAdapter ring = new LGU_RING(LGU_RING.RING_SMART_24);
		ring.init(table("resetDate", "31"));
		GeneticPlanAdapter back = save(ring);
		assertEquals("LGU_RING 24 300/0/0 31 true", state(back));
		// totalRing is not part of state(), so the ring total is checked on its own.
		assertEquals(28000, ((LGU_RING) back).totalRing);
		GeneticPlanAdapter kiri = new SKT_LTE_MATCHUM(SKT_LTE_MATCHUM.SKT_LTE_T_KIRI_MATCHUM);
		// The key "SelectionPlanAdapter_1" carries the first choice; 3072 reloads as the data
		// allowance.
		kiri.init(table("resetDate", "3", "SelectionPlanAdapter_1", "3072"));
		back = save(kiri);
		assertEquals("SKT_LTE_MATCHUM 10 3072/0/0 3 true", state(back));
		assertEquals(-1, ((SelectionPlanAdapter) back).getNextDialog(1));
		GeneticPlanAdapter custom = new SKT_LTE_CUSTOM();
		// A custom plan takes data, call and message straight from the table and reloads with type
		// 0.
		custom.init(table("resetDate", "7", "data", "3000", "call", "90", "message", "40"));
		assertEquals("SKT_LTE_CUSTOM 0 3000/90/40 7 true", state(save(custom)));
		// A stored class name that does not exist and one that is not a plan both load as
		// DefaultPlanAdapter, named plan_none.
		for (String gone : new String[] { "kr.mirino.phoneusage.planadapter.SKT_GONE", "java.lang.String" }) {
			Cons.getSharedPreferences(ctx).edit().putString("plan_adapter", gone).commit();
			GeneticPlanAdapter fallback = restart();
			assertEquals(DefaultPlanAdapter.class, fallback.getClass());
			assertEquals(ctx.getString(R.string.plan_none), fallback.toString());
		}
	}

	@Test
	public void overviewShowsThisBillingMonthOnTheMainScreen() throws Exception {
		GeneticPlanAdapter plan = new LGU_RING(LGU_RING.LTE_JUNIOR_42);
		plan.resetDate = 5;
		save(plan);
		long month = DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
		UsageUtil.updateDataUsage(ctx, DataUsageProvider.URI_DATA_MONTH, month, 512000);
		// Last month's large data row must not reach this month's figures.
		UsageUtil.updateDataUsage(ctx, DataUsageProvider.URI_DATA_MONTH, month - 1, 9999999);
		UsageUtil.updateCallUsage(ctx, CallUsageProvider.URI_CALL_MONTH, month, 600, 300);
		UsageUtil.updateMessageUsage(ctx, MessageUsageProvider.URI_MSG_MONTH, month, 30, 7);
		FragmentSupportActivity main = AppDriver.start(FragmentSupportActivity.class, AppDriver.launcherIntent());
		assertNull(AppDriver.dialog(main));
		View overview = main.findViewById(R.id.overview_holder);
		AppDriver.png(main.getWindow().getDecorView(), "plan-overview");
		// Data is stored in KB: 512000 / 1024 = 500.0 MB, and 1536 - 500 = 1036 left. Calls are in
		// seconds and only the first value counts for this outgoing-only plan: 600 / 60 = 10 min,
		// 346 - 10 = 336 left. Messages are unlimited; 1500 rings of 52000 leave 50500.
		assertEquals("500.0 MB\n1036.0 MB left\n10 min\n336 min left\n30 msgs\nUnlimited\n1500 rings\n50500 rings left\n",
				AppDriver.texts(overview));
		// Progress is truncated, in view order: 500/1536 = 32.5 gives 32, 10/346 gives 2,
		// unlimited messages give 0, 1500/52000 gives 2.
		assertEquals("32 2 0 2 ", percents(overview));
		int remain = PlanAdapter.getAdapter(ctx).getResetRemainDays(ctx);
		assertTrue(remain >= 1 && remain <= 31);
	}

	@Test
	public void planInfoAtTheWizardsLastStepListsRingsAndCalculator() {
		FragmentSupportActivity main = AppDriver.start(FragmentSupportActivity.class, AppDriver.launcherIntent());
		wizard(main, "LG U+", "LTE 청소년 19", "15");
		View finish = AppDriver.dialog(main).getMainView();
		AppDriver.find(finish, EditText.class).setText("10");
		assertTrue(AppDriver.texts(finish), AppDriver.texts(finish).contains("LTE 청소년 19\n- Data: 350.0 MB\n- Call: 0 min\n"
				+ "- Message: 1000 msgs\n- Reset day: 15\n- 기본제공: 20000 링 \n10\n1500 rings\n"));
		// Built directly, without the wizard, the plan reports reset day 1 and shows no calculator
		// field.
		View junior42 = new LGU_RING(LGU_RING.LTE_JUNIOR_42).getPlanInfo(main);
		assertTrue(AppDriver.texts(junior42).contains("- Message: Unlimited\n- Reset day: 1\n- 기본제공: 52000 링"));
		assertNull(AppDriver.find(junior42, EditText.class));
	}

	@Test
	public void usageCountsAgainstLimitsAndUnlimitedShowsNoPercent() {
		long month = DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
		UsageUtil.updateDataUsage(ctx, DataUsageProvider.URI_DATA_MONTH, month, 2048);
		UsageUtil.updateCallUsage(ctx, CallUsageProvider.URI_CALL_MONTH, month, 60, 3000);
		UsageUtil.updateMessageUsage(ctx, MessageUsageProvider.URI_MSG_MONTH, month, 50, 0);
		long today = DateUtil.getTime(Calendar.getInstance(), Calendar.DATE);
		// A message exception of 20 for today comes off the month's 50, leaving 30 msgs.
		ExceptionUtil.add(ctx, "msg", today, 20, 0);
		PlanAdapter.mPlanAdapter = new SKT_LTE(SKT_LTE.LTE_SILVER_SMART);
		// With incoming calls counted, (60 + 3000) / 60 = 51 min.
		PlanAdapter.mPlanAdapter.callOutgoingOnly = false;
		UsageManager um = new UsageManager(ctx);
		assertEquals("100 2.0 MB 0.0 MB left", usage(um.getDataMonthUsage()));
		assertEquals("100 51 min 0 min left", usage(um.getCallMonthUsage()));
		// 30 used and 50 left make 80; 30/80 = 37.5 truncates to 37. Data and calls are used up,
		// so they show 100 and 0 left.
		assertEquals("37 30 msgs 50 msgs left", usage(um.getMessageMonthUsage()));
		PlanAdapter.mPlanAdapter = new KT_UNLIMITED(KT_UNLIMITED.UNLIMITED_3G_129);
		um = new UsageManager(ctx);
		assertEquals("0 2.0 MB Unlimited", usage(um.getDataMonthUsage()));
		// This plan keeps outgoing-only calls, so only 60 s count: 1 min. Unlimited limits show 0
		// percent.
		assertEquals("0 1 min Unlimited", usage(um.getCallMonthUsage()));
		assertEquals("0 30 msgs Unlimited", usage(um.getMessageMonthUsage()));
	}

	@Test
	public void billingMonthsTurnOnTheResetDayAndRemainingDaysReachIt() {
		// A date before the reset day falls in the billing month that began in the previous
		// calendar month.
		assertEquals(20231225, key(25, 20240124));
		assertEquals(20240125, key(25, 20240125));
		// Reset day 31 clamps to February's last day, and 30 March still belongs to the month
		// begun on 29 February. Reset 0 starts on the 1st.
		assertEquals(20240131, key(31, 20240228));
		assertEquals(20240229, key(31, 20240229));
		assertEquals(20240229, key(31, 20240330));
		assertEquals(20240331, key(31, 20240331));
		assertEquals(20240401, key(0, 20240401));
		LocalDate today = LocalDate.now();
		int min = 99;
		for (int reset = 1; reset <= 31; reset++) {
			long start = key(reset, DateUtil.getTime(Calendar.getInstance(), Calendar.DATE));
			YearMonth next = YearMonth.of((int) start / 10000, (int) start / 100 % 100).plusMonths(1);
			// Expected is the days from today to the next reset day, clamped to the next month's
			// length.
			long expected = ChronoUnit.DAYS.between(today, next.atDay(Math.min(reset, next.lengthOfMonth())));
			int remain = PlanAdapter.mPlanAdapter.getResetRemainDays(ctx);
			assertEquals("reset " + reset, expected, remain);
			min = Math.min(min, remain);
		}
		// Over all reset days the smallest gap is 1, on the day before a reset; it is never 0.
		assertEquals(1, min);
	}

	private static String a(int v) {
		// Maps NO_LIMIT to "-" so unlimited allowances read the same in every expected string.
		return v == PlanAdapter.NO_LIMIT ? "-" : String.valueOf(v);
	}

	private static String plans(String carrier) {
		StringBuilder sb = new StringBuilder();
		for (PlanAdapter p : PlanAdapter.getPlanList(carrier)) {
			GeneticPlanAdapter g = (GeneticPlanAdapter) p;
			sb.append(g).append(' ').append(a(g.data)).append('/').append(a(g.call)).append('/').append(a(g.message)).append('\n');
		}
		return sb.toString();
	}

	private static String state(GeneticPlanAdapter p) {
		return p.getClass().getSimpleName() + " " + p.type + " " + a(p.data) + "/" + a(p.call) + "/" + a(p.message) + " "
				+ p.resetDate + " " + p.callOutgoingOnly;
	}

	private static String usage(UsageManager.Usage u) {
		return u.percent + " " + u.usedString + " " + u.leftString;
	}

	/**
	 * Reads the arguments as key, value pairs; an odd count throws on the last key.
	 */
	private static Hashtable<String, String> table(String... kv) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			t.put(kv[i], kv[i + 1]);
		}
		return t;
	}

	/**
	 * Replaces the cached adapter so that DateUtil's month key uses this reset day, which is what
	 * the assertions above show.
	 */
	private static long key(int reset, long day) {
		PlanAdapter.mPlanAdapter = new CustomPlanAdapter();
		PlanAdapter.mPlanAdapter.resetDate = reset;
		return DateUtil.getTime(DateUtil.getCalendarFromFormatedTime(day), Calendar.MONTH);
	}

	/**
	 * Collects ProgressBar values depth-first, in child order, each followed by a space.
	 */
	private static String percents(View v) {
		if (v instanceof ProgressBar) {
			return ((ProgressBar) v).getProgress() + " ";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += percents(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/**
	 * Returns the plan as it reloads from preferences, not the object passed in.
	 */
	private GeneticPlanAdapter save(GeneticPlanAdapter p) {
		p.saveSetting(ctx);
		PlanAdapter.setNewAdapter(ctx, p);
		return restart();
	}

	private GeneticPlanAdapter restart() {
		PlanAdapter.mPlanAdapter = null;
		return PlanAdapter.getAdapter(ctx);
	}

	/**
	 * The country comes first, then each row is chosen and followed by next, so the caller stands
	 * at the step after the last row.
	 */
	private static void wizard(FragmentSupportActivity main, String... rows) {
		AppDriver.choose(main, Locale.KOREA.getDisplayCountry());
		AppDriver.next(main);
		for (String row : rows) {
			AppDriver.choose(main, row);
			AppDriver.next(main);
		}
	}
}
