package com.garritor;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of the current load/session, kept for the session's report; flush starts over. */
public class ParamRecorder {
    private static final Map<String, Object> params = new LinkedHashMap<>();

    public static synchronized void flush() {
        params.clear();
    }

    public static synchronized void record(String key, Object value) {
        params.put(key, value);
    }

    public static synchronized Map<String, Object> snapshot() {
        return new LinkedHashMap<>(params);
    }
}
