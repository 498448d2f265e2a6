package kr.mirino.phoneusage.dodolapps;

import java.util.ArrayList;

/**
 * The banner server's list, read by Gson.
 */
public class JsonBannerV2List {
    public ArrayList<JsonBannerV2> list;
    public boolean random;
}
