/*
 * The events are empty methods on an abstract class, so a subclass overrides only the ones it
 * handles, and any event it leaves alone is dropped. Failure events carry a code and a message, as
 * with onInitFail, onConnectFail, onAccessKeyExp and onCtrlError, while onDisconnect carries a
 * code only.
 */
package com.smart.sdk;

import android.view.MotionEvent;

import com.smart.api.NetLine;

import java.util.List;

/**
 * What the SDK tells the app about a session: init, connect, first frame, disconnect and stop, and
 * what the cloud phone reports while it plays. Every event has an empty default, so an app
 * overrides the ones it handles.
 */
public abstract class SdkCallback {
    public void onInitSuccess() {
    }

    public void onInitFail(int code, String msg) {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFail(int code, String msg) {
    }

    public void onDisconnect(int code) {
    }

    public void onStop() {
    }

    public void onReconnect(int times) {
    }

    public void onFirstFrame(int width, int height) {
    }

    public void onChangeResolution(int width, int height) {
    }

    public void onPhoneRotation(int rotation) {
    }

    /**
     * Although it is named like a setter, it is another empty event hook, like the rest.
     */
    public void setRotationRes(int rotation) {
    }

    public void onSensor(int type, int state) {
    }

    public void onOutCopy(String data) {
    }

    public void onRequestPermission(String type) {
    }

    public void onInfo(String info) {
    }

    public void onSendTransMsgRes(String service) {
    }

    public void onTransMsg(String service, String msg) {
    }

    public void onDelayTime(int delayTime) {
    }

    public void onProgress(int progress) {
    }

    /**
     * The network events report a chosen line, a failed switch (as a code) and the list of lines
     * on offer.
     */
    public void onNetworkChange(NetLine netLine) {
    }

    public void onNetworkChangeError(int code) {
    }

    public void onNetworkConfig(List<NetLine> netLines) {
    }

    public void onCloudNotify(int type, String msg) {
    }

    /**
     * Each touch report carries per-point arrays for x, y and pressure along with the MotionEvent
     * and a time.
     */
    public void onTouch(int count, int index, int[] x, int[] y, float[] pressure, int area0, int area1, MotionEvent event, long time) {
    }

    public void onAccessKeyExp(int code, String msg) {
    }

    public void onApplyCtrl(String applyUserId) {
    }

    public void onApplyCtrlAnswer(String instanceNo, boolean accept) {
    }

    public void onCtrlError(int code, String msg) {
    }

    public void onInstanceErrorNotice(String instanceNo, int code, String msg) {
    }

    public void onAutoControlQuality(int width, int height, int fps, int bitrate) {
    }
}
