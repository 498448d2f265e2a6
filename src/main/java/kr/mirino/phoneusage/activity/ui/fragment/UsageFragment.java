/*
 * Shows one kind of usage (data, calls, messages or extra data) in either a summary layout or a
 * graph layout, both chosen through the constructor. onCreateView inflates the layout and drops
 * the updater, and onResume builds a matching updater for that layout. onResume then schedules a
 * refresh and registers a receiver for data-update broadcasts, which onPause unregisters. Each
 * refresh posts a delayed message, and the handler calls updateSummary or updateGraph to match the
 * layout.
 */
package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.ui.GraphVerticalHolder;
import kr.mirino.phoneusage.callusage.CallUsageFragmentUpdater;
import kr.mirino.phoneusage.datausage.DataUsageFragmentUpdater;
import kr.mirino.phoneusage.msgusage.MessageUsageFragmentUpdater;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class UsageFragment extends Fragment {

	public static final int USAGE_DATA = 0;
	public static final int USAGE_CALL = 1;
	public static final int USAGE_MSG = 2;
	public static final int USAGE_DATA_EXTRA = 3;

	public static final int VIEW_SUMMARY = 0;
	public static final int VIEW_GRAPH = 1;
	
	private ViewGroup mainLayout;
	private UsageFragmentUpdater updater;

	private int mType;
	private int mPosition;

	/**
	 * Leaves both fields at 0, which gives USAGE_DATA shown as VIEW_SUMMARY.
	 */
	public UsageFragment(){
		
	}
	
	public UsageFragment(int type, int position) {
		mType = type;
		mPosition = position;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		switch (mPosition) {
		case VIEW_SUMMARY:
			mainLayout = (ViewGroup) inflater.inflate(
					R.layout.datausage_activity_overview, container, false);
			break;
		case VIEW_GRAPH:
			mainLayout = (ViewGroup) inflater.inflate(
					R.layout.datausage_activity_graph, container, false);
			// Graphs for anything other than data show two legend labels. Their icons take the
			// graph's label colors: index 1 for incoming and index 0 for outgoing.
			if (mType != USAGE_DATA) {
				mainLayout.findViewById(R.id.label_1).setVisibility(
						View.VISIBLE);
				mainLayout.findViewById(R.id.label_2).setVisibility(
						View.VISIBLE);
				
				int[] labelColor = ((GraphVerticalHolder)mainLayout.findViewById(R.id.days)).getLabelColor();
				mainLayout.findViewById(R.id.incoming_icon_1).setBackgroundColor(labelColor[1]);
				mainLayout.findViewById(R.id.outgoing_icon_1).setBackgroundColor(labelColor[0]);
				mainLayout.findViewById(R.id.incoming_icon_2).setBackgroundColor(labelColor[1]);
				mainLayout.findViewById(R.id.outgoing_icon_2).setBackgroundColor(labelColor[0]);
			}
			break;
		}
		Cons.log(this,"onCreateView " + this + " t " + mType);
		// A new layout needs a new updater, built on the next resume.
		updater = null;
		return mainLayout;
	}

	@Override
	public void onResume() {
		super.onResume();

		Cons.log("Usagefreamgn  "+ updater);
		
		// The updater is built on the first resume after each onCreateView, which created the
		// mainLayout it draws into.
		if(updater==null){
		
			switch (mType) {
			case USAGE_DATA:
				updater = new DataUsageFragmentUpdater(getActivity(),
						mainLayout);
				break;
			case USAGE_CALL:
				updater = new CallUsageFragmentUpdater(getActivity(),
						mainLayout);
				break;
			case USAGE_MSG:
				updater = new MessageUsageFragmentUpdater(getActivity(),
						mainLayout);
				break;

			// Extra data reuses the data updater, given the extra title from the plan adapter.
			case USAGE_DATA_EXTRA:
				updater = new DataUsageFragmentUpdater(getActivity(),
						mainLayout);
				((DataUsageFragmentUpdater) updater)
						.setExtra(PlanAdapter.getAdapter(getActivity())
								.getExtraTitle());

				break;
			}
		}

		updateContent();

		// Registered on each resume and unregistered in the matching onPause, so the receiver is
		// active only while the fragment is resumed.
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
			updateContent();
		}
	};

	/**
	 * Runs on the Looper of the thread that constructs the fragment, and reads mPosition to pick
	 * the summary or graph update.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (mPosition) {
			case VIEW_SUMMARY:
				updater.updateSummary();
				break;
			case VIEW_GRAPH:
				updater.updateGraph();

				break;
			}

			// Returning false reports the message as not handled by this callback.
			return false;
		}
	});

	private void updateContent() {
		// Each call posts its own message after 100 ms. Pending messages are never removed, so
		// calls in quick succession each cause an update.
		handler.sendEmptyMessageDelayed(0, 100);
	}
}
