/*
 * Read-only accessors shared by a single event record and its builder. They cover device id, event
 * uid and event id, timestamp, a string-to-string params map, app version code and name, and
 * channel. String fields also have ByteString forms that give their UTF-8 bytes.
 */
package com.galtator.analysis.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

public interface EventLogOrBuilder extends
    MessageOrBuilder {

    String getDeviceId();

    ByteString getDeviceIdBytes();

    String getEventUid();

    ByteString getEventUidBytes();

    long getTimestamp();

    String getEventId();

    ByteString getEventIdBytes();

    int getParamsCount();

    boolean containsParams(
        String key);

    @Deprecated
    Map<String, String> getParams();

    Map<String, String> getParamsMap();

    String getParamsOrDefault(String key,  String defaultValue);

    String getParamsOrThrow(String key);

    long getVersionCode();

    String getVersionName();

    ByteString getVersionNameBytes();

    String getChannel();

    ByteString getChannelBytes();

}
