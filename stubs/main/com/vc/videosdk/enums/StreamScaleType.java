// Stand-in for the Tencent-type cloud player SDK: how the picture fills its view.
package com.vc.videosdk.enums;

public enum StreamScaleType {
    SCALE_ASPECT_FIT, SCALE_ASPECT_FILL
}
