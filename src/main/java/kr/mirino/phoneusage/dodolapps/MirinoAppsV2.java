/*
 * Shows one promoted-app banner inside a given LinearLayout, caching the banner list JSON and up
 * to five icons. The list is kept in a private SharedPreferences file named after the class, and
 * the icons in private files icon_0 to icon_4. update is the entry point. On its first call per
 * instance it may start a download, when nothing is stored, icons are missing or an hour has
 * passed, and it then draws from whatever is already stored; later calls only redraw.
 * downloadUpdate stores a changed list and starts downloadImage, whose last finishing handler sets
 * has_icon and redraws with the "new" tag. addView picks a banner by weight and loads its icon,
 * and generateView builds or reuses the tagged view and makes it open the banner link.
 */
package kr.mirino.phoneusage.dodolapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import demo.galmoori.datausage.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import kr.mirino.phoneusage.AnalyticsTask;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MirinoAppsV2 {

    private FragmentSupportActivity fragmentActivity;

    private SharedPreferences pref;
    private LinearLayout mainView;
    private boolean updateChecked = false;
    /**
     * One hour in milliseconds, 3,600,000: the shortest time between two list downloads while
     * icons are present.
     */
    private static final long UPDATE_GAP = 1000 * 60 * 60 * 1;

    public MirinoAppsV2(FragmentActivity ac, LinearLayout ll) {
        // The activity passed in must be a FragmentSupportActivity, or this cast throws
        // ClassCastException.
        fragmentActivity = (FragmentSupportActivity) ac;
        mainView = ll;
        pref = fragmentActivity.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        Cons.log("dodolapps 0");
    }

    public void update(String tag) {
        Cons.log("MirinoApps update trial");
        Cons.log("dodolapps 1");
        // updateChecked makes the network check happen at most once for the life of this instance;
        // later calls only redraw.
        if (this.updateChecked) {
            Cons.log("MirinoApps already checked");
            Cons.log("adaddView update1");
            this.updateTime = System.currentTimeMillis();
            addView(tag);
        } else {
            this.updateChecked = true;
            try {
                // Request, update and display events are sent only when
                // AnalyticsTask.sampling(1000) returns true.
                if (AnalyticsTask.sampling(1000)) {
                    new AnalyticsTask(fragmentActivity.mTracker).execute(3, "Mirino_ad_request_1000");
                }

                if (needUpdate()) {
                    Cons.log("MirinoApps ACTUAL UPDATE");
                    // The download is asynchronous, so the addView call below draws the previously
                    // stored banner. Fresh data is drawn later from the icon handlers.
                    downloadUpdate();
                    if (AnalyticsTask.sampling(1000)) {
                        new AnalyticsTask(fragmentActivity.mTracker).execute(3, "Mirino_ad_update_1000");
                    }
                }
                Cons.log("adaddView update2");
                addView(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up a stored banner's title by package name without needing an instance. It returns
     * "not_found" when the parsed list has no match, and "exception" when anything throws, such as
     * when no list is stored and parsing yields nothing.
     */
    public static String getTitle(Context context, String packageName) {
        String ret = "exception";
        try {
            SharedPreferences pref = context.getSharedPreferences(MirinoAppsV2.class.getSimpleName(), Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = pref.getString("data_v2", "");
            JsonBannerV2List list = gson.fromJson(json, JsonBannerV2List.class);
            for (JsonBannerV2 data : list.list) {
                if (data.packageName.equals(packageName)) {
                    ret = data.title;
                    return ret;
                }
            }
            return "not_found";
        } catch (Exception e) {
        }
        return ret;
    }

    private void addView(String tag) {
        Cons.log("MirinoApps addView");
        long lastUpdate = pref.getLong("last_update", 0);
        // A last_update of 0 means no list has ever been stored, so nothing is drawn.
        if (lastUpdate == 0) {
            Cons.log("MirinoApps addView1");
            return;
        }

        if (hasDataToShow()) {
            try {
                Gson gson = new Gson();
                String json = pref.getString("data_v2",
                        "");
                JsonBannerV2List bannerList = gson.fromJson(json,
                        JsonBannerV2List.class);
                Cons.log("MirinoApps addView2 tag " + tag + " " + bannerList);
                // Only the "onResume" and "new" tags draw a fresh random pick; any other tag keeps
                // currentPos and shows the same banner again.
                if (tag.equals("onResume") || tag.equals("new")) {
                    currentPos = getBannerPos(bannerList);
                }
                JsonBannerV2 banner = bannerList.list.get(currentPos);

                Cons.log("MirinoApps addView2 banner " + banner.title);

                if (AnalyticsTask.sampling(1000)) {
                    new AnalyticsTask(fragmentActivity.mTracker).execute(3,
                            "Mirino_ad_display_1_1000",
                            banner.packageName, banner.title);
                    new AnalyticsTask(fragmentActivity.mTracker).execute(3,
                            "Mirino_ad_display_2_1000",
                            banner.packageName, banner.imageUrl);
                }

                // The icon file index equals the banner's list position, because downloadImage
                // names each file by its index.
                Bitmap icon = getIcon(currentPos);

                Cons.log("MirinoApps addView2 icon " + icon);

                generateView(icon, banner);
            } catch (Exception e) {
                e.printStackTrace();
                // Errors here are always reported, unlike the sampled events above.
                new AnalyticsTask(fragmentActivity.mTracker).execute(3, "Mirino_ad_error",
                        "addView", e.toString());
            }
        }
        Cons.log("MirinoApps addView3");
    }

    /**
     * Index in the stored list of the banner on screen; it starts at 0 and changes only on the
     * "onResume" and "new" tags.
     */
    private int currentPos = 0;

    /**
     * Only the first five entries are considered, each weighted 1000 / weight by integer division,
     * so a larger weight field means a smaller chance. For weights 1, 2 and 4 the shares are 1000,
     * 500 and 250, summing to 1750. A rand below 1000 picks 0, below 1500 picks 1, and anything
     * else picks 2. A weight field of 0 throws, one above 1000 gives a share of 0, and weightSum
     * must be positive for nextInt.
     */
    private int getBannerPos(JsonBannerV2List bannerList) {
        int maxRows = 5;
        maxRows = Math.min(maxRows, bannerList.list.size());
        boolean isRandom = bannerList.random;
        int weightSum = 0;
        int weight[] = new int[maxRows];
        int i;
        for (i = 0; i < weight.length; i++) {
            JsonBannerV2 data = bannerList.list.get(i);
            weight[i] = 1000 / data.weight;
            weightSum += weight[i];
            Cons.log("getBannerPos weigt " + weight[i] + " banner.weight " + data.weight);
        }
        // pick a banner at random, in proportion to its computed weight
        int rand = new Random().nextInt(weightSum);
        int count = 0;
        for (i = 0; i < weight.length; i++) {
            count += weight[i];
            Cons.log("getBannerPos " + count + " > " + rand + " ? " + weightSum + " " + (count > rand) + " weight[i] " + weight[i]);
            if (count > rand) {
                return i;
            }
        }
        return 0;
    }

    private long updateTime;

    private String[] downloadUpdate() {
        Cons.log("downloadUpdate 1");
        // The locale has "_" replaced by "-" in the request path, so ko_KR is sent as ko-KR,
        // followed by the package name.
        String locale = fragmentActivity.getResources().getConfiguration().locale.toString();
        String url = "https://api.appcatalog.example/2/banner/list/" + locale.replace("_", "-") + "/" + fragmentActivity.getPackageName();

        Cons.log("downloadUpdate 2");
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler is stored in a field as well as passed in, for the reason given at that
        // field. The method itself returns null; all results arrive in the callbacks.
        client.get(url, updateHandler = new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                Cons.log("downloadUpdate onStart");
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Cons.log("downloadUpdate 3");

                try {
                    Cons.log("MirinoApps downloadUpdate 4");
                    // The "result" member holds the banner list as a JSON string, which Gson
                    // parses into JsonBannerV2List.
                    String resultString = response.getString("result");
                    Gson gson = new Gson();
                    JsonBannerV2List resultList = gson.fromJson(resultString, JsonBannerV2List.class);
                    Cons.log("MirinoApps downloadUpdate result 5 " + resultString);
                    // For an identical response whose icons are all stored nothing is written, so
                    // last_update keeps its old value. needUpdate then stays true once the hour has
                    // passed. Missing icons are downloaded again.
                    if (pref.getString("data_v2", "").equals(resultString) && hasDataToShow()) {
                        Cons.log("MirinoAppsb SAME BANNER");
                        new AnalyticsTask(fragmentActivity.mTracker).execute(3, "Mirino_ad_update", "same");
                    } else {
                        Cons.log("MirinoAppsb diff BANNER " + resultList);
                        new AnalyticsTask(fragmentActivity.mTracker).execute(3, "Mirino_ad_update", "new");
                        // The icon downloads start here. has_icon is reset to false with the new
                        // list, so hasDataToShow stays false until the icon handlers report.
                        downloadImage(resultList);

                        SharedPreferences.Editor edit = pref.edit();
                        edit.putString("data_v2", resultString);
                        edit.putBoolean("has_icon", false);
                        edit.putLong("last_update", System.currentTimeMillis());
                        edit.commit();
                        Cons.log("MirinoApps downloadUpdate 6");
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Cons.log("downloadUpdate 7 " + e.toString());
                } catch (JSONException e) {
                    Cons.log("downloadUpdate 8" + e.toString());
                    e.printStackTrace();
                } catch (Exception e) {
                    Cons.log("downloadUpdate 9" + e.toString());
                    e.printStackTrace();
                    new AnalyticsTask(fragmentActivity.mTracker).execute(3, "Mirino_ad_error",
                            "downloadUpdate", e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                Cons.log("downloadUpdate 10 " + statusCode + " " + responseBody);
            }
        });

        Cons.log("downloadUpdate 11");
        Cons.log("downloadUpdate downlaodu " + url);
        return null;

    }

    /**
     * Downloads icons for the first five entries. The last request to finish, whether it succeeded
     * or failed, writes has_icon; after a success it redraws with the "new" tag.
     */
    protected void downloadImage(JsonBannerV2List data) throws Exception {
        int maxRows = 5;
        // At most five icons are fetched, matching the five entries getBannerPos can choose from
        // and the size of iconHandlers.
        final int last = Math.min(maxRows, data.list.size());

        for (int i = 0; i < last; i++) {
            final int pos = i;
            JsonBannerV2 one = data.list.get(i);
            AsyncHttpClient client = new AsyncHttpClient();
            // The handler accepts only PNG or JPEG content types; other types go to onFailure.
            client.get(one.imageUrl, iconHandlers[pos] = new BinaryHttpResponseHandler(new String[]{
                    "image/png", "image/jpeg"
            }) {
                @Override
                public void onSuccess(byte[] fileData) {
                    Cons.log("MirinoApps downloadImage " + pos);
                    // The file name icon_<pos> is the one getIcon reads back for the same
                    // position.
                    if (!writeProfileImage("icon_" + pos, fileData)) {
                        imageDownloadSuccess = false;
                    }
                    // iconsDone counts completions from both onSuccess and onFailure, so whichever
                    // request finishes last writes has_icon. downloadImage runs at most once per
                    // instance here, because update downloads only once, so the counter starts at
                    // 0.
                    if (++iconsDone == last) {
                        pref.edit()
                                .putBoolean("has_icon",
                                        imageDownloadSuccess).commit();
                        try {
                            if (imageDownloadSuccess) {
                                addView("new");
                                Cons.log("adaddView update33");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    imageDownloadSuccess = false;
                    if (++iconsDone == last) {
                        pref.edit().putBoolean("has_icon", false).commit();
                    }
                }

            });
        }
    }

    /**
     * Writes the bytes to a private app file, replacing any older content. It returns true only if
     * opening, writing and closing all succeed.
     */
    protected boolean writeProfileImage(String fileName, byte[] bb) {
        boolean writeSuccess = false;
        try {

            FileOutputStream fos = fragmentActivity.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(bb);
            fos.close();
            writeSuccess = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writeSuccess;
    }

    /**
     * Returns null if the file is missing or cannot be read. A missing file also clears has_icon,
     * so the next needUpdate returns true.
     */
    public Bitmap getIcon(int i) {
        try {
            FileInputStream fiStream = fragmentActivity.openFileInput("icon_" + i);
            Bitmap bitmap = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            pref.edit().putBoolean("has_icon", false).commit();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * For example, with icons stored and last_update at T, a check at T + 59 minutes returns false
     * and one at T + 61 minutes returns true. A missing list or missing icons always return true.
     */
    private boolean needUpdate() {
        long lastUpdate = pref.getLong("last_update", 0);
        return (lastUpdate == 0)
                || (!hasDataToShow())
                || (UPDATE_GAP + lastUpdate < System.currentTimeMillis());

    }

    /**
     * Both the has_icon flag and a non-empty stored list are needed before any banner is drawn.
     */
    private boolean hasDataToShow() {
        return pref.getBoolean("has_icon", false)
                && !TextUtils.isEmpty(pref.getString("data_v2", ""));
    }

    private void generateView(final Bitmap iconBm, final JsonBannerV2 banner) {
        Cons.log("dodolapps 3");
        // The banner view is built only once. When it is found by tag, it is filled again with the
        // given banner's icon, text and link.
        View findViewWithTag = mainView.findViewWithTag("mirinoApps");

        if (findViewWithTag != null) {
            Cons.log("dodolapps 4");
        } else {
            Cons.log("dodolapps 5");
            LayoutInflater lf = LayoutInflater.from(fragmentActivity);

            // The view is inflated without a parent, then added to mainView below, after a
            // 1-by-15-pixel spacer. Because of the tag lookup, this happens only once.
            findViewWithTag = lf.inflate(R.layout.mirino_apps, null);
            findViewWithTag.setTag("mirinoApps");


            View divider = new View(fragmentActivity);
            LinearLayout.LayoutParams divider_lp = new LinearLayout.LayoutParams(1, 15);
            divider.setLayoutParams(divider_lp);

            mainView.addView(divider);
            mainView.addView(findViewWithTag);
        }
        // A null icon leaves the image already shown in the view unchanged.
        if (iconBm != null) {
            ((ImageView) findViewWithTag.findViewById(R.id.icon))
                    .setImageBitmap(iconBm);
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(banner.title);
        ((TextView) findViewWithTag.findViewById(R.id.title))
                .setText(sp);
        ((TextView) findViewWithTag.findViewById(R.id.description))
                .setText(banner.description.replace("\\n", "\n"));

        // Each draw replaces the listener, so a click always opens the banner shown last.
        findViewWithTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click time, a running click count and the package name are saved before the
                // link is opened.
                SharedPreferences.Editor edit = pref.edit();
                edit.putLong("ad_click_time", System.currentTimeMillis());
                edit.putInt("ad_click_count", pref.getInt("ad_click_count", 0) + 1);
                edit.putString("ad_click_package_name", banner.packageName);
                edit.commit();
                new AnalyticsTask(fragmentActivity.mTracker).execute(3, "Mirino_ad_click_packagename",
                        banner.packageName, banner.title);
                fragmentActivity.disableuserLeaveHint();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(banner.linkUrl));
                fragmentActivity.startActivity(intent);
            }
        });
    }

    /**
     * Starts true and becomes false for good once any icon fails to download or save.
     */
    boolean imageDownloadSuccess = true;

    /**
     * Number of icon requests finished so far, whether they succeeded or failed; compared with the
     * count of requested icons in downloadImage.
     */
    int iconsDone = 0;

    /**
     * The HTTP client keeps each response handler only weakly, so the handlers are kept here for as
     * long as this banner, or their answers may be dropped unhandled.
     */
    private JsonHttpResponseHandler updateHandler;
    /**
     * Holds one handler per icon position, for positions 0 to 4.
     */
    private BinaryHttpResponseHandler[] iconHandlers = new BinaryHttpResponseHandler[5];

    int currentBannerPos = 0;
}
