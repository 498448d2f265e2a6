/*
 * Shows a ViewPager with two radio-button tabs kept in step with the pager. Tab clicks change the
 * page, and page changes check the matching tab and give it fake-bold text. The adapter must be
 * set through setSubFragmentPager before onCreateView and setActionBar, because both read it. When
 * the adapter's second tab name is empty, that tab is disabled and its clicks are ignored.
 * onResume asks the adapter to update each time the fragment comes back.
 */
package kr.mirino.phoneusage.activity.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.activity.ui.ActionBar;

public class SubFragment extends Fragment implements View.OnClickListener {

	private SubFragmentPagerAdapter adapter;
	private ViewPager subPager;
	private ActionBar mActionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field so the page listener and onClick can find the tabs later.
		view = inflater.inflate(R.layout.fragment_sub, null);
		
		subPager = (ViewPager)view.findViewById(R.id.sub_pager);
		subPager.setOnPageChangeListener(subPageChangedListener);
		view.findViewById(R.id.tab_1).setOnClickListener(this);
		view.findViewById(R.id.tab_2).setOnClickListener(this);
		
		subPager.setAdapter(adapter);
		
		RadioButton tab1 = (RadioButton)view.findViewById(R.id.tab_1);
		RadioButton tab2 = (RadioButton)view.findViewById(R.id.tab_2);

		// The starting state mirrors page 0: the first tab is checked and bold, the second is not.
		tab1.setPaintFlags(tab1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		tab2.setPaintFlags(tab2.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
		
		tab1.setChecked(true);
		tab1.setText(adapter.getTabName()[0]);
		tab2.setText(adapter.getTabName()[1]);

		// The second tab is only usable when the adapter provides a name for it
		if(TextUtils.isEmpty(adapter.getTabName()[1])){
			tab2.setEnabled(false);
		}else{
			tab2.setEnabled(true);
		}
		
		return view;
	}

	public void setSubFragmentPager(SubFragmentPagerAdapter adapter) {
		this.adapter = adapter;
	}

	private View view;
	
	/**
	 * Keeps the check mark and the bold flag on the tab of the selected page. Positions other than
	 * 0 and 1 change nothing.
	 */
	private ViewPager.OnPageChangeListener subPageChangedListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			RadioButton tab1 = (RadioButton)view.findViewById(R.id.tab_1);
			RadioButton tab2 = (RadioButton)view.findViewById(R.id.tab_2);
			switch (position) {
			case 0:
				tab1.setChecked(true);
				
				tab1.setPaintFlags(tab1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				tab2.setPaintFlags(tab2.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
				
				break;

			case 1:
				tab2.setChecked(true);
				
				tab2.setPaintFlags(tab2.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				tab1.setPaintFlags(tab1.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
	};

	public ViewPager getSubPager() {
		return subPager;
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.update();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_1:
			subPager.setCurrentItem(0);
			break;
		case R.id.tab_2:
			// Reads the tab's text again, so a tab with an empty name never moves the pager.
			if(!TextUtils.isEmpty(((RadioButton)view.findViewById(R.id.tab_2)).getText().toString())){
				subPager.setCurrentItem(1);
			}
			break;
		}
		
	}

	public void setActionBar(ActionBar actionBar) {
		mActionBar = actionBar;
		// The title is the adapter's toString().
		mActionBar.setTitle(adapter.toString());
	}
}
