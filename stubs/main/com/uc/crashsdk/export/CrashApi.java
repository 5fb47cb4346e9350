// Stand-in for the UC crash SDK's CrashApi (a crash-report service, not rebuilt here): it keeps the
// custom info the app gives it.
package com.uc.crashsdk.export;

import android.os.Bundle;

public class CrashApi {
    private static final CrashApi INSTANCE = new CrashApi();
    private final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public void updateCustomInfo(Bundle info) {
        customInfo.putAll(info);
    }

    public Bundle getCustomInfo() {
        return customInfo;
    }
}
