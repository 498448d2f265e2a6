package kr.mirino.phoneusage.dodolapps;

/**
 * One promoted app, read by Gson. A smaller weight is shown more often.
 */
public class JsonBannerV2 {
    public String packageName;
    public String title;
    public String description;
    public String imageUrl;
    public String linkUrl;
    public int weight;
}
