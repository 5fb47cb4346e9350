/*
 * Builds framed request packets: each build method assembles a JSON body with org.json, and
 * encodePacket prefixes it with a big-endian command number and body length. Methods that check
 * their ids or lists return null when those are missing. Every method returns null when org.json
 * raises JSONException, so callers must check the result before sending.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.smart.base.InstanceDevice;
import com.smart.sdk.PhoneCtrlConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二进制包构建器
 * 负责将业务请求组装为带包头的二进制数据
 * 包格式：[4字节 cmd][4字节 bodyLen][bodyLen字节 JSON body]
 */
public class PacketBuilder {

    /**
     * 组装二进制包
     * @param cmd 命令号
     * @param body JSON字符串
     * @return 包含包头的完整字节数组
     */
    public static byte[] encodePacket(int cmd, String body) {
        // The length field counts UTF-8 bytes, not characters. For example, {"a":"é"} has 9
        // characters but 10 bytes, so the header carries 10.
        byte[] bodyBytes = body.getBytes(StandardCharsets.UTF_8);
        // The buffer holds 8 header bytes plus the body, big-endian on any platform. For example,
        // cmd 1003 with body {} gives 00 00 03 EB 00 00 00 02 7B 7D.
        ByteBuffer buffer = ByteBuffer.allocate(8 + bodyBytes.length).order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(cmd);
        buffer.putInt(bodyBytes.length);
        buffer.put(bodyBytes);
        // The buffer was allocated to the exact size and filled completely, so its backing array
        // is the finished packet.
        return buffer.array();
    }

    /**
     * 构建握手包（cmd=1001）
     */
    public static byte[] buildHandshake(String sdkVersion) {
        JSONObject body = new JSONObject();
        try {
            body.put("clientType", 2);
            body.put("sdkVersion", sdkVersion);
            return encodePacket(1001, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建断开包（cmd=1013）
     * body: {connId}
     */
    public static byte[] buildDisconnect(String connId) {
        if (connId == null) return null;
        JSONObject body = new JSONObject();
        try {
            body.put("connId", connId);
            return encodePacket(1013, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建设置实例包（cmd=1020）
     * body: {connId, instanceList}
     */
    public static byte[] buildSetInstances(String connId, List<String> instanceNos) {
        // Only connId is checked here. A null list throws NullPointerException instead of
        // returning null, and an empty list sends an empty instanceList.
        if (connId == null) return null;
        JSONObject body = new JSONObject();
        try {
            body.put("connId", connId);
            JSONArray list = new JSONArray();
            for (int i = 0; i < instanceNos.size(); i++) {
                String instanceNo = instanceNos.get(i);
                JSONObject item = new JSONObject();
                // A null entry makes put drop the key, so that element is sent as an empty object.
                item.put("instanceNo", instanceNo);
                list.put(item);
            }
            body.put("instanceList", list);
            return encodePacket(1020, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same body shape as buildSetInstances under cmd 1007, but a null or empty list returns null
     * instead of sending an empty instanceList.
     */
    public static byte[] buildAddInstances(String connId, List<String> instanceNos) {
        if (connId == null || instanceNos == null || instanceNos.isEmpty()) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("connId", connId);

            JSONArray instanceArray = new JSONArray();
            for (int i = 0; i < instanceNos.size(); i++) {
                JSONObject inst = new JSONObject();
                inst.put("instanceNo", instanceNos.get(i));
                instanceArray.put(inst);
            }
            body.put("instanceList", instanceArray);

            return encodePacket(1007, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 批量删除实例（cmd=1009）
     * body: {connId, instanceList}
     */
    public static byte[] buildRemoveInstances(String connId, List<String> instanceNos) {
        if (connId == null || instanceNos == null || instanceNos.isEmpty()) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("connId", connId);

            JSONArray instanceArray = new JSONArray();
            for (int i = 0; i < instanceNos.size(); i++) {
                JSONObject inst = new JSONObject();
                inst.put("instanceNo", instanceNos.get(i));
                instanceArray.put(inst);
            }
            body.put("instanceList", instanceArray);

            return encodePacket(1009, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建 ping 包（cmd=1003）
     * body 由调用方传入，ts 在此处填入
     */
    public static byte[] buildPing(JSONObject body) {
        try {
            // Writes into the caller's JSONObject, adding or overwriting ts on each call, so a
            // reused body object goes out with a fresh timestamp. A null body throws
            // NullPointerException here.
            body.put("ts", System.currentTimeMillis());
            return encodePacket(1003, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建启动推流包（cmd=1005）
     */
    public static byte[] buildStartStream(String connId, List<InstanceDevice> instanceList, PhoneCtrlConfig config) {
        if (connId == null || instanceList == null || config == null) return null;

        JSONObject body = new JSONObject();
        try {
            body.put("connId", connId);
            body.put("mainInstanceNo", config.getMainInstanceNo());

            JSONArray listArray = new JSONArray();
            for (int i = 0; i < instanceList.size(); i++) {
                InstanceDevice inst = instanceList.get(i);
                JSONObject item = new JSONObject();
                item.put("uid", inst.getUid());
                item.put("sessionId", inst.getSessionId());
                item.put("instanceNo", inst.getInstanceNo());
                // isProxy is sent as the string "true" or "false", not as a JSON boolean.
                item.put("isProxy", inst.isProxy() ? "true" : "false");
                listArray.put(item);
            }
            body.put("instanceList", listArray);

            JSONObject streamConf = new JSONObject();
            streamConf.put("width", config.getWidth());
            streamConf.put("height", config.getHeight());
            streamConf.put("inputMode", config.getInputMode());
            // app and ext are left out of streamConf when null or empty, rather than sent as empty
            // strings.
            if (config.getApp() != null && !config.getApp().isEmpty()) {
                streamConf.put("app", config.getApp());
            }
            if (config.getExt() != null && !config.getExt().isEmpty()) {
                streamConf.put("ext", config.getExt());
            }
            body.put("streamConf", streamConf);

            return encodePacket(1005, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建设备列表更新包（cmd=1018）
     */
    public static byte[] buildInstanceUpdate(String connId, List<InstanceDevice> instanceList) {
        // Unlike buildStartStream, instanceList is not checked, so a null list throws
        // NullPointerException.
        if (connId == null) return null;

        JSONObject body = new JSONObject();
        try {
            body.put("connId", connId);

            JSONArray listArray = new JSONArray();
            for (int i = 0; i < instanceList.size(); i++) {
                InstanceDevice inst = instanceList.get(i);
                JSONObject item = new JSONObject();
                item.put("uid", inst.getUid());
                item.put("sessionId", inst.getSessionId());
                item.put("instanceNo", inst.getInstanceNo());
                item.put("isProxy", inst.isProxy() ? "true" : "false");
                listArray.put(item);
            }
            body.put("instanceList", listArray);

            return encodePacket(1018, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建更新流配置包（cmd=1022）
     */
    public static byte[] buildStreamConfig(String connId, Map<String, Object> streamConf) {
        if (connId == null) return null;

        JSONObject body = new JSONObject();
        try {
            body.put("connId", connId);

            JSONObject streamConfObj = new JSONObject();
            // Each value goes through put(String, Object). A null value drops its key, and a
            // non-finite Double raises JSONException, which makes the method return null. A null
            // map throws NullPointerException.
            for (String key : streamConf.keySet()) {
                streamConfObj.put(key, streamConf.get(key));
            }
            body.put("streamConf", streamConfObj);

            return encodePacket(1022, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建切换主控实例包（cmd=1016）
     */
    public static byte[] buildChangeMainInstance(String connId, String newMainInstanceNo) {
        // Both ids are required; either one being null returns null before any JSON is built.
        if (connId == null || newMainInstanceNo == null) return null;

        JSONObject body = new JSONObject();
        try {
            body.put("connId", connId);
            body.put("newMainInstanceNo", newMainInstanceNo);
            return encodePacket(1016, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建关闭流包（cmd=1011）
     */
    public static byte[] buildCloseStream(String connId) {
        if (connId == null) return null;

        JSONObject body = new JSONObject();
        try {
            body.put("connId", connId);
            return encodePacket(1011, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
