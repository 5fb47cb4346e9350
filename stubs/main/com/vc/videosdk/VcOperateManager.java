// Stand-in for the Tencent-type cloud player SDK's manager (a renderer, not rebuilt here): it keeps
// the application it was initialised with.
package com.vc.videosdk;

import android.app.Application;

public class VcOperateManager {
    private static final VcOperateManager INSTANCE = new VcOperateManager();
    private Application application;

    public static VcOperateManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
