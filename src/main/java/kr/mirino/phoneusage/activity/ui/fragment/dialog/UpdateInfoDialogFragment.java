/*
 * Shows the app's change history as a scrollable, HTML-formatted dialog with a single close
 * button. onStart empties the shared buffer and picks the Korean or the international list by
 * locale. The list method then appends titles, item lines and paragraph gaps through small
 * helpers. It converts the whole buffer with Html.fromHtml into a TextView inside a ScrollView.
 * The entries are listed newest first.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;

public class UpdateInfoDialogFragment extends GeneticDialogFragment {

	/**
	 * Shared by every add helper. Each getVersionInfo method appends to it and renders the whole
	 * buffer, which onStart empties first.
	 */
	StringBuilder sb = new StringBuilder();

	public static void checkUpdate(Activity activity) {
	}

	public UpdateInfoDialogFragment() {
		activity = getActivity();
	}

	/**
	 * Appends one gray, small-text item line prefixed with "- " and ends it with a line break. The
	 * text is inserted as-is, so any markup in it is interpreted by fromHtml.
	 */
	private void addNewLine(String str) {
		sb.append("<font color=#999999><small>- " + str + "</small></font><br>");
	}

	/**
	 * Like addNewLine but without the dash. Callers that want a bullet put "- " in the text
	 * themselves.
	 */
	private void addNewLineSimple(String str) {
		sb.append("<font color=#999999><small> " + str + "</small></font><br>");
	}

	/**
	 * Appends a heading in larger, light-gray text prefixed with "* ", followed by a line break.
	 */
	private void addTitle(String str) {
		sb.append("<big><font color=#EEEEEE>* " + str + "</font></big><br>");
	}

	/**
	 * A paragraph tag, which fromHtml renders as extra vertical space between blocks.
	 */
	private void addNewSpace() {
		sb.append("<p>");
	}

	/**
	 * Each block is a title, its item lines and a gap. The method renders the entire buffer, so it
	 * depends on onStart having emptied it first.
	 */
	private CharSequence getVersionInfoInternational() {
		addTitle(getString(R.string.app_name) + " 3.0.38");
		addNewLine("Fixed: Force close error");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.36");
		addNewLine("Fixed: Hardware key support for qwerty and 12pad device");
		addNewLine("Digging: Reset date problem....");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.35");
		addNewLine("Fixed: back key is not working properly at detail stats screen");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.34");
		addNewLine("Minor bug fix");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.32");
		addNewLine("Fixed: notification is not automatically starting. ");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.30");
		addNewLine("Adaptable notification update rate. Usage info from notification is more accurate in battery efficient way.");
		addNewLine("Minor UI fix, remove less favored buttons");
		addNewLine("Minor bug fix");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.28");
		addNewLine("Plan adjust option added (Calculate outgoing message)");
		addNewLine("Multi language pack updated");
		addNewLine("Minor bug fix");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.27");
		addNewLine("Small bug fix");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.26");
		addNewLine("Planning to publish totally differnt app version for Mexico user. Please, give me advice if you use cellphone in Mexico");
		addNewSpace();

		// These lines use addNewLineSimple with the dash in the text, so they look like the
		// addNewLine items above.
		addTitle("Update!");
		addNewLineSimple("- Too small text problem on android 4.x");
		addNewLineSimple("- Language pack update");
		addNewLineSimple("- Minor bug fix");
		addNewSpace();

		// A second gap after the last block leaves space at the bottom of the scrolled text.
		addNewSpace();
		return Html.fromHtml(sb.toString());
	}

	/**
	 * Builds the same structure as the international list, but in Korean and with more entries.
	 */
	private CharSequence getVersionInfoKor() {
		addTitle(getString(R.string.app_name) + " 3.0.38");
		addNewLine("일부폰에서의 강제 종료 문제 수정 ㅠㅠ");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.36");
		addNewLine("개선: LG 와인 스마트와 qwerty 폰을 위한 하드웨어 키 서포트");
		addNewLine("준비중: 초기화 날짜 설정 문제");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.35");
		addNewLine("자세히 보기 화면에서 back 키 입력시 앱이 종료되는 문제 수정");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.34");
		addNewLine("처음 설치시 특정 요금제에서 오류나는 문제 핫픽스");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.33");
		addNewLine("요금제 변경 버튼 추가: 요금제를 이미 변경한 사용자를 위한 버튼입니다. 이 기능이 통신사의 요금제를 바꾸어 주지 않습니다. 실제 요금제 변경은 직접 통신사를 통해 변경 하세요. ");
		addNewSpace();

		// This group has no title of its own, so it appears under the preceding heading after a
		// gap.
		addNewLine("추가된 요금제");
		addNewLine("SKT 실버스마트, 골드에이지, 완전무한79, 골드스마트");
		addNewLine("KT 완전무한79, 골드스마트, 시니어15");
		addNewLine("LGU 선택요금제, LTE8, 사장님 음성무한, 사장님 통합형, Single LTE");

		addNewSpace();
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.32");
		addNewLine("SKT 팅 맞춤형 추가");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.31");
		addNewLine("SKT 맞춤형, KT 선택형 요금제 추가 업데이트");
		addNewLine("상단 알림이 자동으로 뜨지 않는 버그 수정");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.30");
		addNewLine("알림에 보여지는 정보가 베터리 효율적인 방법으로 더 정확하게 업데이트 됩니다.");
		addNewLine("도돌 폰 알림이 언제나 같은 자리에 있도록 수정");
		addNewLine("설정에서 FAQ 신설 - 자주 묻는 질문들을 이곳에 정리할 예정입니다. :)");
		addNewLine("설정에서 없는 요금제 / 잘못된 요금제 신고 기능 추가");
		addNewLine("화면에 따라 불필요한 버튼 제거");
		addNewLine("앱을 강제 종료시키는 작은 버그들 수정");
		addNewLineSimple("선택형 요금제 업데이트 위해 준비중입니다.");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.28");
		addNewLine("요금제 추가 (KT 광대역 안심 무한, LGU+ 청소년 50)");
		addNewLine("요금제 수정에서 송신 메세지만 계산 옵션 추가");
		addNewLine("다국어 언어팩 업데이트");
		addNewLine("실행이 안되거나 갑자기 앱이 종료되는 버그들 수정");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.27");
		addNewLineSimple("- 작은 버그 해결, 전체 배포");
		addNewSpace();

		addTitle(getString(R.string.app_name) + " 3.0.26");
		addNewLine("오랫만의 업데이트 입니다, 메이저 업데이트도 한번 해야 할 것 같은데 유지보수만 조금씩 하고 있네요! 피드백은 잘 받아 정리하고 있습니다. 피드백 부탁드립니다. :)");
		// A second heading follows straight after the previous item with no gap before it.
		addTitle("업데이트");
		addNewLineSimple("- 요금제 업데이트 (혹시 안보이는 요금제가 있다면 요청 부탁드립니다)");
		addNewLineSimple("- 안드로이드 4.0 이항 글씨가 작게 보이던 문제 해결");
		addNewLineSimple("- 언어 팩 업데이트");
		addNewLineSimple("- 자잘한 버그 해결");
		addNewSpace();

		addNewSpace();
		return Html.fromHtml(sb.toString());
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle("Update");
		setPositiveButton(getString(R.string.popup_close), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dismiss call is skipped once the fragment is detached from its activity.
				if(!isDetached())
					dismiss();

			}
		});

		// Wrapping the text in a ScrollView keeps a long list readable within the dialog's height.
		ScrollView sv = new ScrollView(getContext());
		TextView tv = new TextView(activity);
		// Adds 2 pixels of extra spacing per line and multiplies the line height by 1.23.
		tv.setLineSpacing(2, 1.23f);
		tv.setPadding(0, 10, 0, 0);
		tv.setTextColor(Color.WHITE);

		// The list is built anew on each start. Korean locales get the Korean list; every other
		// locale gets the English one.
		sb.setLength(0);
		if (Cons.isKorean(getContext())) 
			tv.setText(getVersionInfoKor());
		else
			tv.setText(getVersionInfoInternational());

		// The ScrollView, not the TextView, becomes the dialog body.
		sv.addView(tv);
		setView(sv);
	}

}
