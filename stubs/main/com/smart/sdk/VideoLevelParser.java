// Stand-in for the vendor streaming SDK's reader of the "videoLevels" init parameter: a list of
// int[]{width, height, fps, bitrate}, the levels automatic quality may use. Returns the levels, or
// the error text.
package com.smart.sdk;

import com.smart.base.PlayInfo2;

import java.util.HashMap;
import java.util.List;

public class VideoLevelParser {
    public static Object parse(HashMap params) {
        Object levels = params.get("videoLevels");
        if (!(levels instanceof List) || ((List<?>) levels).isEmpty()) {
            return "参数videoLevels为空";
        }
        List<?> list = (List<?>) levels;
        PlayInfo2.SocketErrorCode[] result = new PlayInfo2.SocketErrorCode[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof int[]) || ((int[]) list.get(i)).length != 4) {
                return "参数videoLevels第" + i + "项不是{width, height, fps, bitrate}";
            }
            int[] l = (int[]) list.get(i);
            result[i] = new PlayInfo2.SocketErrorCode(l[0], l[1], l[2], l[3]);
        }
        return result;
    }
}
