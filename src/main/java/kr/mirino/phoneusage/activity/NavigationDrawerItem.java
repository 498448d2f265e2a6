/*
 * Describes one drawer entry by an integer id and derives from that id whether it is a category
 * heading, its title string and its optional icon. Ids below 10 are menu entries and ids of 10 and
 * above are categories.
 */
package kr.mirino.phoneusage.activity;

import android.content.Context;

import demo.galmoori.datausage.R;

public class NavigationDrawerItem {

    public static final int MENU_DATA_USAGE = 1;//데이터 사용량
    public static final int MENU_CALL_USAGE = 2;//통화 사용량
    public static final int MENU_MSG_USAGE = 3;//메세지 사용량
    public static final int MENU_APPS_USAGE = 4;//앱 사용량
    public static final int MENU_SETTING = 5;//설정 
    public static final int MENU_RERPORT = 6;//리포트
    public static final int CATEGORY_USAGE = 10;//사용량
    public static final int CATEGORY_APPS = 20;//앱
    public static final int CATEGORY_SETTING = 30;//설정 
    public static final int CATEGORY_RERPORT = 40;//리포트

    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_ITEM = 2;

    private int menuId;

    public NavigationDrawerItem(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

    public boolean isCategory() {
        // For example, CATEGORY_USAGE (10) and CATEGORY_RERPORT (40) are headings, while
        // MENU_RERPORT (6) is not.
        return menuId >= 10;
    }

    public CharSequence getTitle(Context c) {
        return c.getString(getTitleResId());
    }

    public int getIconResId() {
        // -1 means no icon; only the data, call and message entries get one.
        int iconResId = -1;

        switch (menuId) {
        case MENU_DATA_USAGE:
            iconResId = R.drawable.ico_data_n;
            break;
        case MENU_CALL_USAGE:
            iconResId = R.drawable.btn_call_n;
            break;
        case MENU_MSG_USAGE:
            iconResId = R.drawable.btn_msg_n;
            break;
        }

        return iconResId;
    }

    private int getTitleResId() {
        // The data title is the default, so MENU_DATA_USAGE and any id not listed, such as
        // MENU_APPS_USAGE or CATEGORY_APPS, get it.
        int titleResId = R.string.data;
        switch (menuId) {
        case MENU_CALL_USAGE:
            titleResId = R.string.call;
            break;
        case MENU_MSG_USAGE:
            titleResId = R.string.msg;
            break;
        case CATEGORY_USAGE:
            titleResId = R.string.usage_used;
            break;
        case CATEGORY_SETTING:
        case MENU_SETTING:
            titleResId = R.string.settings;
            break;
        case CATEGORY_RERPORT:
            titleResId = R.string.stats;
            break;
        case MENU_RERPORT:
            titleResId = R.string.stats_report;
            break;

        default:
            break;
        }

        return titleResId;
    }
}
