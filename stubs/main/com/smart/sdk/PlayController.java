// Stand-in for the vendor streaming SDK's player (a native decoder and stream client). It takes
// the play info and the view, "connects" when started (onConnect, then the first frame at the
// configured size, posted to the main thread), keeps what callers read back (volume, command
// flag, instance), accepts keys, text, clipboard, GPS and sensors while playing, and draws nothing.
// In group control its keys also go to the group's members (PhoneCtrlManager).
package com.smart.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.base.DataSourceListener;
import com.smart.base.PlayInfo2;
import com.smart.base.RenderSurface;
import com.smart.play.api.SdkView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayController {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RenderSurface surface = new RenderSurface();
    private DataSourceListener listener;
    private PlayInfo2 playInfo;
    private PhoneCtrlManager phoneCtrl;
    private boolean released;
    private boolean playing;
    private boolean paused;
    private boolean audioEnabled = true;
    private boolean sendCommandEnabled = true;
    private int width = 720;
    private int height = 1280;

    /** How many times the player was loaded in this process (BaseSdk.preLoad), for tests. */
    public static volatile int loads;

    public static void init(Application app, HashMap params) {
        loads++;
    }

    /** The player made last, for tests. */
    public static volatile PlayController last;
    /** Key codes sent while playing, in order. */
    public final List<Integer> sentKeys = new CopyOnWriteArrayList<>();
    /** Clipboard texts sent while playing, in order. */
    public final List<String> sentClipboard = new CopyOnWriteArrayList<>();
    /** GPS fixes (lng, lat) and sensor samples (type, x, y, z) taken while playing, in order. */
    public final List<float[]> sentGps = new CopyOnWriteArrayList<>();
    public final List<float[]> sentSensors = new CopyOnWriteArrayList<>();

    public PlayController(Context context) {
        last = this;
    }

    public boolean isReleased() {
        return released;
    }

    public void setDataSourceListener(DataSourceListener listener) {
        this.listener = listener;
    }

    public void setRenderListener(DataSourceListener listener) {
        this.listener = listener;
    }

    public int setStreamProfile(int width, int height, int fps, int bitrate) {
        if (released) {
            return -1;
        }
        this.width = width;
        this.height = height;
        return 0;
    }

    /** 0 when the play info holds a stream address, -2 (connect failed) otherwise. */
    public int startPlay(PlayInfo2 playInfo, boolean swDecode, String packageName, int streamType, int ssl, SdkView view, DataSourceListener listener) {
        if (released || playInfo == null || TextUtils.isEmpty(playInfo.getDomain()) || playInfo.getPort() <= 0) {
            return -2;
        }
        this.playInfo = playInfo;
        this.listener = listener;
        return 0;
    }

    public int start() {
        if (released || playInfo == null) {
            return -1;
        }
        connect();
        return 0;
    }

    private void connect() {
        playing = true;
        paused = false;
        final DataSourceListener l = listener;
        main.post(() -> {
            if (playing && l != null) {
                l.onConnect();
                l.onRenderFirstFrame(surface, width, height);
            }
        });
    }

    /** The cloud phone's clipboard changed to [text]: the player reports it as an out-copy. */
    public void cloudCopies(String text) {
        final DataSourceListener l = listener;
        main.post(() -> {
            if (playing && l != null) l.onOutCopy(text);
        });
    }

    /** The stream's statistics: the measured delay, then the info report that carries it. */
    public void reportsDelay(int ms) {
        final DataSourceListener l = listener;
        main.post(() -> {
            if (playing && l != null) {
                l.onDelayTime(ms);
                l.onInfo("{}");
            }
        });
    }

    /** The cloud side drops the stream with [code]. */
    public void cloudDisconnects(int code) {
        final DataSourceListener l = listener;
        main.post(() -> {
            if (playing && l != null) {
                playing = false;
                l.onDisconnect(true, code);
            }
        });
    }

    public void updatePlayInfo(PlayInfo2 playInfo) {
        this.playInfo = playInfo;
    }

    public void setSessionId(String sessionId) {
        if (playInfo != null) {
            playInfo.setSessionId(sessionId);
        }
    }

    public void stopStream() {
        playing = false;
    }

    public void resumeStream() {
        if (!released && playInfo != null) {
            connect();
        }
    }

    public void release() {
        released = true;
        playing = false;
    }

    public void pausePlay() {
        paused = true;
    }

    public void resumePlay() {
        paused = false;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public boolean isVolumeOn() {
        return audioEnabled;
    }

    public int enableSendCommandFlag(boolean enabled) {
        sendCommandEnabled = enabled;
        return 0;
    }

    public boolean isSendCommandEnabled() {
        return sendCommandEnabled;
    }

    public String getCurrentInstanceNo() {
        return playInfo == null ? null : playInfo.getInstanceNo();
    }

    public void setInputMode(int inputMode) {
    }

    public void attachPhoneCtrl(PhoneCtrlManager phoneCtrl) {
        this.phoneCtrl = phoneCtrl;
    }

    /** The group control attached (group mode), or null. */
    public PhoneCtrlManager getPhoneCtrl() {
        return phoneCtrl;
    }

    // Commands to the cloud phone (keys, text, clipboard, GPS, sensors): taken while playing (0),
    // refused otherwise (-1).
    private int command() {
        return playing && !paused ? 0 : -1;
    }

    public void sendKeyEvent(int action, int keyCode) {
        if (command() == 0 && action != 1) {
            sentKeys.add(keyCode);
            if (phoneCtrl != null) phoneCtrl.sendKey(getCurrentInstanceNo(), keyCode);
        }
    }

    public void sendText(String text) {
    }

    public void sendClipboard(String text) {
        if (command() == 0) sentClipboard.add(text);
    }

    public int sendTransMsgData(int type, String msg, String serviceName) {
        return command();
    }

    public int sendGpsData(float lng, float lat, float altitude, float speed, float bearing, float accuracy, float satellites, float time, String extra) {
        if (command() == 0) sentGps.add(new float[]{lng, lat});
        return command();
    }

    public int sendSensorData(int sensor, float x, float y, float z) {
        if (command() == 0) sentSensors.add(new float[]{sensor, x, y, z});
        return command();
    }

    public void openMic() {
    }

    public void openCamera() {
    }

    public void requestKeyFrame() {
    }

    public void setRotation(int autoRotation, int userRotation) {
    }

    // Decoder and transport settings of the real player: nothing to set up without one.
    public void setNoVideoDataTimeout(int seconds) {
    }

    public void setGameScreenRotate(boolean rotate) {
    }

    public void setAutoSwitchDecodeMode(boolean auto) {
    }

    public void setForcePortrait(boolean portrait) {
    }

    public void setDefaultRotation(int rotation) {
    }

    public void setUseSdkCollectAudio(boolean use) {
    }

    public void setUseSdkCollectVideo(boolean use) {
    }

    public void setCustomPermission(boolean custom) {
    }

    public void setForceEncodeType(int type) {
    }

    public void setProtocolMode(int mode) {
    }

    public void setProtocolSwitching(boolean switching) {
    }

    public void setEvaData(boolean evaData) {
    }

    public void setNotScreenRotation(boolean notRotation) {
    }

    public void setPlayMode(int mode) {
    }

    public void setPauseTimeout(long timeout) {
    }

    public void setBusinessType(int type) {
    }

    public void setAutoControlQuality(boolean auto) {
    }

    public void setForegroundBackgroundTimeout(int foreground, int background) {
    }

    public void setVideoLevels(PlayInfo2.SocketErrorCode[] levels) {
    }

    public void setCheckYuvCut(boolean check) {
    }

    public void setAutoTcp(boolean autoTcp) {
    }
}
