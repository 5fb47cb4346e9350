// Stand-in for the vendor streaming SDK's play info: what the player needs to reach a stream, read
// from the PaaS connect reply {code, msg, data{instanceNo, sessionId, webSocketDomain,
// webSocketPort, ...}}; a group reply carries data{ip, token, successList[...], failList[...]}.
package com.smart.base;

import com.garritor.TransportType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayInfo2 {
    /** One video level (resolution, frame rate, bitrate) that automatic quality may step to. */
    public static class SocketErrorCode {
        public final int width;
        public final int height;
        public final int fps;
        public final int bitrate;

        public SocketErrorCode(int width, int height, int fps, int bitrate) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
        }
    }

    private String instanceNo;
    private String domain;
    private int port;
    private String sessionId;
    private TransportType transportType = TransportType.WEBRTC;
    private String encodeType;
    private RouteStream[] routeStreams;
    private boolean routeAutoSwitch;
    private int switchTime;
    private String errorMsg;
    private String playInfo;
    private String ip;
    private String token;
    private final Map<InstanceDevice.DeviceGroupKey, List<InstanceDevice>> groupDevices = new HashMap<>();

    /** Null when the reply holds no stream address. */
    public static PlayInfo2 parse(String content) {
        try {
            JSONObject data = new JSONObject(content).getJSONObject("data");
            if (!data.has("webSocketDomain")) {
                return null;
            }
            PlayInfo2 info = new PlayInfo2();
            info.instanceNo = data.optString("instanceNo");
            info.domain = data.getString("webSocketDomain");
            info.port = data.optInt("webSocketPort");
            info.sessionId = data.optString("sessionId");
            info.playInfo = content;
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** The main instance's play info (and stream) out of a group reply, with the other members as its group. */
    public static PlayInfo2 parseGroup(String instanceNo, JSONObject pack) throws JSONException {
        PlayInfo2 group = parseGroupDevices(pack, new HashMap<>());
        for (List<InstanceDevice> devices : group.groupDevices.values()) {
            for (InstanceDevice device : devices) {
                if (device.getInstanceNo().equals(instanceNo)) {
                    group.playInfo = device.getDeviceInfo();
                    PlayInfo2 main = parse(group.playInfo);
                    group.instanceNo = main.instanceNo;
                    group.domain = main.domain;
                    group.port = main.port;
                    group.sessionId = main.sessionId;
                }
            }
        }
        if (group.errorMsg == null && group.playInfo == null) {
            group.errorMsg = "主控实例" + instanceNo + "连接失败";
        }
        return group;
    }

    public static PlayInfo2 parseGroupDevices(JSONObject pack, Map<String, Boolean> proxyMap) throws JSONException {
        PlayInfo2 group = new PlayInfo2();
        JSONObject data = pack.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("successList");
        if (list == null) {
            group.errorMsg = pack.optString("msg", "群控连接信息为空");
            return group;
        }
        group.ip = data.optString("ip");
        group.token = data.optString("token");
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            String no = entry.optString("instanceNo");
            Boolean proxy = proxyMap.get(no);
            InstanceDevice.DeviceGroupKey key = new InstanceDevice.DeviceGroupKey(group.ip, proxy != null && proxy);
            String deviceInfo = new JSONObject().put("code", 0).put("data", entry).toString();
            List<InstanceDevice> devices = group.groupDevices.get(key);
            if (devices == null) {
                devices = new ArrayList<>();
                group.groupDevices.put(key, devices);
            }
            devices.add(new InstanceDevice(no, deviceInfo));
        }
        return group;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPlayInfo() {
        return playInfo;
    }

    public String getIp() {
        return ip;
    }

    public String getToken() {
        return token;
    }

    public Map<InstanceDevice.DeviceGroupKey, List<InstanceDevice>> getGroupDevices() {
        return groupDevices;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTransportType(TransportType transportType) {
        this.transportType = transportType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public void setRouteStreams(RouteStream[] routeStreams) {
        this.routeStreams = routeStreams;
    }

    public void setRouteAutoSwitch(boolean routeAutoSwitch) {
        this.routeAutoSwitch = routeAutoSwitch;
    }

    public void setSwitchTime(int switchTime) {
        this.switchTime = switchTime;
    }

    public String toDebugString() {
        return "instanceNo=" + instanceNo + ",domain=" + domain + ":" + port + ",sessionId=" + sessionId
                + ",transport=" + transportType + ",encodeType=" + encodeType + ",routes="
                + (routeStreams == null ? 0 : routeStreams.length) + ",autoSwitch=" + routeAutoSwitch + "/" + switchTime;
    }
}
