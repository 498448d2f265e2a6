package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Small pieces shared by the entry dialogs.
 */
class DialogHelper {

	/**
	 * Digits only, six at most, so a figure in MB still fits an int once turned into KB.
	 */
	static EditText numberEntry(Context context) {
		EditText et = new EditText(context);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		return et;
	}

	/**
	 * Keeps button enabled only while et holds text, starting from et's present text.
	 */
	static void enableWhileFilled(EditText et, final View button) {
		button.setEnabled(et.length() > 0);
		et.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				button.setEnabled(s.length() > 0);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	/**
	 * Restarts the usage service and refreshes the notification and, through DATA_UPDATED, the
	 * screens.
	 */
	static void requestUpdate(Context context) {
		context.sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE"));
	}
}
