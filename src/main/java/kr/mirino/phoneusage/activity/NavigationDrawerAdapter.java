/*
 * Feeds the navigation drawer list from a fixed array of eight entries: three category headings,
 * each followed by its menu entries. getView reuses a single row layout and shows either the menu
 * holder with title and icon or the heading text, depending on the item's isCategory.
 */
package kr.mirino.phoneusage.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

public class NavigationDrawerAdapter extends BaseAdapter {
    private FragmentSupportActivity mainActivity;
    /**
     * Order matters: with the drawer header at list position 0, the activity's onItemClick reads
     * these entries at their index plus one.
     */
    private NavigationDrawerItem[] list;

    public NavigationDrawerAdapter(FragmentSupportActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.list = new NavigationDrawerItem[] {
        new NavigationDrawerItem(NavigationDrawerItem.CATEGORY_USAGE), //사용량
            new NavigationDrawerItem(NavigationDrawerItem.MENU_DATA_USAGE), //데이터 사용량
            new NavigationDrawerItem(NavigationDrawerItem.MENU_CALL_USAGE), // 통화 사용량
            new NavigationDrawerItem(NavigationDrawerItem.MENU_MSG_USAGE), // 메세지 사용량
            new NavigationDrawerItem(NavigationDrawerItem.CATEGORY_RERPORT), // 통계
            new NavigationDrawerItem(NavigationDrawerItem.MENU_RERPORT), // 통계 리포트
            new NavigationDrawerItem(NavigationDrawerItem.CATEGORY_SETTING), //설정
            new NavigationDrawerItem(NavigationDrawerItem.MENU_SETTING), // 환경 설정
        };
    }

    @Override public int getCount() {
        return list.length;
    }

    @Override public NavigationDrawerItem getItem(int position) {
        return list[position];
    }

    @Override public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled because every row uses the same layout; the visibility toggles below
        // reset it for each item.
        LinearLayout layout = (LinearLayout)convertView;
        if (layout == null) {
            layout = (LinearLayout)LayoutInflater.from(mainActivity).inflate(R.layout.drawer_list_item, null);
        }

        NavigationDrawerItem item = getItem(position);
        int iconResId = item.getIconResId();

        if (!item.isCategory()) {
            layout.findViewById(R.id.menu_holder).setVisibility(View.VISIBLE);
            layout.findViewById(android.R.id.text2).setVisibility(View.GONE);
            ((TextView)layout.findViewById(android.R.id.text1)).setText(item.getTitle(mainActivity));
            // getIconResId returns -1 for entries without an icon, such as the settings and report
            // entries. The icon view is then hidden rather than left showing a recycled image.
            if (iconResId > 0) {
                ((ImageView)layout.findViewById(R.id.icon)).setVisibility(View.VISIBLE);
                ((ImageView)layout.findViewById(R.id.icon)).setImageResource(iconResId);
            }
            else {
                ((ImageView)layout.findViewById(R.id.icon)).setVisibility(View.GONE);
            }
        }
        else {
            layout.findViewById(R.id.menu_holder).setVisibility(View.GONE);
            layout.findViewById(android.R.id.text2).setVisibility(View.VISIBLE);
            ((TextView)layout.findViewById(android.R.id.text2)).setText(item.getTitle(mainActivity));
        }
        return layout;
    }
}
