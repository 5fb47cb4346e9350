// Stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt here; its served form
// pays through the Alipay app or Alipay's own web gateway). Nothing is ever paid here: with no
// Alipay app installed the order can't be opened (4000); with one, its result can't be read back
// (8000, result unknown). Either way the app's unpaid path follows.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the signed order [orderInfo]; answers resultStatus, memo and result as the SDK does. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        result.put("resultStatus", installed ? "8000" : "4000");
        result.put("memo", installed ? "支付结果确认中" : "未安装支付宝");
        result.put("result", "");
        return result;
    }
}
