/*
 * Walks the plan-setting dialogs end to end, using the SettingsRowsTest helpers to open screens,
 * type values and read what is shown. One test takes a selection plan from the first-launch prompt
 * and steps Back at every stage. The other enters typed allowances for two plans from settings and
 * then picks a couple plan. Each test checks that Next stays off until a choice or input is made,
 * and then checks the summary, the header and the stored plan.
 */
package kr.mirino.phoneusage;

import static kr.mirino.phoneusage.AppDriver.choose;
import static kr.mirino.phoneusage.AppDriver.next;
import static kr.mirino.phoneusage.SettingsRowsTest.nextOn;
import static kr.mirino.phoneusage.SettingsRowsTest.shown;
import static kr.mirino.phoneusage.SettingsRowsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Locale;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanWizardTest {
	/**
	 * The country row's label is Korea's name in the JVM's default locale, so the lookup matches
	 * whatever language the test runs in.
	 */
	static final String KOREA = Locale.KOREA.getDisplayCountry();

	static void back(FragmentSupportActivity m) {
		AppDriver.tap(m, R.id.button_negative);
	}

	static String header(FragmentSupportActivity m) {
		return ((TextView) m.findViewById(R.id.plan_name)).getText().toString();
	}

	/** First-launch prompt, KT selection plan: Next waits for a choice, Back returns a step. */
	@Test
	public void selectionPlanWithBackOnEveryStep() {
		FragmentSupportActivity m = SettingsRowsTest.main(false);
		String[] steps = { KOREA, "KT", "LTE 선택형 요금제", "데이터 750 MB", "음성 250분", "문자 50건", "15" };
		// Every step is visited twice: Next must be off before choosing; from the second step on,
		// Back returns to the previous one, which still lists its choice. That choice is made
		// again and Next pressed before choosing the current step.
		for (int i = 0; i < steps.length; i++) {
			assertFalse(steps[i], nextOn(m));
			if (i > 0) {
				back(m);
				assertTrue(shown(m), shown(m).contains(steps[i - 1]));
				choose(m, steps[i - 1]);
				next(m);
			}
			choose(m, steps[i]);
			next(m);
		}
		// After the seventh step, the reset day, the summary dialog lists the chosen allowances.
		String finish = shown(m);
		assertTrue(finish, finish.contains("LTE 선택형 요금제\n- Data: 750.0 MB\n- Call: 250 min\n- Message: 50 msgs\n- Reset day: 15"));
		// Back from the summary returns to the reset-day list; the first next after re-choosing 15
		// reaches the summary again and the second one finishes.
		back(m);
		choose(m, "15");
		next(m);
		next(m);
		assertEquals("LTE 선택형 요금제", header(m));
		String screen = SettingsRowsTest.screen(m);
		assertTrue(screen, screen.contains("750.0 MB left") && screen.contains("250 min left") && screen.contains("50 msgs left"));
		// Clearing the cached adapter makes getAdapter load the plan from the stored settings, so
		// the asserts check what was saved rather than the object still in memory.
		PlanAdapter.mPlanAdapter = null;
		assertEquals(750, PlanAdapter.getAdapter(m).data);
		assertEquals(15, PlanAdapter.getAdapter(m).getResetDate());
	}

	/** From settings: typed allowances of "other" and SKT_LTE_CUSTOM, then a couple plan. */
	@Test
	public void typedAndCouplePlansFromSettings() {
		FragmentSupportActivity m = SettingsRowsTest.main(true);
		// Only the entries before the last are chosen; the last entry is the header expected after
		// saving, so "Other" leads to the header "Custom plan".
		String[][] walks = { { "Other", "Custom plan" }, { KOREA, "SKT", "LTE 요금제 직접 입력", "LTE 요금제 직접 입력" } };
		for (String[] walk : walks) {
			SettingsRowsTest.row(m, R.string.setting_change_plan);
			for (int i = 0; i < walk.length - 1; i++) {
				choose(m, walk[i]);
				next(m);
			}
			// The three typed values are the data in MB, the call minutes and the message count,
			// in the order the summary lists them.
			for (String v : new String[] { "3000", "100", "50" }) {
				assertFalse(nextOn(m));
				type(m, v);
				assertTrue(nextOn(m));
				// On the last field, clearing the text turns Next off again; Back must show the
				// 100 typed earlier before the test moves forward and retypes 50.
				if (v.equals("50")) {
					type(m, "");
					assertFalse(nextOn(m));
					back(m);
					assertEquals("100", AppDriver.find(AppDriver.dialog(m).getMainView(), EditText.class).getText().toString());
					next(m);
					type(m, v);
				}
				next(m);
			}
			choose(m, "1");
			next(m);
			assertTrue(shown(m), shown(m).contains("- Data: 3000.0 MB\n- Call: 100 min\n- Message: 50 msgs"));
			next(m);
			assertEquals(walk[walk.length - 1], header(m));
			m.onBackPressed();
			AppDriver.idle();
			String screen = SettingsRowsTest.screen(m);
			assertTrue(screen, screen.contains("3000.0 MB left") && screen.contains("100 min left"));
		}
		// Typed figures left behind by Back do not stick to the couple plan chosen instead.
		SettingsRowsTest.row(m, R.string.setting_change_plan);
		for (String s : new String[] { KOREA, "SKT", "LTE 요금제 직접 입력" }) {
			choose(m, s);
			next(m);
		}
		type(m, "9");
		next(m);
		back(m);
		back(m);
		choose(m, "LTE 커플 52");
		next(m);
		// The couple plan asks for the partner's number, and Next stays off until one is typed.
		assertFalse(nextOn(m));
		type(m, "010-1234-5678");
		next(m);
		choose(m, "1");
		next(m);
		// The summary shows the allowances of the chosen price, not the 9 typed earlier.
		assertTrue(shown(m), shown(m).contains("LTE 커플 52\n- Data: 2662.0 MB\n- Call: 250 min"));
		next(m);
		assertEquals("LTE 커플 52", header(m));
		// The number was typed with dashes, yet both exception lists match its digits-only form.
		assertTrue(CallUsageExceptionUtil.isExcepted(m, "01012345678") && MessageUsageExceptionUtil.isExcepted(m, "01012345678"));
	}
}
