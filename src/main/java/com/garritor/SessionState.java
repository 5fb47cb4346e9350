/*
 * Keeps one process-wide set of session values in static fields: identifiers, mode, timing,
 * counters, stream and channel lists, and server settings. There is no instance state, so every
 * caller reads and writes the same values. init sets five identifying fields at once, each setter
 * replaces a single value, and clear returns most fields to their defaults between sessions.
 */
package com.garritor;

import java.util.List;

public class SessionState {
   /**
    * Every field starts at the Java default, null or 0, until it is set. mode in particular is
    * null until init, a setter-free path like clear, or init assigns it.
    */
   private static String appId;
   private static String userId;
   private static String roomId;
   private static int streamType;
   private static String mode;
   private static String sessionKey;
   private static String deviceId;
   private static String streamId;
   private static String channelId;
   private static int retryCount;
   private static int connectTimeout;
   private static int mediaType;
   private static String sdkKey;
   private static long startTime;
   private static long durationMs;
   private static int reconnectCount;
   private static String roomName;
   private static List<ChannelInfo> channelInfos;
   private static List<StreamInfo> streamInfos;
   private static CloudService.SocketErrorInfo socketError;
   private static String serverUrl;
   private static String userAgent;
   private static int bufferCount;
   private static long timestamp;
   private static long lastTimestamp;
   private static String token;
   private static int userAgentCode;

   public static String getMode() {
      return mode;
   }

   public static List<StreamInfo> getStreamInfos() {
      return streamInfos;
   }

   /**
    * Sets only app, user, room, stream type and mode. The last parameter is not stored, and every
    * other field keeps its earlier value.
    */
   public static void init(String newAppId, String newUserId, String newRoomId, int newStreamType, String newMode, int unused) {
      appId = newAppId;
      userId = newUserId;
      roomId = newRoomId;
      streamType = newStreamType;
      mode = newMode;
   }

   public static void setStreamId(String value) {
      streamId = value;
   }

   public static void setSdkKey(String value) {
      sdkKey = value;
   }

   public static String getStreamId() {
      return streamId;
   }

   public static CloudService.SocketErrorInfo getSocketError() {
      return socketError;
   }

   public static void setSessionKey(String value) {
      sessionKey = value;
   }

   public static String getRoomId() {
      return roomId;
   }

   public static long getDuration() {
      return durationMs;
   }

   public static void setServerUrl(String value) {
      serverUrl = value;
   }

   public static void setUserAgent(String value) {
      userAgent = value;
   }

   public static void setUserAgentCode(int value) {
      userAgentCode = value;
   }

   public static String getAppId() {
      return appId;
   }

   public static String getToken() {
      return token;
   }

   public static void setDeviceId(String value) {
      deviceId = value;
   }

   public static int getMediaType() {
      return mediaType;
   }

   public static int getStreamType() {
      return streamType;
   }

   public static void setUserId(String value) {
      userId = value;
   }

   public static int getBufferCount() {
      return bufferCount;
   }

   public static long getTimestamp() {
      return timestamp;
   }

   public static String getServerUrl() {
      return serverUrl;
   }

   public static String getUserAgent() {
      return userAgent;
   }

   public static String getChannelId() {
      return channelId;
   }

   public static String getDeviceId() {
      return deviceId;
   }

   public static int getConnectTimeout() {
      return connectTimeout;
   }

   public static String getUserId() {
      return userId;
   }

   public static long getStartTime() {
      return startTime;
   }

   public static List<ChannelInfo> getChannelInfos() {
      return channelInfos;
   }

   /**
    * lastTimestamp survives both clear and resetCounters, unlike timestamp.
    */
   public static void setLastTimestamp(long value) {
      lastTimestamp = value;
   }

   public static int getReconnectCount() {
      return reconnectCount;
   }

   public static void setAppId(String value) {
      appId = value;
   }

   public static void setToken(String value) {
      token = value;
   }

   public static String getSdkKey() {
      return sdkKey;
   }

   public static void setRoomName(String value) {
      roomName = value;
   }

   public static void setMediaType(int value) {
      mediaType = value;
   }

   public static void setBufferCount(int value) {
      bufferCount = value;
   }

   public static void setChannelId(String value) {
      // Null or empty input is ignored and the earlier channel id stays, so clear is the only way
      // shown here to null it.
      if (value != null && !"".equals(value)) {
         channelId = value;
      }

   }

   public static void setConnectTimeout(int value) {
      connectTimeout = value;
   }

   public static String getRoomName() {
      return roomName;
   }

   /**
    * Stores the caller's list itself rather than a copy, so later changes to that list show
    * through getStreamInfos. setChannelInfos behaves the same way.
    */
   public static void setStreamInfos(List<StreamInfo> value) {
      streamInfos = value;
   }

   public static void setRetryCount(int value) {
      retryCount = value;
   }

   public static void setStartTime(long value) {
      startTime = value;
   }

   public static int getRetryCount() {
      return retryCount;
   }

   public static long getLastTimestamp() {
      return lastTimestamp;
   }

   public static String getSessionKey() {
      return sessionKey;
   }

   /**
    * Zeroes only bufferCount and timestamp.
    */
   public static void resetCounters() {
      bufferCount = 0;
      timestamp = 0L;
   }

   public static void setTimestamp(long value) {
      // Calling resetCounters first means setting a timestamp also zeroes bufferCount. A caller
      // that wants both values must call setBufferCount afterwards.
      resetCounters();
      timestamp = value;
   }

   public static void setSocketError(CloudService.SocketErrorInfo value) {
      socketError = value;
   }

   /**
    * The tag is not used, and only retryCount changes.
    */
   public static void setRetryCountTagged(int value, String tag) {
      retryCount = value;
   }

   public static void setDuration(long value) {
      durationMs = value;
   }

   public static void setReconnectCount(int value) {
      reconnectCount = value;
   }

   public static void setChannelInfos(List<ChannelInfo> value) {
      channelInfos = value;
   }

   /**
    * mode goes back to the string "0" rather than null, so getMode returns "0" after clear until
    * mode is set again. serverUrl, userAgent, userAgentCode, token, socketError and lastTimestamp
    * keep their values through clear.
    */
   public static void clear() {
      appId = null;
      userId = null;
      roomId = null;
      sessionKey = null;
      deviceId = null;
      streamId = null;
      channelId = null;
      streamType = 0;
      retryCount = 0;
      mode = "0";
      connectTimeout = 0;
      mediaType = 0;
      sdkKey = null;
      startTime = 0L;
      durationMs = 0L;
      reconnectCount = 0;
      roomName = null;
      streamInfos = null;
      channelInfos = null;
      resetCounters();
   }

   public static void discardSocketErrors(com.smart.base.PlayInfo2.SocketErrorCode[] codes) {
   }

   public static void ignoreOffset(int value) {
   }

   public static void ignoreState(int value) {
   }

   public static void ignoreLabel(String value) {
   }

   public static void ignoreDuration(long value) {
   }

   public static void ignoreLimit(int value) {
   }

   public static void ignoreFlag(int value) {
   }

   public static void ignoreSource(String value) {
   }

   public static void ignoreTimestamp(long value) {
   }

   public static void ignoreSize(int value) {
   }

   public static void ignoreName(String value) {
   }

   public static void ignoreIndex(int value) {
   }

   public static void ignoreLevel(int value) {
   }

   public static void ignoreTag(String value) {
   }

   public static void ignoreCount(int value) {
   }

   public static void ignoreMode(int value) {
   }

   public static void discardString(String value) {
   }
}
