// Stand-in for the Sophix hot-fix client (its patch server can't be had here): a query finds no
// patch, so nothing is loaded.
package com.taobao.sophix;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();
    private int queries;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
        queries++;
    }
}
