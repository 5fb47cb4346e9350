/*
 * Read-only accessors shared by a batch message and its builder. They cover the app id, the list
 * of EventLog entries, the data version, the type and a string-to-string public properties map.
 * Lookups into that map are available by key, with a default or with a throw.
 */
package com.galtator.analysis.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;
import java.util.Map;

public interface EventBatchOrBuilder extends
    MessageOrBuilder {

    String getAppId();

    ByteString getAppIdBytes();

    List<EventLog> getLogList();

    EventLog getLog(int index);

    int getLogCount();

    List<? extends EventLogOrBuilder>
    getLogOrBuilderList();

    EventLogOrBuilder getLogOrBuilder(
        int index);

    int getDataVersion();

    int getType();

    int getPublicPropertiesCount();

    boolean containsPublicProperties(
        String key);

    @Deprecated
    Map<String, String> getPublicProperties();

    Map<String, String> getPublicPropertiesMap();

    String getPublicPropertiesOrDefault(String key,  String defaultValue);

    String getPublicPropertiesOrThrow(String key);
}
