package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

/**
 * Title bar of the main screen. Clicks of its actionbar_* views go to the hosting activity when
 * it is a View.OnClickListener (FragmentSupportActivity switches on their ids).
 */
public class ActionBar extends LinearLayout {

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF263238);
		LayoutInflater.from(context).inflate(R.layout.actionbar, this);

		if (context instanceof View.OnClickListener) {
			int[] ids = { R.id.actionbar_menu, R.id.actionbar_logo, R.id.actionbar_home, R.id.actionbar_title, R.id.actionbar_setting };
			for (int id : ids) {
				findViewById(id).setOnClickListener((View.OnClickListener) context);
			}
		}
	}

	/**
	 * Null shows the app's name.
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.actionbar_title)).setText(title == null ? getContext().getString(R.string.app_name) : title);
	}

	/**
	 * The home button takes the menu's place while the menu is hidden, as the way back to the main
	 * page.
	 */
	public void setVisivilityMenu(boolean visible) {
		setVisible(R.id.actionbar_menu, visible);
		setVisible(R.id.actionbar_home, !visible);
	}

	public void setVisivilityCatalog(boolean visible) {
		setVisible(R.id.catalog_button, visible);
	}

	public void setVisivilitySetting(boolean visible) {
		setVisible(R.id.actionbar_setting, visible);
	}

	private void setVisible(int id, boolean visible) {
		findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
