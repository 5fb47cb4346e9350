// Stand-in for the Tencent-type cloud player SDK: the system keys a stream can send.
package com.vc.videosdk.enums;

public enum KeyType {
    BACK, HOME, MENU, VOLUME_UP, VOLUME_DOWN
}
