package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.dodolapps.MirinoAppsV2;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Home page: the current plan's overview of this month's use, with the promoted-app banner under
 * it.
 */
public class MainFragment extends Fragment {

	private FrameLayout overview;
	private MirinoAppsV2 mirinoApps;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		overview = (FrameLayout) view.findViewById(R.id.overview_holder);
		// The banner is appended to the page's LinearLayout, below the overview.
		mirinoApps = new MirinoAppsV2(getActivity(), (LinearLayout) view.findViewById(R.id.apps_holder));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateOverview();
		mirinoApps.update("onResume");

		// Active only while the page is resumed, as in UsageFragment.
		getActivity().registerReceiver(updateReceiver,
				new IntentFilter("demo.galmoori.datausage.action.DATA_UPDATED"));
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(updateReceiver);
	}

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateOverview();
		}
	};

	/**
	 * The plan builds a new overview each time, so the old one is dropped first.
	 */
	private void updateOverview() {
		overview.removeAllViews();
		overview.addView(PlanAdapter.getAdapter(getActivity()).getOverview(getActivity()));
	}
}
