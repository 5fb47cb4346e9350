// Stand-in for the vendor streaming SDK's global player settings.
package com.smart.play;

public class PlaySdkManager {
    private static String chkH265Host;
    private static String logSource;
    private static boolean notSupportVideoHandle = true;

    public static void setChkH265Host(String host) {
        chkH265Host = host;
    }

    public static void setLogSource(String source) {
        logSource = source;
    }

    public static void setNotSupportVideoHandle(boolean handle) {
        notSupportVideoHandle = handle;
    }

    /** Fast play starts from a cached decoder set-up; the stand-in never has one. */
    public static boolean isFastPlay() {
        return false;
    }
}
