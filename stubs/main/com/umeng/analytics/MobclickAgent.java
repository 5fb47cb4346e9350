// Stand-in for UMeng analytics' MobclickAgent (an analytics service, not rebuilt here): it keeps the
// page mode and the signed-in profile and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static PageMode pageMode = PageMode.AUTO;
    public static String profileId;
    public static String profileProvider;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    /** Sign-in through a named provider (sms, password, one-key...). */
    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }
}
