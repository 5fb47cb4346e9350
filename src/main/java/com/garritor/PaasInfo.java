/*
 * The constructor parses a connect reply once into the data object and two lists built side by
 * side; the getters then read data on each call. netLines always starts with NetLine.DEFAULT and
 * gains one entry per sub-stream, so with two sub-streams index 0 is the default line and indexes
 * 1 and 2 match sub-streams 0 and 1.
 */
package com.garritor;

import com.smart.api.NetLine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The PaaS connect reply {code, msg, data{instanceNo, appPackage, sessionId, webSocketDomain,
 * webSocketPort, sessionSignExpireTime, subStreams[{ispCode, webSocketDomain, webSocketPort}]}}.
 * A reply that can't be read gives empty values.
 */
public class PaasInfo {
    private final JSONObject data;
    private final List<SubStreamInfo> subStreams = new ArrayList<>();
    private final List<NetLine> netLines = new ArrayList<>();

    public PaasInfo(String content) {
        JSONObject d;
        try {
            // Content that isn't a JSON object, or a data field that is missing or not an object,
            // leaves d null.
            d = new JSONObject(content).optJSONObject("data");
        } catch (Exception e) {
            d = null;
        }
        // Falling back to an empty object lets every getter read data without null checks.
        data = d == null ? new JSONObject() : d;
        netLines.add(NetLine.DEFAULT);
        JSONArray list = data.optJSONArray("subStreams");
        // A missing array leaves only the default line, and entries that aren't objects are
        // skipped.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject s = list.optJSONObject(i);
            if (s != null) {
                // optString gives "" and optInt gives 0 when a field is missing.
                subStreams.add(new SubStreamInfo(s.optString("ispCode"), s.optString("webSocketDomain"), s.optInt("webSocketPort")));
                netLines.add(NetLine.getNetLine(s.optString("ispCode")));
            }
        }
    }

    public String getInstanceNo() {
        // The has check makes a missing instanceNo give null, where optString alone would give "".
        return data.has("instanceNo") ? data.optString("instanceNo") : null;
    }

    public String getAppPackage() {
        return data.optString("appPackage", null);
    }

    public String getSessionId() {
        return data.optString("sessionId", null);
    }

    public StreamInfo getStreamInfo() {
        return new StreamInfo(data.optString("webSocketDomain"), data.optInt("webSocketPort"));
    }

    public List<NetLine> getNetLines() {
        return netLines;
    }

    public List<SubStreamInfo> getSubStreamInfoList() {
        return subStreams;
    }

    public SubStreamInfo getSubStreamInfo(NetLine netLine) {
        for (SubStreamInfo s : subStreams) {
            // The first sub-stream whose code equals the line's code wins, and no match gives
            // null.
            if (s.getIspCode().equals(netLine.getCode())) {
                return s;
            }
        }
        return null;
    }

    /** When the session's signature expires, in ms since the epoch (0 when not given). */
    public long getSessionSignExpireTime() {
        return data.optLong("sessionSignExpireTime");
    }

    @Override
    public String toString() {
        // Prints only the data object, without code or msg.
        return data.toString();
    }
}
