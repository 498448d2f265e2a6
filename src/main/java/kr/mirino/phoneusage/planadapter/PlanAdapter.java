/*
 * Chooses, stores and hands out the phone plan that usage is measured against, and lists the plans
 * offered for a carrier. getAdapter builds one shared GeneticPlanAdapter on first use, from the
 * class name saved under "plan_adapter" in the Cons preferences, and falls back to
 * DefaultPlanAdapter. setNewAdapter saves a new class name, stops PhoneUsageService, drops the
 * cached adapter and loads it again. When the reset date changes, it calls regenerateMonthUsage to
 * delete and rebuild the monthly call, data and message tables. Subclasses supply the
 * plan-specific views, setup dialog, stored settings and reset date through the abstract methods.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.phoneadapter.PhoneAdapter;
import kr.mirino.phoneusage.service.PhoneUsageService;

public abstract class PlanAdapter {
	public static final int NO_LIMIT = -1329812301;
	protected Context mContext;

	/**
	 * Process-wide cache that getAdapter fills. Null means the next getAdapter call builds the
	 * adapter again from preferences.
	 */
	public static GeneticPlanAdapter mPlanAdapter = null;

	/**
	 * Returns the cached adapter if there is one. Otherwise it creates the adapter once and keeps
	 * it until setNewAdapter clears the cache.
	 */
	public static GeneticPlanAdapter getAdapter(Context context) {

		if (mPlanAdapter == null) {

			SharedPreferences pref = Cons.getSharedPreferences(context);
			// A missing key means no plan class has been saved yet, so the default plan is used.
			String planAdapter = pref.getString("plan_adapter", null);

			if (planAdapter == null) {
				mPlanAdapter = new DefaultPlanAdapter(context);
			} else {
				try {
					// The saved class needs a public no-argument constructor. The new instance
					// gets its state from init(Context), not from constructor arguments.
					mPlanAdapter = (GeneticPlanAdapter) Class.forName(planAdapter).newInstance();
					mPlanAdapter.init(context);
				} catch (Exception e) {
					e.printStackTrace();
					mPlanAdapter = new DefaultPlanAdapter(context);
				}
			}
		}
		return mPlanAdapter;
	}

	/**
	 * Returns true only when the reset dates differ and the month tables were rebuilt.
	 */
	public static boolean setNewAdapter(Context context, PlanAdapter planAdapter) {

		boolean needToRegenerateMonthUsage = false;

		// save plan
		SharedPreferences pref = Cons.getSharedPreferences(context);
		SharedPreferences.Editor edit = pref.edit();
		// Only the class name is stored. Constructor arguments such as a plan type are not, so the
		// reloaded adapter is whatever the no-argument constructor plus init(Context) produce.
		edit.putString("plan_adapter", planAdapter.getClass().getName());
		// commit writes synchronously, so the getAdapter reload below reads the new name.
		edit.commit();

		// This comparison must come before the cache is cleared. If an adapter is already cached,
		// it is compared with the new plan. If none is cached, getAdapter loads one from the name
		// just saved.
		if (getAdapter(context).getResetDate() != planAdapter.getResetDate()) {
			needToRegenerateMonthUsage = true;
		}
		Intent i = new Intent(context, PhoneUsageService.class);
		// The usage service is stopped before the adapter is swapped. Nothing in this method
		// starts it again.
		context.stopService(i);
		// Clearing the cache makes getAdapter rebuild the adapter from the saved class name.
		mPlanAdapter = null;
		getAdapter(context);
		Cons.log("bulk call insert asfds needToRegenerateMonthUsage " + needToRegenerateMonthUsage);

		if (needToRegenerateMonthUsage) {
			regenerateMonthUsage(context);
		}
		return needToRegenerateMonthUsage;
	}

	/**
	 * Deletes every row of the three monthly tables (no selection is given), then rebuilds them
	 * from the detailed records.
	 */
	public static void regenerateMonthUsage(Context context) {
		int deleteCall = context.getContentResolver().delete(CallUsageProvider.URI_CALL_MONTH, null, null);
		int deleteData = context.getContentResolver().delete(DataUsageProvider.URI_DATA_MONTH, null, null);
		int deletemsg = context.getContentResolver().delete(MessageUsageProvider.URI_MSG_MONTH, null, null);

		Cons.log("delete month data  deleteCall " + deleteCall + " deleteData " + deleteData + " deletemsg " + deletemsg);

		// The rebuild runs only after all three deletes, so fresh rows are not removed. Exception
		// month usage is rebuilt last.
		PhoneAdapter.getAdapter(context).regenerateCallMonthUsage(context);
		PhoneAdapter.getAdapter(context).regenerateDataMonthUsage(context);
		PhoneAdapter.getAdapter(context).regenerateMessageMonthUsage(context);

		CallUsageExceptionUtil.regenerateCallExceptionMonthUsage(context);
		MessageUsageExceptionUtil.regenerateMsgExceptionMonthUsage(context);
	}

	/**
	 * Builds new instances of every known plan on each call and keeps those whose class simple
	 * name starts with the upper-cased carrier name.
	 */
	public static ArrayList<PlanAdapter> getPlanList(String carriername) {
		PlanAdapter[] planarray = {
				new SKT_NORMAL(),
				new SKT_LTE_MATCHUM(SKT_LTE_MATCHUM.SKT_LTE_MATCHUM),
				new SKT_LTE_MATCHUM(SKT_LTE_MATCHUM.SKT_LTE_T_KIRI_MATCHUM),
				new SKT_LTE_UNLIMITED(69),
				new SKT_LTE_UNLIMITED(75),
				new SKT_LTE_UNLIMITED(85),
				new SKT_LTE_UNLIMITED(100),
				new SKT_LTE_UNLIMITED(35),
				new SKT_LTE_UNLIMITED(45),
				new SKT_LTE_UNLIMITED(55),
				new SKT_LTE_UNLIMITED(65),
				new SKT_LTE_CUSTOM(),
				new SKT_LTE(34),
				new SKT_LTE(42),
				new SKT_LTE(52),
				new SKT_LTE(62),
				new SKT_LTE(72),
				new SKT_LTE(85),
				new SKT_LTE(100),
				new SKT_LTE(SKT_LTE.LTE_GOLDEN_AGE_15),
				new SKT_LTE(SKT_LTE.LTE_GOLDEN_AGE_34),
				new SKT_LTE(SKT_LTE.LTE_SILVER_SMART),
				new SKT_LTE(SKT_LTE.LTE_SILVER_SMART_15),
				new SKT_LTE_COUPLE(52),
				new SKT_LTE_COUPLE(62),
				new SKT_LTE_COUPLE(72),
				new SKT_LTE_COUPLE(85),
				new SKT_LTE_COUPLE(100),
				new SKT_LTE_TING(24),
				new SKT_LTE_TING(34),
				new SKT_LTE_TING(42),
				new SKT_LTE_TING(52),
				new SKT_LTE_DATA(180),
				new SKT_LTE_DATA(250),
				new SKT_LTE_DATA(330),
				new SKT_LTE_TABLET(35),
				new SKT_LTE_TABLET(45),
				new SKT_ALLINONE(34),
				new SKT_ALLINONE(44),
				new SKT_ALLINONE(54),
				new SKT_ALLINONE(64),
				new SKT_ALLINONE(79),
				new SKT_ALLINONE(94),
				new SKT_ALLINONE_COUPLE(44),
				new SKT_ALLINONE_COUPLE(54),
				new SKT_ALLINONE_COUPLE(64),
				new SKT_ALLINONE_COUPLE(79),
				new SKT_ALLINONE_COUPLE(94),
				new SKT_ALLINONE_TING(34),
				new SKT_ALLINONE_TING(44),
				new SKT_TING_SMART(19),
				new SKT_TING_SMART(24),
				new SKT_TING_SMART(29),
				new SKT_TING_PLUS(14),
				new SKT_TING_PLUS(19),
				new SKT_TING_PLUS(24),
				new SKT_TING_PLUS(29),
				new SKT_FREE_VOICE(44),
				new SKT_FREE_VOICE(54),
				new SKT_FREE_VOICE(64),
				new SKT_FREE_VOICE(79),
				new SKT_FREE_VOICE(94),
				new SKT_FREE_VOICE(190),
				new SKT_FREE_VOICE(280),
				new SKT_FREE_VOICE(340),
				new SKT_FREE_VOICE(440),
				new SKT_FREE_VOICE(540),
				new SKT_FREE_VOICE(640),
				new SKT_FREE_VOICE(790),
				new SKT_FREE_VOICE(940),
				new SKT_TABLET(29),
				new SKT_TABLET(45),

				new KT_NORMAL(),
				new KT_LTE_SELECTION(KT_LTE_SELECTION.SELECTION),
				new KT_UNLIMITED(1067),
				new KT_UNLIMITED(1077),
				new KT_UNLIMITED(67),
				new KT_UNLIMITED(77),
				new KT_UNLIMITED(79),
				new KT_UNLIMITED(97),
				new KT_UNLIMITED(129),
				new KT_UNLIMITED(673),
				new KT_UNLIMITED(773),
				new KT_UNLIMITED(973),
				new KT_UNLIMITED(1293),
				new KT_UNLIMITED(35),
				new KT_UNLIMITED(45),
				new KT_UNLIMITED(55),
				new KT_UNLIMITED(65),
				new KT_UNLIMITED(75),
				new KT_UNLIMITED(85),
				new KT_UNLIMITED(100),
				new KT_UNLIMITED(125),
				new KT_LTE(340),
				new KT_LTE(420),
				new KT_LTE(520),
				new KT_LTE(550),
				new KT_LTE(620),
				new KT_LTE(650),
				new KT_LTE(720),
				new KT_LTE(750),
				new KT_LTE(850),
				new KT_LTE(1000),
				new KT_LTE(1250),
				new KT_LTE_AL(190),
				new KT_LTE_AL(240),
				new KT_LTE_AL(340),
				new KT_LTE_AL(420),
				new KT_LTE_AL(520),
				new KT_LTE(150),
				new KT_LTE_GOLDEN(1275),
				new KT_LTE_GOLDEN(150),
				new KT_LTE_GOLDEN(275),
				new KT_ITEEN(),
				new KT_I(6),
				new KT_I(0),
				new KT_I(1),
				new KT_I(2),
				new KT_I(7),
				new KT_I(3),
				new KT_I(4),
				new KT_I(5),
				new KT_I(8),
				new KT_MatChum(340),
				new KT_MatChum(440),
				new KT_MatChum(540),
				new KT_MatChum(640),
				new KT_MatChum(790),
				new KT_AL_SMART(190),
				new KT_AL_SMART(240),
				new KT_AL_SMART(340),
				new KT_AL_SMART(440),

				new LGU_NORMAL(),
				new LGU_LTE_SELECTION(LGU_LTE_SELECTION.SELECTION),
				new LGU_UNLIMITED(69),
				new LGU_UNLIMITED(79),
				new LGU_UNLIMITED(89),
				new LGU_UNLIMITED(99),
				new LGU_UNLIMITED(124),
				new LGU_UNLIMITED(34),
				new LGU_UNLIMITED(42),
				new LGU_UNLIMITED(52),
				new LGU_UNLIMITED(880),
				new LGU_UNLIMITED(885),
				new LGU_LTE(34),
				new LGU_LTE(42),
				new LGU_LTE(52),
				new LGU_LTE(62),
				new LGU_LTE(72),
				new LGU_LTE(85),
				new LGU_LTE(100),
				new LGU_LTE(120),
				new LGU_RING(190),
				new LGU_RING(240),
				new LGU_RING(340),
				new LGU_RING(420),
				new LGU_LTE(4034),
				new LGU_LTE(4042),
				new LGU_LTE(4052),
				new LGU_LTE(4062),
				new LGU_LTE(4072),
				new LGU_LTE(4085),
				new LGU_LTE(4100),
				new LGU_LTE(4120),
				new LGU_LTE(15),
				new LGU_UNLIMITED(434),
				new LGU_UNLIMITED(442),
				new LGU_UNLIMITED(452),
				new LGU_UNLIMITED(469),
				new LGU_UNLIMITED(479),
				new LGU_UNLIMITED(489),
				new LGU_UNLIMITED(499),

				new LGU_SMART(34),
				new LGU_SMART(44),
				new LGU_SMART(54),
				new LGU_SMART(64),
				new LGU_SMART(74),
				new LGU_SMART(94),


				new LGU_SMART_CGV(54),
				new LGU_SMART_CGV(64),
				new LGU_SMART_CGV(74),
				new LGU_SMART_CGV(94),

				new LGU_RING(19),
				new LGU_RING(24),

				new LGU_RING(34),
				new LGU_RING(44),
				new LGU_RING(54),

                new LGU_SMART(11),
                new LGU_RING(20),
                new LGU_RING(13),
                new LGU_RING(27),
				new LGU_PAD(2),
				new LGU_PAD(3),
				new LGU_PAD(4),
				new LGU_PAD(6),
				new LGU_PAD(9),
				new LGU_PAD(15),
		};

		ArrayList<PlanAdapter> planList = new ArrayList<PlanAdapter>();
		for (int i = 0; i < planarray.length; i++) {

			// For "kt" the prefix is "KT", which matches KT_LTE but not SKT_LTE, because that name
			// starts with "S". An empty name matches every plan, and a null name throws.
			if (planarray[i].getClass().getSimpleName().startsWith(carriername.toUpperCase()))
				planList.add(planarray[i]);
		}
		// The list keeps the order of the array above.
		return planList;
	}

	public abstract View getOverview(Activity activity);

	public abstract void setType(int type);

	/**
	 * setNewAdapter compares this value between the old and new plans to decide whether to rebuild
	 * the month tables.
	 */
	public abstract int getResetDate();

	public abstract void showPlanSetup(Context context);

	public abstract void saveSetting(Context context);

	/**
	 * Loads settings from a string map. SKT_LTE_MATCHUM, for example, reads "resetDate" and its
	 * selection keys from it.
	 */
	public abstract void init(Hashtable<String, String> series);

	/**
	 * getAdapter calls this right after reflective construction, so it must fully set up an
	 * instance made with the empty constructor.
	 */
	public abstract void init(Context context);

	public abstract View getPlanInfo(Activity planListActivity);
	
}
