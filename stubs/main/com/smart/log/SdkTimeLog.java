// Stand-in for the vendor streaming SDK's timing log: keeps the time of each start-up stage
// (load, init, start, PaaS request/reply, first frame, change of instance) until flushed.
package com.smart.log;

import java.util.LinkedHashMap;
import java.util.Map;

public class SdkTimeLog {
    private static final SdkTimeLog INSTANCE = new SdkTimeLog();
    private final Map<String, Long> stages = new LinkedHashMap<>();

    public static SdkTimeLog getInstance() {
        return INSTANCE;
    }

    public synchronized void flush() {
        if (!stages.isEmpty()) {
            SmartLog.d("SdkTimeLog", stages.toString());
        }
        stages.clear();
    }

    private static void log(String stage, long time) {
        synchronized (INSTANCE) {
            INSTANCE.stages.put(stage, time);
        }
    }

    public static void logLoad(long time) {
        log("load", time);
    }

    public static void logLoadEnd(long time) {
        log("loadEnd", time);
    }

    public static void logInit(long time) {
        log("init", time);
    }

    public static void logInitEnd(long time) {
        log("initEnd", time);
    }

    public static void logStart(long time) {
        log("start", time);
    }

    public static void logPaasReq(long time) {
        log("paasReq", time);
    }

    public static void logPaasRsp(long time) {
        log("paasRsp", time);
    }

    public static void logRenderFirstFrame(long time) {
        log("firstFrame", time);
    }

    public static void logChangeInstance(long time) {
        log("changeInstance", time);
    }
}
