// Stand-in for the vendor streaming SDK's player listener: the events a player reports about its
// stream. Every event has an empty default, so a listener overrides the ones it handles.
package com.smart.base;

import android.view.MotionEvent;

public abstract class DataSourceListener {
    public void onConnect() {
    }

    public void onReconnect(int reconnectCount) {
    }

    public void onDisconnect(boolean isError, int errorCode) {
    }

    public void onDisconnectWithMsg(boolean isError, int errorCode, String errorMsg) {
    }

    public void onDisconnectCode(int errorCode) {
    }

    public void onDisconnectType(int type, long decoderID) {
    }

    public void onPlayError(RenderSurface renderSurface, int errorCode, String errorMsg) {
    }

    public void onProtocolChange(int protocolMode) {
    }

    public void onChangeNetwork(String ispCode) {
    }

    public void onRenderFirstFrame(RenderSurface renderSurface, int width, int height) {
    }

    public void onChangeResolution(int width, int height) {
    }

    public void onSurfaceChangeResolution(RenderSurface renderSurface, int width, int height) {
    }

    public void onPhoneRotation(int rotation) {
    }

    public void onSurfacePhoneRotation(RenderSurface renderSurface, int rotation) {
    }

    public void onRotationRes(int rotation) {
    }

    public void onSensor(int sensor, int values) {
    }

    public void onCameraOpen() {
    }

    public void onOutCopy(String data) {
    }

    public void onRequestPermission(String permission) {
    }

    public void onInputCursor(int requestFocus) {
    }

    public void onInfo(String info) {
    }

    public void onDelayTime(int delayTime) {
    }

    public void onTransMsg(int type, String msg, String serviceName) {
    }

    public void onTransMsgRes(int type, String msg, String serviceName) {
    }

    public void onCloudNotify(int code, String msg) {
    }

    public void onApply() {
    }

    public void onApplyCtrl(String applyUserId) {
    }

    public void onApplyCtrlAnswer(String instanceNo, boolean success) {
    }

    public void onAccessKeyExp() {
    }

    public void onTouch(int type, int count, int index, int[] x, int[] y, float[] pressure, int[] areas, MotionEvent event) {
    }
}
