/*
 * Builds a device id from a Context; VMOSAnalysis.getDeviceId calls it.
 */
package com.galtator.analysis.utils;

import android.content.Context;

public interface DeviceIdCreator {

    String createDeviceId(Context context);
}
