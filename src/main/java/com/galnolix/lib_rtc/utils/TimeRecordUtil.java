/*
 * Process-wide store of eight timestamp values, read and written through the single INSTANCE
 * object. Each getter and setter works on a static field, so every caller sees the same values no
 * matter how it reaches them. Nothing here records the time itself: callers must compute each
 * value and pass it to the matching setter, and the store performs no checks or conversions.
 */
package com.galnolix.lib_rtc.utils;

import org.jetbrains.annotations.NotNull;

public final class TimeRecordUtil {

   @NotNull
   public  static final TimeRecordUtil INSTANCE = new TimeRecordUtil();

    /**
     * Each field stays 0 until its setter runs, so a 0 means no value was ever recorded rather
     * than a real time. The unit is whatever the caller supplies.
     */
    private static long wsStartLinkTime;
    private static long wsSuccess;
    private static long wsJoinRoom;
    private static long rtcSuccess;
    private static long receiverOffer;
    private static long sendAnswer;
    private static long videoTrack;
    private static long videoRender;

    /**
     * A private constructor means INSTANCE is the only object ever created.
     */
    private  TimeRecordUtil(){}

    public final long getReceiverOffer() {
        return receiverOffer;
    }

    public final long getRtcSuccess() {
        return rtcSuccess;
    }

    public final long getSendAnswer() {
        return sendAnswer;
    }

    public final long getVideoRender() {
        return videoRender;
    }

    public final long getVideoTrack() {
        return videoTrack;
    }

    public final long getWsJoinRoom() {
        return wsJoinRoom;
    }

    public final long getWsStartLinkTime() {
        return wsStartLinkTime;
    }

    public final long getWsSuccess() {
        return wsSuccess;
    }

    public final void setReceiverOffer(long value) {
        receiverOffer = value;
    }

    public final void setRtcSuccess(long value) {
        rtcSuccess = value;
    }

    public final void setSendAnswer(long value) {
        sendAnswer = value;
    }

    public final void setVideoRender(long value) {
        videoRender = value;
    }

    public final void setVideoTrack(long value) {
        videoTrack = value;
    }

    public final void setWsJoinRoom(long value) {
        wsJoinRoom = value;
    }

    public final void setWsStartLinkTime(long value) {
        wsStartLinkTime = value;
    }

    public final void setWsSuccess(long value) {
        wsSuccess = value;
    }
}
