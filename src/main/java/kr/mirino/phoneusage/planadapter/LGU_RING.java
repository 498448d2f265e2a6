/*
 * Describes LG U+ ring plans, where usage draws on a pool of rings held in totalRing alongside the
 * inherited data, call and message fields. setType fills the pool and whichever other allowances
 * the plan has. getOverview and getPlanInfo extend the views built by the parent class with ring
 * figures, and toString names the plan from its code.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.UsageManager;

public class LGU_RING extends GeneticPlanAdapter {
	public static final int RING_MINI = 13;
	public static final int RING_SMART_19 = 19;
	public static final int RING_BASIC = 20;
	public static final int RING_SMART_24 = 24;
	public static final int RING_SMART_34 = 34;
	public static final int RING_MOONJA_PREMIUM = 27;
	public static final int RING_SMART_44 = 44;
	public static final int RING_SMART_54 = 54;
	public static final int LTE_JUNIOR_19 = 190;
	public static final int LTE_JUNIOR_24 = 240;
	public static final int LTE_JUNIOR_34 = 340;
	public static final int LTE_JUNIOR_42 = 420;
	public static final int LTE_JUNIOR_50 = 500;

	/**
	 * Ring pool for the current plan; only setType assigns it, and getPlanInfo shows it.
	 */
	public int totalRing;

	public LGU_RING() {

	}

	public LGU_RING(int planType) {
		setType(planType);
	}

	@Override
	public void setType(int planType) {
		mTickerContentDefault = "rdcm";
		this.type = planType;
		// There is no reset or default branch, so fields a case does not assign, and every field
		// for an unknown code, keep their earlier values.
		switch (planType) {
		case RING_BASIC:
			totalRing = 30000;
			break;
		case RING_SMART_19:
			data = 100;
			totalRing = 20000;
			break;
		case RING_SMART_24:
			data = 300;
			totalRing = 28000;
			break;
		case RING_SMART_34:
			data = 500;
			totalRing = 31000;
			break;
		case RING_SMART_44:
			data = 1024;
			totalRing = 51000;
			break;
		case RING_SMART_54:
			data = 2048;
			totalRing = 61000;
			break;

		case RING_MOONJA_PREMIUM:
			message = 3000;
			totalRing = 30000;
			break;
		case RING_MINI:
			totalRing = 15500;
			break;

		case LTE_JUNIOR_19:
			totalRing = 20000;
			message = 1000;
			data = 350;
			break;
		case LTE_JUNIOR_24:
			totalRing = 28000;
			message = 1000;
			data = 500;
			break;
		case LTE_JUNIOR_34:
			totalRing = 34000;
			message = 1000;
			data = 750;
			break;
		case LTE_JUNIOR_42:
			totalRing = 52000;
			// Integer division derives calls from rings: 52000 / 150 = 346 (346.67 truncated), and
			// 60000 / 150 = 400 in the next case.
			call = totalRing / 150;
			message = NO_LIMIT;
			data = 1536;
			break;
		case LTE_JUNIOR_50:
			totalRing = 60000;
			call = totalRing / 150;
			message = NO_LIMIT;
			data = 2248;
			break;
		}
	}

	@Override
	public View getOverview(Activity activity) {
		// Relies on the parent returning a LinearLayout whose tag is the UsageManager; otherwise
		// the casts throw ClassCastException.
		LinearLayout ll = (LinearLayout) super.getOverview(activity);
		UsageManager um = (UsageManager) ll.getTag();
		UsageManager.Usage usage = um.getRingMonthUsage();
		return addCustomOverview(activity, ll, R.drawable.overview_button_ring, usage.percent, usage.usedString, usage.leftString);
	}

	@Override
	public View getPlanInfo(Activity activity) {
		View v = super.getPlanInfo(activity);
		// The parent's view carries its info TextView as its tag, so the ring total is appended to
		// that text.
		TextView textView = (TextView) v.getTag();
		textView.append("\n- 기본제공: " + totalRing + " 링 ");

		if (type != LTE_JUNIOR_42) {
			addPlanCalculator(activity, v);
		}

		return v;
	}

	@Override
	public String toString() {
		String str = "";
		switch (type) {
		case LGU_RING.RING_MINI:
			str = "링 미니";
			break;
		case LGU_RING.RING_BASIC:
			str = "링 베이직";
			break;
		case LGU_RING.RING_MOONJA_PREMIUM:
			str = "링 프리미엄";
			break;
		case LGU_RING.LTE_JUNIOR_19:
		case LGU_RING.LTE_JUNIOR_24:
		case LGU_RING.LTE_JUNIOR_34:
		case LGU_RING.LTE_JUNIOR_42:
		case LGU_RING.LTE_JUNIOR_50:
			// Junior codes are the shown number times 10, so 340 / 10 shows as 34.
			str = "LTE 청소년 " + type / 10;
			break;
		default:
			str = "링 스마트 " + type;
			break;
		}
		return str;
	}

	@Override
	public int getSentMMSWeight() {
		// Counts each sent MMS with weight 2, against 1 in KT_UNLIMITED.
		return 2;
	}
}
