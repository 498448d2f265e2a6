/*
 * A base dialog that inflates a shared framed layout with a title, a content area, a close button
 * and three action buttons, which subclasses fill in. Every setter reads mLayout, so they work
 * only after onCreateView has run; the subclasses here call them from onStart. Whether the dialog
 * is cancelable is stored as the close button's visibility and read back from it. A negative
 * button given no listener gets a default that dismisses this dialog and passes the dialog
 * recorded by setBackStack to FragmentSupportActivity.showDialog. Subclasses hand the same data
 * table on to the next dialog, so answers build up along the chain.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;

public class GeneticDialogFragment extends DialogFragment {

	/**
	 * Answer table shared along the dialog chain; subclasses fill it and pass the same instance to
	 * the next dialog.
	 */
	protected Hashtable<String, String> data;
	private DialogInterface.OnDismissListener mDismissListener;
	protected View mLayout;
	protected FragmentActivity activity;
	/**
	 * Dialog that the default negative button hands to showDialog; it is set at most once, by
	 * setBackStack.
	 */
	private GeneticDialogFragment mBackStack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.dialog, container, false);
		mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// consumes clicks on the dialog body
			}
		});
		mLayout.findViewById(R.id.button_close).setFocusable(false);
		mLayout.findViewById(R.id.button_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		return mLayout;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mDismissListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mDismissListener != null) {
			// The listener always receives null instead of the dialog, so listeners must not use
			// the argument.
			mDismissListener.onDismiss(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void dismiss() {
		// Exceptions from super.dismiss() are printed and not rethrown, so callers never see a
		// failed dismiss.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View getMainView() {
		return mLayout;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	protected Context getContext() {
		return getActivity();
	}

	/**
	 * Like every setter below, this needs mLayout from onCreateView and fails if called earlier.
	 */
	public void setTitle(String title) {
		((TextView) mLayout.findViewById(R.id.title)).setText(title);
	}

	public void setTitle(int title) {
		((TextView) mLayout.findViewById(R.id.title)).setText(title);
	}

	public void setEnablePositiveButton(boolean enabled) {
		mLayout.findViewById(R.id.button_positive).setEnabled(enabled);
	}
	
	public void setEnableNeutralButton(boolean enabled) {
		mLayout.findViewById(R.id.button_neutral).setEnabled(enabled);
	}

	public void setEnableNegativeButton(boolean enabled) {
		mLayout.findViewById(R.id.button_negative).setEnabled(enabled);
	}

	public void setPositiveButton(String title, View.OnClickListener listener) {
		setButton(R.id.button_positive, title, listener);
	}

	public void setNeutralButton(String title, View.OnClickListener listener) {
		setButton(R.id.button_neutral, title, listener);
	}

	/**
	 * An explicit listener is used as given. With null and a non-cancelable dialog the button gets
	 * no listener. With null and a cancelable dialog, a click dismisses and reopens mBackStack if
	 * one is set. If the dialog became non-cancelable by click time, it only dismisses and reopens
	 * when mBackStack is set, and otherwise does nothing.
	 */
	public void setNegativeButton(String title, View.OnClickListener listener) {
		setButton(R.id.button_negative, title,
				listener != null || !isCancelable() ? listener: new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isCancelable()){
							try {
								dismiss();
							} catch (Exception e) {
								return;
							}
							if(mBackStack != null )FragmentSupportActivity.showDialog(GeneticDialogFragment.this,mBackStack);
						} else if(mBackStack != null ){
							dismiss();
							FragmentSupportActivity.showDialog(GeneticDialogFragment.this,mBackStack);
						}
					}
				});
	}
	/**
	 * Only the first parent is kept; later calls are ignored.
	 */
	public void setBackStack(GeneticDialogFragment parent){
		if(mBackStack == null)mBackStack = parent;
	}

	@Override
	public void setCancelable(boolean cancelable) {
		if (!cancelable) {
			mLayout.findViewById(R.id.button_close).setVisibility(View.INVISIBLE);
			if(((Button) mLayout.findViewById(R.id.button_negative)).getText().toString().equals( getString(R.string.popup_close))){
				setEnableNegativeButton(false);
			}
		} else
			mLayout.findViewById(R.id.button_close).setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isCancelable() {
		// Only VISIBLE counts; INVISIBLE, as set above, means not cancelable.
		return mLayout.findViewById(R.id.button_close).getVisibility() == View.VISIBLE;
	}

	private void setButton(int id, String title,
			View.OnClickListener listener) {
		Button button = (Button) mLayout.findViewById(id);
		// Configuring a button also shows it.
		button.setVisibility(View.VISIBLE);
		button.setText(title);
		button.setOnClickListener(listener);
	}

	public void setView(View view) {
		LinearLayout content = (LinearLayout) mLayout
				.findViewById(R.id.content);
		// Old content is removed, so a repeated onStart replaces the view instead of stacking
		// another one.
		content.removeAllViews();
		// Weight 1 lets the content take the remaining space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1.0F;
		content.setLayoutParams(params);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(view);
		view.requestFocus();
	}

}
