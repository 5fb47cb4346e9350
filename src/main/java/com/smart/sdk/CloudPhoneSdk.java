package com.smart.sdk;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.List;

/** The cloud-phone player the app uses: load once per process, then init and start per device. */
public class CloudPhoneSdk extends BaseSdk {

    public CloudPhoneSdk(Activity activity) {
        super(activity);
    }

    /**
     * Loads the SDK (see {@link BaseSdk#preLoad}). The "loadCallback" entry, an SdkLoadCallback, is
     * taken out of the parameters and told whether the load went through.
     */
    public static void load(Application app, HashMap<String, Object> params) {
        Object callback = params == null ? null : params.remove("loadCallback");
        try {
            preLoad(app, params);
        } catch (RuntimeException e) {
            if (callback instanceof SdkLoadCallback) {
                ((SdkLoadCallback) callback).onLoadFail(-1, String.valueOf(e));
            }
            return;
        }
        if (callback instanceof SdkLoadCallback) {
            ((SdkLoadCallback) callback).onLoadSuccess();
        }
    }

    public void init(HashMap<String, Object> params) {
        initPhone(params);
    }

    public void start(String accessKey, String accessSecretKey) {
        startPhone(accessKey, accessSecretKey);
    }

    /** Starts group control (after {@link #initPhoneControl}): the master plays, the "instanceNos" follow its input. */
    public void startControl(String accessKey, String accessSecretKey) {
        baseStart(CALL_TYPE_CLOUD_PHONE_CONTROL, accessKey, accessSecretKey);
    }

    /** Connects the group anew with the given members following the master. */
    public void changeMembers(String accessKey, String accessSecretKey, String master, List<String> members) {
        changeInstance(accessKey, accessSecretKey, master, members);
    }
}
