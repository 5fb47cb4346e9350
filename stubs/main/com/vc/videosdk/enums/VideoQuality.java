// Stand-in for the Tencent-type cloud player SDK: the stream's quality levels.
package com.vc.videosdk.enums;

public enum VideoQuality {
    LOW_DEFINITION, STANDARD_DEFINITION, HIGH_DEFINITION, ULTRA_HIGH_DEFINITION
}
