/*
 * Lets the user pick an app language from a fixed list of locale codes and preselects the one
 * saved under "locale" in Cons's shared preferences. OK stays disabled until a row is tapped. It
 * then saves the chosen code, shows a toast, broadcasts a restart action and finishes the
 * activity. Cancel only dismisses. Each stored value is either a bare language code such as "en"
 * or a language and country code such as "en_US".
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import demo.galmoori.datausage.R;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;

public class PreferedLanguageDialogFragment extends GeneticDialogFragment {

	private ArrayList<KeyValue> strings;
	private SelectListView list;
	/**
	 * Hides the inherited field and is null at construction; onStart assigns the attached
	 * activity.
	 */
	private FragmentActivity activity = getActivity();

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle("Prefered Language");
		setPositiveButton("OK",
				new View.OnClickListener() {
					public void onClick(View v) {
						String value = list.getValue();
						// value is the list's current value, written under the same "locale" key
						// read for preselection below.
						SharedPreferences pref = Cons.getSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						edit.putString("locale", value);
						// commit() writes synchronously, so the choice is saved before the
						// broadcast and finish().
						edit.commit();
						Toast.makeText(activity, "Restarting...", Toast.LENGTH_LONG).show();
						activity.sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_START"));
						activity.finish();
						
					}
				});
		setNegativeButton("Cancel", new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});
		setEnablePositiveButton(false);
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		// A new list on each start keeps buildList from appending duplicate rows.
		strings = new ArrayList<KeyValue>();
		// Must run before setItems, and row positions follow the order of the addLang calls.
		buildList();
		
		list = new SelectListView(activity);
		list.setItems(strings);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setEnablePositiveButton(true);
				getMainView().findViewById(R.id.button_positive).requestFocus();
			}
		});
		// -1 means no row matches. Saved codes are unique in the list, so at most one index is
		// found. Saved "en_US" gives index 24.
		int selection = -1;
		String defaultValue = Cons.getSharedPreferences(activity).getString("locale", "");
		// An empty or missing saved value skips the search and leaves nothing preselected.
		if (!TextUtils.isEmpty(defaultValue)) {
			for (int i = 0; i < strings.size(); i++) {
				if (strings.get(i).value.equals(defaultValue)) {
					selection = i;
				}
			}
		}
		// Preselection does not enable OK; only a tap does.
		if (selection >= 0) list.setSelection(selection);
		ll.addView(list);
		setView(ll);
	}
	/**
	 * Appends to strings, so it needs the list created in onStart.
	 */
	private void addLang(String name, String value){
		strings.add(new KeyValue(name,value));
	}
	/**
	 * Codes mix bare languages ("zh") with language and country pairs ("zh_TW"); the displayed
	 * name is the first argument.
	 */
	private void buildList(){
		addLang("Arabic","ar");
		addLang("Arabic, Egypt","ar_EG");
		addLang("Arabic, Israel","ar_IL");
		addLang("Bulgarian, Bulgaria","bg_BG");
		addLang("Catalan, Spain","ca_ES");
		addLang("Chinese","zh");
		addLang("Chinese, PRC","zh_CN");
		addLang("Chinese, Taiwan","zh_TW");
		addLang("Czech, Czech Republic","cs_CZ");
		addLang("Danish, Denmark","da_DK");
		addLang("German","de");
		addLang("German, Austria","de_AT");
		addLang("German, Switzerland","de_CH");
		addLang("German, Germany","de_DE");
		addLang("German, Liechtenstein","de_LI");
		addLang("Greek, Greece","el_GR");
		addLang("English","en");
		addLang("English, Australia","en_AU");
		addLang("English, Canada","en_CA");
		addLang("English, Britain","en_GB");
		addLang("English, Ireland","en_IE");
		addLang("English, India","en_IN");
		addLang("English, New Zealand","en_NZ");
		addLang("English, Singapore","en_SG");
		addLang("English, US","en_US");
		addLang("English, South Africa","en_ZA");
		addLang("Spanish","es");
		addLang("Spanish, Spain","es_ES");
		addLang("Spanish, US","es_US");
		addLang("Finnish, Finland","fi_FI");
		addLang("French","fr");
		addLang("French, Belgium","fr_BE");
		addLang("French, Canada","fr_CA");
		addLang("French, Switzerland","fr_CH");
		addLang("French, France","fr_FR");
		addLang("Hebrew, Israel","he_IL");
		addLang("Hindi, India","hi_IN");
		addLang("Croatian, Croatia","hr_HR");
		addLang("Hungarian, Hungary","hu_HU");
		addLang("Indonesian, Indonesia","id_ID");
		addLang("Italian","it");
		addLang("Italian, Switzerland","it_CH");
		addLang("Italian, Italy","it_IT");
		addLang("Japanese","ja_JP");
		addLang("Korean","ko_KR");
		addLang("Lithuanian, Lithuania","lt_LT");
		addLang("Latvian, Latvia","lv_LV");
		addLang("Norwegian bokmål, Norway","nb_NO");
		addLang("Dutch","nl");
		addLang("Dutch, Belgium","nl_BE");
		addLang("Dutch, Netherlands","nl_NL");
		addLang("Polish","pl_PL");
		addLang("Portuguese","pt");
		addLang("Portuguese, Brazil","pt_BR");
		addLang("Portuguese, Portugal","pt_PT");
		addLang("Romanian, Romania","ro_RO");
		addLang("Russian","ru_RU");
		addLang("Slovak, Slovakia","sk_SK");
		addLang("Slovenian, Slovenia","sl_SI");
		addLang("Serbian","sr_RS");
		addLang("Swedish, Sweden","sv_SE");
		addLang("Thai, Thailand","th_TH");
		addLang("Tagalog, Philippines","tl_PH");
		addLang("Turkish, Turkey","tr_TR");
		addLang("Ukrainian, Ukraine","uk_UA");
		addLang("Vietnamese, Vietnam","vi_VN");
	}
}
