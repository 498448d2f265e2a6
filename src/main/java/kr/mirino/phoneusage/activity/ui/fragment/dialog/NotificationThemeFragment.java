/*
 * Lists the two themes and checks the stored one. On OK it saves the checked row's value under
 * "notification_theme" and requests an update so the notification is redrawn.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;

import demo.galmoori.datausage.R;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;

/**
 * Chooses the notification's look: "notification_theme" 0 dark, 1 light.
 */
public class NotificationThemeFragment extends GeneticDialogFragment {

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.notification_theme);
		final SelectListView list = new SelectListView(activity);
		ArrayList<KeyValue> strings = new ArrayList<KeyValue>();
		strings.add(new KeyValue(getString(R.string.theme_dark), 0));
		strings.add(new KeyValue(getString(R.string.theme_light), 1));
		list.setItems(strings);
		// The stored theme starts checked, its value being its row.
		list.setItemChecked(Cons.getSharedPreferences(activity).getInt("notification_theme", 0), true);

		setPositiveButton(activity.getString(R.string.popup_ok), new View.OnClickListener() {
			public void onClick(View v) {
				Cons.getSharedPreferences(activity).edit()
						.putInt("notification_theme", Integer.parseInt(list.getValue())).commit();
				DialogHelper.requestUpdate(activity);
				dismiss();
			}
		});
		setNegativeButton(activity.getString(R.string.popup_close), null);
		setView(list);
	}

}
