/*
 * Supplies the device id by delegating to DeviceIdHelper.getDeviceId with the given Android
 * Context.
 */
package com.galtator.analysis.internal;

import android.content.Context;

import com.galtator.analysis.utils.DeviceIdCreator;

public final class DeviceIdCreatorImpl implements DeviceIdCreator {

    @Override
    public String createDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }
}
