// Stand-in for the Baidu-type cloud player SDK (a renderer, not rebuilt here). preLoad has no native
// player to load, so it reports success to the "preLoadListener" it is given.
package com.mci.commonplaysdk;

import android.app.Application;

import java.util.HashMap;

public class BgsSdk {
    public static boolean preLoaded;

    public static void preLoad(Application application, HashMap<String, Object> extra) {
        preLoaded = true;
        Object listener = extra == null ? null : extra.get("preLoadListener");
        if (listener instanceof PreLoadListener) ((PreLoadListener) listener).process(0, "preload success");
    }
}
