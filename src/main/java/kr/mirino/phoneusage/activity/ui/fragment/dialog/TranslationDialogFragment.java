package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;

/**
 * Invites volunteer translators and opens an email to the translation contact.
 */
public class TranslationDialogFragment extends GeneticDialogFragment {

	// Placeholder address.
	private static final String ADDRESS = "translation@example.com";

	/**
	 * The settings row passes 0; there is only one kind of invitation.
	 */
	public TranslationDialogFragment(int type) {
	}

	public static String getDescription(Context context) {
		return context.getString(R.string.translation_description);
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.setting_volunteer_translation_title);
		setPositiveButton(activity.getString(R.string.translation_send), new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { ADDRESS });
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_volunteer_translation_title));
				// Leaving for the mail app must not finish the activity.
				((FragmentSupportActivity) activity).disableuserLeaveHint();
				startActivity(Intent.createChooser(intent, null));
				dismiss();
			}
		});
		setNegativeButton(activity.getString(R.string.popup_close), null);
		TextView tv = new TextView(activity);
		tv.setText(getDescription(activity));
		setView(tv);
	}

}
