package kr.mirino.phoneusage.ads;

import com.mocoplex.adlib.AdlibManager;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;

/**
 * Sets up the ad service for the main screen's ad area.
 */
public class AdLib {
    private static final String ADLIB_KEY = "ADLIB-KEY-PLACEHOLDER";

    private AdlibManager adlibManager;

    public AdLib(FragmentSupportActivity activity, AdlibManager adlibManager) {
        this.adlibManager = adlibManager;
    }

    /**
     * Runs on every ad start, after the container is set.
     */
    public void initAds() {
        adlibManager.setAdlibKey(ADLIB_KEY);
    }
}
