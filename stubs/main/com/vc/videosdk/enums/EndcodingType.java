// Stand-in for the Tencent-type cloud player SDK: the decoder choice.
package com.vc.videosdk.enums;

public enum EndcodingType {
    HARD, SOFT
}
