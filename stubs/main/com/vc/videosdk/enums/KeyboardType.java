// Stand-in for the Tencent-type cloud player SDK: which keyboard types into the device.
package com.vc.videosdk.enums;

public enum KeyboardType {
    LOCAL, CLOUD
}
