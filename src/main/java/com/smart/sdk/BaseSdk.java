/*
 * Runs one cloud streaming session from setup to teardown. Callers first run the static preLoad,
 * then one of the init methods, which validates a parameter map into fields through baseInit. A
 * start method then calls baseStart, which either plays from a cached connect response or posts a
 * connect request through connectInstance. checkDeviceInfo checks that response and hands it to
 * playCloudPhone, which configures and starts the PlayController. Player events return through
 * mDataSourceListener, which forwards them to the SdkCallback, decides which disconnect codes end
 * the session and feeds stream statistics into the automatic quality logic. baseStop releases the
 * player, the context, the view and the callback, so the next init must supply a new sdkView and
 * sdkCallback, and it recreates the player.
 */
package com.smart.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.garritor.SessionState;
import com.garritor.ParamRecorder;
import com.garritor.PaasInfo;
import com.garritor.NetLineStore;
import com.garritor.SdkReport;
import com.garritor.PassInfoCache;
import com.garritor.SubStreamInfo;
import com.garritor.AppInfoHolder;
import com.garritor.CloudService;
import com.garritor.TransportType;
import com.garritor.ProtocolSettings;
import com.garritor.H265Checker;
import com.smart.api.NetLine;
import com.smart.api.NetLineErr;
import com.smart.log.SmartLog;
import com.smart.play.PlaySdkManager;
import com.smart.play.api.SdkView;
import com.smart.sdk.base.IBaseInfo;
import com.smart.sdk.base.MultiChannelPushFlow;
import com.smart.sdk.screenshot.ScreenshotCallback;
import com.smart.sdk.screenshot.ScreenshotRequest;
import com.smart.sdk.screenshot.ScreenshotSender;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IBaseInfo and MultiChannelPushFlow roles are served by the public and overriding methods
 * below, and the EditTextChangeListener role is served by onTextChange and onKeyChange, which
 * forward typed text and key events to the player once initInputMode has registered this object on
 * the SdkView.
 */
public class BaseSdk implements IBaseInfo, MultiChannelPushFlow, SdkView.EditTextChangeListener {

    /**
     * Group control manager. connectInstance creates it only for the group connect call type,
     * startCtrl starts it after a successful play, and baseStop, stopForChange and
     * stopForChangeByCache release it and set it to null. Local touches are relayed to it only
     * while it is non-null.
     */
    protected PhoneCtrlManager phoneCtrlManager;

    /**
     * Log tag shared by every SmartLog and Log call in this class, including those made from the
     * listener and the HTTP callbacks.
     */
    private static final String TAG = "BaseSdk";

    /**
     * Request paths appended to openApiHost. connectInstance picks one by call type: prog, phone,
     * group control, or the app path for anything else. The group path is also used by
     * getInstanceConnectInfo to fetch devices added later.
     */
    private static final String USER_ASSIGNED_LIST_URL = "/sdk/instance/user-assigned-list";
    private static final String PHONE_CONNECT_URL = "/sdk/instance/phone-connect";
    private static final String GAME_CONNECT_URL = "/sdk/instance/app-connect";
    private static final String PROG_CONNECT_URL = "/sdk/instance/prog-connect";
    private static final String PROG_QUEST_PROGRESS_URL = "/sdk/instance/prog-pre-quest-progress";
    private static final String PHONE_GROUP_CONNECT_URL = "/sdk/instance/phone-group-control-connect";


    /**
     * Control request paths: applyCtrl posts to the first when the player signals onApply, and
     * sendApplyCtrlAnswer posts to the second to accept or reject another user's request.
     */
    private static final String APPLY_CTRL_URL = "/sdk/instance/apply-ctrl";
    private static final String APPLY_CTRL_ANSWER_URL = "/sdk/instance/apply-ctrl-answer";

    /**
     * Retry limit for connect requests. connectInstanceNum is incremented before each request and
     * a failure retries while it is at most 3, so there are four requests in total: the counts 1,
     * 2 and 3 retry and count 4 ends in onConnectFail 60502003.
     */
    private static final int CONNECT_INSTANCE_MAX_NUM = 3;

    private static final String SDK_API_HOST = "https://sdkapi.vendor.example";

    /**
     * Call types passed to baseInit and baseStart and kept in callType. They choose the connect
     * path, set playMode to 1 for game and prog, turn on progress polling for prog, and turn on
     * group control setup for the control type.
     */
    public static final String CALL_TYPE_CLOUD_PHONE = "CloudPhone";
    public static final String CALL_TYPE_CLOUD_GAME = "CloudGame";
    public static final String CALL_TYPE_CLOUD_PROG = "CloudProg";
    public static final String CALL_TYPE_CLOUD_PHONE_CONTROL = "CloudPhoneControl";

    /**
     * Latest delay reported by the player through onDelayTime, together with the wall-clock time
     * it arrived. onInfo adds both to every statistics JSON as netDelay and lastDelayTime. Both
     * fields are static, so all BaseSdk objects share them.
     */
    public static int delayTime;
    public static long lastDelayTime = System.currentTimeMillis();
    public static long sDebugConnectDeviceSleepTime = -1L;
    public static String sDebugConnectDeviceUrl;
    /**
     * Returned by setStreamProfile when automatic quality control is on and the controller rejects
     * a profile during a transition. No request reaches the player in that case, so callers can
     * tell this apart from the player's own results and from -1 when there is no player.
     */
    private static final int AUTO_QUALITY_UPGRADE_COOLDOWN_RESULT = -2;

    /**
     * 是否连接上
     */
    private static boolean connected = false;

    /**
     * Read only in the group control branch of baseInit and passed to PhoneCtrlConfig by
     * startCtrl, together with the picture quality, scale and cycle settings.
     */
    private boolean autoScreenshot = false;

    /**
     * Either empty or exactly four ints: width, height, fps, bitrate. applyStreamProfile fills it
     * when a profile is set while not connected and empties it once connected. onRenderFirstFrame
     * replays it when it holds four values, so a profile requested before the first frame is sent
     * again once the stream is up.
     */
    private static int[] videoProfileCache = new int[0];

    /**
     * Taken from the preLoad parameter autoCheckH265, recorded, and passed to
     * H265Checker.setAutoCheck whenever baseInit reads an instanceNo and whenever an instance
     * change reconnects.
     */
    private static boolean autoCheckH265 = true;

    /**
     * Hosts used only by preLoad. The log host becomes the SessionState token unless a non-empty
     * logUploadHost parameter overrides it, and the H265 check host goes to PlaySdkManager unless
     * a chkH265Host parameter is present.
     */
    private static final String CHK_H265_HOST = "https://sdkapi.vendor.example";
    private static final String UP_LOG_HOST = "https://stat.vendor.example";
    private static final String UP_LOG_URL = "/stat/info/collection";

    /**
     * 推流是否已停止
     */
    private static boolean isStoped = true;
    /**
     * 云机GPS开关状态
     */
    private static boolean gpsFlag = false;
    private static final String FLAVOR_CUSTOM = "custom";
    /**
     * 云机GPS开关未打开时暂存的坐标
     */
    private static float[] coordinate = new float[0];
    private static boolean RESTART_FLAG;

    /**
     * Version string handed to PhoneCtrlConfig in startCtrl, so the group control side receives
     * the same value that callers read here.
     */
    public static String getVersion() {
        return "2.4.0";
    }
    /**
     * Single-thread scheduler that polls prog preparation progress. startQuestProgExecutor
     * replaces it on each prog play, and stopQuestProgExecutor shuts it down on the first frame,
     * when progress reaches 100, and in baseStop.
     */
    private ScheduledExecutorService questProgExecutor;
    /**
     * Gives subclasses the current callback. It is null before an init that supplies sdkCallback
     * and again after baseStop, so callers must check it.
     */
    protected SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    /**
     * Becomes true only at the end of baseInit, after every fatal parameter check has passed.
     * baseStart, getClientTicket, reconnect, resume and pause all depend on it.
     */
    private boolean intSuccess = false;
    /**
     * Keeps only the first error reported through onInitFail during one baseInit run, because
     * onInitFail writes it only while it is empty. baseInit clears it at its start.
     */
    private String initErrorMsg;
    /**
     * User id taken from the init parameters. It must be 1 to 64 characters and is sent as userId
     * in every connect request; changeInstance may replace it through its varargs.
     */
    private String uid;
    /**
     * Wall-clock time of the latest start, resume, protocol change, network change or instance
     * change, used to time those steps.
     */
    private long startTime;
    /**
     * Credentials and ticket sent with every HTTP request. baseStart sets them after checking the
     * keys are non-empty, and reconnect and changeInstance overwrite the keys. getClientTicket
     * builds clientTicket from appNo on each start.
     */
    private String accessKey;
    private String accessSecretKey;
    private String clientTicket;
    private String serverToken;
    /**
     * App number that is required to be positive for CloudGame init. getClientTicket overwrites it
     * with -1 for CloudPhone before building the client ticket, so a game init after a phone start
     * must pass appNo again.
     */
    private int appNo;
    /*连接使用的服务地址*/
    private String openApiHost = SDK_API_HOST;
    /*APP包名*/
    private String mPckName;
    /*回调对象*/
    private SdkCallback sdkCallback;
    /*在线时长*/
    private int onlineDuration = 43200000;
    /*图片质量*/
    private int pictureQuality = 25;
    /*图片压缩比*/
    private int pictureScale = 2;
    /*截图周期*/
    private int pictureCycle = 500;
    /**
     * Passed to the player after startPlay succeeds; no init parameter sets it.
     */
    private int businessType = 0;
    /**
     * Init flags copied from the boolean parameters of the same names. autoTcp and evaData go to
     * the player, notScreenRotation goes to the player and also blocks foldable adaptation, which
     * needs foldableAdaptation set and notScreenRotation clear.
     */
    private boolean autoTcp = false;
    private boolean evaData = false;
    private boolean notScreenRotation = false;
    private boolean foldableAdaptation = false;
    /**
     * Set by switchMainCtrl just before it replays the stream for a new main instance.
     * playCloudPhone then clears it instead of calling startCtrl, and while it is set
     * onDisconnectWithMsg ignores code 60309009 instead of ending the session.
     */
    private boolean switchControl = false;
    private boolean newSession;
    /**
     * 使用SSL连接
     */
    private boolean useSSL = true;
    /**
     * 软解标记
     */
    private boolean useSWDecode = false;
    /**
     * 无视频数据超时
     */
    private int noVideoDataTimeout = 15;
    /**
     * Player options from init, applied in playCloudPhone before startPlay. defaultRotation holds
     * 1 or 0 taken from a boolean parameter. No init parameter sets forcePortrait.
     */
    private boolean gameScreenRotate = true;
    private boolean autoSwitchDecodeMode = true;
    private boolean forcePortrait;
    private int defaultRotation = 0;
    /**
     * Whether the player collects camera video and microphone audio itself; both are passed to the
     * player before startPlay.
     */
    private boolean useSdkCollectVideo = true;
    private boolean useSdkCollectAudio = true;
    /**
     * When true, setStreamProfile consults the controller before applying a profile and onInfo
     * statistics can trigger degradation or rollback. The controller keeps the last applied
     * profile and the rollback state.
     */
    private boolean autoControlQuality = false;
    private final AutoQualityController autoQualityDegradationController = new AutoQualityController();
    /**
     * Foreground and background timeouts from init. Negative values are reported through
     * onInitFail and replaced by 0; both are passed to the player after a successful startPlay.
     */
    private int foregroundTimeOut = 0;
    private int backgroundTimeOut = 3600;
    /**
     * Configured stream profile. baseInit requires width, height, bitrate and fps and replaces
     * these defaults. getConfiguredStreamProfile builds the baseline that the controller returns
     * to after reset.
     */
    private int width = 720;
    private int height = 1280;
    private int bitrate = 2048;
    /**
     * Lower bounds used by automatic degradation: the degraded bitrate and fps are the minimum of
     * the last profile and these values. minFps is raised to at least 20 during init, and a
     * negative minBitrate becomes 128.
     */
    private int minBitrate = 512;
    private int fps = 30;
    private int minFps = 20;
    /**
     * Encode type forced on the player; -1 is the value when the forceEncodeType parameter is
     * absent.
     */
    private int forceEncodeType = -1;
    /**
     * Transport protocol copied from ProtocolSettings in baseInit. When it is 1, baseInit caps the
     * bitrate at 10240. stopForChange and changeNetwork restore it on the player, and baseStop
     * resets the player's mode to 2.
     */
    private int protocolMode = 2;
    /**
     * Passed to the player after startPlay succeeds; no init parameter changes it.
     */
    private boolean checkYuvCut = true;
    /**
     * True once playCloudPhone has reported START_PLAY, and cleared by baseStop after it writes
     * the matching end-of-play or play-failure report, so each start report is paired with one end
     * report.
     */
    private boolean isStartPlay = false;
    /**
     * Whether remote audio is played. It is applied after startPlay and again after a network
     * switch; volumeOn and volumeOff change the player directly without updating this field.
     */
    private boolean isAudioPlay = true;
    /**
     * Handed to PlaySdkManager.setNotSupportVideoHandle each time playback starts.
     */
    private boolean sdkHandleNotSupportVideo = true;
    /**
     * Volatile because listener callbacks and caller threads both read them.
     * autoQualityPlaybackReady becomes true on the first rendered frame and false on start, stop,
     * reconnect, disconnect and protocol change. playbackPaused follows pause and resume.
     * Degradation is evaluated only while playback is ready and not paused.
     */
    private volatile boolean autoQualityPlaybackReady;
    private volatile boolean playbackPaused;
    /**
     * Decides which report baseStop writes for a started play: END_PLAY when a frame was rendered,
     * otherwise a play failure, written only if SessionState reports no retries.
     */
    private volatile boolean receiveFirstFrame = false;


    // 连接实例的重试间隔至少2s
    private int connectInstanceNum = 0;
    /**
     * Start time of the latest connect request. reconnectInstance sleeps until
     * CONNECT_DEVICES_MAX_TIME ms have passed since it, so retries start at least 2000 ms apart.
     * For example, a failure 700 ms after the start sleeps 1300 ms, while a failure after 2500 ms
     * retries at once.
     */
    private long startConnectInstanceTime = 0L;
    private static final long CONNECT_DEVICES_MAX_TIME = 2000L;

    /**
     * Held weakly so this object does not keep an Activity alive. baseStop clears it, and baseInit
     * takes the context from the new SdkView when the player has to be recreated.
     */
    private WeakReference<Context> context;
    /**
     * Player wrapper created by the constructors or by the first init after a stop, and set to
     * null in baseStop's finally block. Every forwarding method checks it for null and returns -1,
     * true or nothing when it is absent.
     */
    private PlayController playSdkManager;
    /**
     * Passed to the player before startPlay. baseInit sets it to 1 for CloudGame and CloudProg and
     * never sets it back within the same object.
     */
    private int playMode = 0;
    /**
     * 输入模式
     */
    private int inputMode = 0;
    /**
     * Main-thread handler created lazily by initMainHandler. It runs the delayed keyboard and
     * touch tasks, and baseStop removes all of its pending callbacks.
     */
    private Handler handler;
    /**
     * Weak reference to the system input method service, filled by initInputMode and cleared by
     * baseStop.
     */
    private WeakReference<InputMethodManager> imm;
    /**
     * Parsed connect response. connectInstance stores it only when it carries an instance number;
     * the cache path and switchMainCtrl also set it, and baseStop clears it. setNetWork,
     * changeNetwork and checkDeviceInfo read it to find the stream endpoints for each network
     * line.
     */
    private PaasInfo paasInfo = null;
    /**
     * Raw play information the stream was started from: the connect response, the main device's
     * play info for group control, a cached response or a switched device's info. changeNetwork
     * and playByCache parse it again.
     */
    private String playInfo = "";
    /**
     * Current main instance. It is sent as instanceNo for phone connects, answers control requests
     * and builds the cache key; changeInstance and switchMainCtrl replace it.
     */
    private String instanceNo;
    /**
     * Group control instance list after init has de-duplicated it and put the main instance first
     * when it was missing. It is sent as instanceNos on group connects.
     */
    private String[] instanceNos;
    private int instanceGroupNo;
    //优先使用的线路
    private NetLine currentNetLine = NetLine.DEFAULT;
    /**
     * Session id from a prog connect response, sent by the progress poller.
     */
    private String sessionId;
    /**
     * Optional stream level. Only NO_APPLY and APPLY_FOR_MANIPULATE are sent as given; any other
     * non-null value is sent as NO_APPLY, and null leaves the field out of the request.
     */
    private String sdkStreamLevel = null;
    /**
     * Boxed because init copies a Boolean parameter into it; it goes to the recorder and the
     * player.
     */
    private Boolean customPermission = false;
    /**
     * Passed to the player only when non-zero. The init parameter must be a Long: an Integer value
     * is ignored.
     */
    private long pauseTimeout = 0;

    /**
     * Call type of the latest start. reconnect, changeInstance, progress polling and the connect
     * request path all depend on it, so the instance change methods need a start to have run
     * first.
     */
    private String callType;

    /**
     * Weak reference to the SdkView that baseInit requires; it is cleared in baseStop and when a
     * new init replaces it.
     */
    private WeakReference<SdkView> display;

    /**
     * Result that startPlay and start return on success; any other value is handled as a failure
     * by playCloudPhone.
     */
    private final int START_PLAY_SUCCESS = 0;

    /**
     * Device info string of the instance chosen by switchMainCtrl, found in the group device list
     * and used as the new play info.
     */
    private String switchDeviceInfo;

    /**
     * Forwarded to PlaySdkManager before play only when non-empty; no code here assigns it.
     */
    private String logSource;
    /**
     * True while the remote side has requested text focus (onInputCursor with 1), false after a
     * camera open or a release of focus. A delayed touch check shows the keyboard only while this
     * is true.
     */
    private boolean inputState = false;
    /**
     * Set by setAutoShowKeyBoard. When true, releasing a touch on the visible input view in the
     * keyboard input mode re-shows the soft keyboard if the remote still wants text.
     */
    private boolean autoShowKeyBoard = false;

    /*是否使用passinfo缓存*/
    private boolean usePassinfoCache = false;
    /*是否开启路由自动切换*/
    private boolean routeAutoSwitchEnabled = false;
    /**
     * Interval handed to PlayInfo2.setSwitchTime when route auto switching is enabled and the
     * connect response lists sub streams.
     */
    private int routeAutoSwitchTime = 3000;
    /**
     * Empty array used only as a monitor. All four init entry points, baseStop and changeNetwork
     * synchronize on it, so none of them runs at the same time as another.
     */
    private final byte[] lock = {};
    /**
     * Quality levels parsed from the init parameters when autoControlQuality is on, passed to the
     * player after start and cleared by baseStop.
     */
    private com.smart.base.PlayInfo2.SocketErrorCode[] videoLevels;

    /**
     * Receives every player event. playCloudPhone passes it both to setDataSourceListener and to
     * startPlay. Its methods update the shared connection flags, decide which disconnects stop the
     * session, and forward events to whichever sdkCallback is current when the event arrives.
     */
    private com.smart.base.DataSourceListener mDataSourceListener = new com.smart.base.DataSourceListener() {

        // Time of the last move event relayed to group control, used to throttle moves to one
        // every 20 ms.
        private long lastTouchTime = 0;

        // In protocol mode 2, code 60504001 is handled as a request to fall back to protocol 1 and
        // is not reported as a disconnect. Every other code goes to handDisconnect.
        @Override
        public void onDisconnect(boolean isError, int errorCode) {
            SmartLog.i(TAG, "onDisconnect,useWebRtc=" + isError + ",errCode=" + errorCode);
            connected = false;
            if (ProtocolSettings.getProtocolMode() == 2 && errorCode == 60504001) {
                onProtocolChange(1);
                return;
            }
            handDisconnect(errorCode, "");
        }

        // Maps the ISP code to a NetLine for the callback and persists it through NetLineStore, so
        // a later init without a netLine parameter loads this line.
        @Override
        public void onChangeNetwork(String ispCode) {
            SmartLog.i(TAG, "onChangeNetwork,ispCode=" + ispCode);
            if (sdkCallback != null) {
                sdkCallback.onNetworkChange(NetLine.getNetLine(ispCode));
            }
            Context ctx = getContextSafely();
            if (ctx != null) {
                NetLineStore.saveIspCode(ctx, ispCode);
            }
        }

        // markStable records the time, the player receives the current input mode again after each
        // connect, and then the app is told that the connection succeeded.
        @Override
        public void onConnect() {
            SmartLog.i(TAG, "onConnect");
            autoQualityDegradationController.markStable(SystemClock.elapsedRealtime());
            if (playSdkManager != null) {
                playSdkManager.setInputMode(inputMode);
            }
            if (sdkCallback != null) {
                sdkCallback.onConnectSuccess();
            }
        }

        // Routes plain sensor events through onSensorEvent with an empty message so the GPS flag
        // handling applies to them as well.
        @Override
        public void onSensor(int sensor, int values) {
            onSensorEvent(sensor, values, "");
        }

        @Override
        public void onPhoneRotation(int rotation) {
            SmartLog.i(TAG, "onPhoneRotation,rotation=" + rotation);
            if (sdkCallback == null) {
                return;
            }
            try {
                sdkCallback.onPhoneRotation(rotation);
            } catch (Exception e) {
                SmartLog.ex("SDK callback onPhoneRotation err", e);
            }
        }

        // Marks the session not ready and puts the controller back on the configured profile, so
        // statistics from the broken link do not count against a degraded profile.
        @Override
        public void onReconnect(int reconnectCount) {
            SmartLog.i(TAG, "onReconnect,nthTime=" + reconnectCount);
            connected = false;
            autoQualityPlaybackReady = false;
            autoQualityDegradationController.reset(getConfiguredStreamProfile());
            if (sdkCallback != null) {
                sdkCallback.onReconnect(reconnectCount);
            }
        }

        // Switches transport without tearing the player down. It marks the player as switching and
        // reruns connectInstance with the new mode, so checkDeviceInfo calls rePlayCloudPhone and
        // updates the running player. Without a player the session is stopped instead.
        @Override
        public void onProtocolChange(int protocolMode) {
            SmartLog.i(TAG, "onStreamingProtocolChange,protocolType=" + protocolMode);
            startTime = System.currentTimeMillis();
            autoQualityPlaybackReady = false;
            autoQualityDegradationController.reset(getConfiguredStreamProfile());
            if (playSdkManager != null) {
                playSdkManager.setProtocolSwitching(true);
                connectInstance(callType, protocolMode);
            } else {
                baseStop();
            }
        }

        // Passes the rotation result reported by the remote side to the app through
        // setRotationRes.
        @Override
        public void onRotationRes(int rotation) {
            if (sdkCallback != null) {
                sdkCallback.setRotationRes(rotation);
            }
        }

        // A camera open hides the local keyboard and clears inputState, so a later touch does not
        // bring the keyboard back.
        @Override
        public void onCameraOpen() {
            SmartLog.i(TAG, "Camera on open, inputState=" + inputState);
            hideSoftKeyboard();
            inputState = false;
        }

        // Forwards text copied on the remote side to the app; exceptions from the app are logged
        // and do not reach the player.
        @Override
        public void onOutCopy(String data) {
            SmartLog.i(TAG, "onOutCopy,data=" + data);
            if (sdkCallback == null) {
                return;
            }
            try {
                sdkCallback.onOutCopy(data);
            } catch (Exception e) {
                SmartLog.ex("SDK callback onOutCopy err", e);
            }
        }

        // Passes the remote permission request type to the app unchanged.
        @Override
        public void onRequestPermission(String permission) {
            SmartLog.i(TAG, "onRequestPermission,type=" + permission);
            if (sdkCallback != null) {
                sdkCallback.onRequestPermission(permission);
            }
        }

        // Calls the default handling first. Code 60309009 during a main-control switch is expected
        // and ignored; the protocol fallback rule of onDisconnect applies next, then
        // handDisconnect.
        @Override
        public void onDisconnectWithMsg(boolean isError, int errorCode,String errorMsg) {
            super.onDisconnectWithMsg(isError, errorCode,errorMsg);
            SmartLog.i(TAG, "onDisconnect,useWebRtc=" + isError + ",errCode=" + errorCode+",errMsg="+errorMsg);
            if (switchControl && 60309009 == errorCode) {
                SmartLog.i(TAG, "onDisconnect 切换主控");
                return;
            }
            if (ProtocolSettings.getProtocolMode() == 2 && errorCode == 60504001) {
                onProtocolChange(1);
                return;
            }
            handDisconnect(errorCode, errorMsg);
        }

        // Unlike the other disconnect paths, this also sets isStoped before any other handling, so
        // a new baseStart is accepted even when handDisconnect leaves the session running.
        // onPlayError also arrives here.
        @Override
        public void onDisconnectCode(int errorCode) {
            SmartLog.i(TAG, "onDisconnect,errCode=" + errorCode);
            connected = false;
            isStoped = true;
            if (ProtocolSettings.getProtocolMode() == 2 && errorCode == 60504001) {
                onProtocolChange(1);
                return;
            }

            handDisconnect(errorCode, "");
        }

        // Notifies the app first, then decides whether to stop. The four listed codes stop the
        // session, as does any code whose decimal text does not start with 605; other codes
        // starting with 605 leave the session up. For example 60309014 and 60309001 stop it, while
        // 60504007 does not.
        private void handDisconnect(int errorCode, String errorMsg) {
            connected = false;
            autoQualityPlaybackReady = false;
            autoQualityDegradationController.reset(getConfiguredStreamProfile());
            if (sdkCallback != null) {
                try {
                    sdkCallback.onDisconnect(errorCode);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback handDisconnect err", e);
                }
            }
            if (errorCode == 60504008 || errorCode == 60504009 || errorCode == 60504001 || errorCode == 60309014) {
                baseStop();
                SmartLog.i(TAG, "handDisconnect and stop");
            } else if (!String.valueOf(errorCode).startsWith("605")) {
                baseStop();
                SmartLog.i(TAG, "handDisconnect and stop");
            }
        }

        // In input mode 1 the focus request shows or hides the soft keyboard. In every other mode
        // the system keyboard is hidden whatever the request, because text input is handled
        // elsewhere.
        @Override
        public void onInputCursor(final int requestFocus) {
            Log.i(TAG, "onInputCursor = " + requestFocus + ",inputState=" + inputState);
            inputState = (requestFocus == 1);
            if (inputMode == 1) {
                if (requestFocus == 1) {
                    showSoftKeyboard();
                } else {
                    hideSoftKeyboard();
                }
            } else {
                try {
                    InputMethodManager inputMethodManager = imm == null ? null : imm.get();
                    FrameLayout display = getDisplaySafely();
                    if (inputMethodManager != null && display != null) {
                        inputMethodManager.hideSoftInputFromWindow(display.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
            }
        }

        // Adds the latest delay to the statistics, then reports them, runs the automatic quality
        // check and finally calls the app. JSON that fails to parse drops the whole event: nothing
        // is reported, evaluated or forwarded.
        @Override
        public void onInfo(String info) {
            JSONObject infoObj;
            try {
                infoObj = new JSONObject(info);
                infoObj.put("netDelay", delayTime);
                infoObj.put("lastDelayTime", lastDelayTime);
            } catch (JSONException e) {
                SmartLog.ex("BaseSdk onInfo json parse error", e);
                return;
            }

            String infoStr = infoObj.toString();
            SdkReport.reportInfo(infoStr);
            SmartLog.i("onInfo", "onInfo=" + infoStr);
            handleAutoQualityDegradation(infoObj);
            SdkCallback callback = sdkCallback;
            if (callback != null) {
                try {
                    callback.onInfo(infoStr);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback onInfo err", e);
                }
            }
        }

        @Override
        public void onTransMsgRes(int type, String msg, String serviceName) {
            SmartLog.i(TAG, "onTransMsgRes,code=" + type + ",msg=" + msg + ",service=" + serviceName);
            if (sdkCallback == null) {
                return;
            }
            try {
                sdkCallback.onSendTransMsgRes(serviceName);
            } catch (Exception e) {
                SmartLog.ex("SDK callback onTransMsgRes err", e);
            }
        }

        // The delay is stored for onInfo only while a callback exists, so without one onInfo keeps
        // sending the previous values.
        @Override
        public void onDelayTime(int delayTime) {
            if (sdkCallback == null) {
                return;
            }
            BaseSdk.delayTime = delayTime;
            lastDelayTime = System.currentTimeMillis();
            sdkCallback.onDelayTime(delayTime);
        }

        // The first rendered frame is the point where the session counts as connected. It ends
        // prog progress polling, marks the session ready for automatic quality, replays a profile
        // that was cached while not connected, and then tells the app.
        @Override
        public void onRenderFirstFrame(final com.smart.base.RenderSurface renderSurface, int width, int height) {
            SmartLog.i(TAG, "onRenderFirstFrame,width=" + width + ",height=" + height);
            long time = System.currentTimeMillis();
            SmartLog.d("TimeConsuming", "onRenderFirstFrame\ttime\t" + time);
            com.smart.log.SdkTimeLog.logRenderFirstFrame(time);
            SessionState.setLastTimestamp(time);
            SdkReport.reportStep("FIRST_FRAME");
            // Prog sessions jump to 100 percent when the first frame renders, unless the poller
            // has already reported 100, so the app always sees completion.
            if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                if (sdkCallback != null) {
                    if (progCount.get() < 100) {
                        progCount.set(100);
                        sdkCallback.onProgress(progCount.get());
                    }
                }
            }
            stopQuestProgExecutor();
            connected = true;
            autoQualityPlaybackReady = true;
            // connected is already true here, so applyStreamProfile sends the cached profile and
            // empties the cache; a success becomes the controller's baseline.
            if (videoProfileCache.length == 4) {
                SmartLog.i(TAG, "setStreamProfile 存在未发送指令,连接已经建立,重新发送,width="
                        + videoProfileCache[0] + ",height=" + videoProfileCache[1] + " ,fps="
                        + videoProfileCache[2] + " ,bitrate=" + videoProfileCache[3]);
                AutoQualityController.StreamProfile cachedProfile =
                        new AutoQualityController.StreamProfile(
                                videoProfileCache[0],
                                videoProfileCache[1],
                                videoProfileCache[2],
                                videoProfileCache[3]);
                if (applyStreamProfile(cachedProfile) == 0) {
                    autoQualityDegradationController.recordSuccess(cachedProfile, SystemClock.elapsedRealtime());
                }
            }
            receiveFirstFrame = true;
            if (sdkCallback == null) {
                return;
            }
            try {
                sdkCallback.onFirstFrame(width, height);
            } catch (Exception e) {
                SmartLog.ex("BaseSdkonFirstFrame success! But there was something abnormal with the APP", e);
            }

        }

        @Override
        public void onTransMsg(int type, String msg, String serviceName) {
            SmartLog.i(TAG, "onTransMsg,type=" + type + ",msg=" + msg + ",service=" + serviceName);
            if (sdkCallback == null) {
                return;
            }
            try {
                sdkCallback.onTransMsg(serviceName, msg);
            } catch (Exception e) {
                SmartLog.ex("SDK callback onTransMsg err", e);
            }
        }

        @Override
        public void onChangeResolution(int width, int height) {
            SmartLog.i(TAG, "onChangeResolution,width=" + width + ",height=" + height);
            if (sdkCallback == null) {
                return;
            }
            try {
                sdkCallback.onChangeResolution(width, height);
            } catch (Exception e) {
                SmartLog.ex("SDK callback onChangeResolution err", e);
            }
        }

        // Sensor type 12 carries the remote GPS switch: 1 means on. When it turns on, the
        // coordinate that sendGps held back is sent once and discarded. With no callback nothing
        // is handled, including the flag.
        public void onSensorEvent(int sensor, int values, String msg) {
            if (sdkCallback != null) {
                if (sensor == 12) {
                    gpsFlag = (values == 1);
                    if (gpsFlag && coordinate.length == 2) {
                        SmartLog.i(TAG, "onSensor 云机GPS开关打开，发送滞留的坐标:" + coordinate[0] + "," + coordinate[1]);
                        sendGps(coordinate[0], coordinate[1]);
                        coordinate = new float[0];
                    }
                }
                sdkCallback.onSensor(sensor, values);
            }
        }

        // Reports 60504004 for type 1 and 60504003 otherwise, without stopping the session and
        // without using decoderID.
        @Override
        public void onDisconnectType(int type, long decoderID) {
            if (sdkCallback != null) {
                int result = type == 1 ? 60504004 : 60504003;
                sdkCallback.onDisconnect(result);
            }
        }

        // Requests control of the current main instance only, through applyCtrl.
        @Override
        public void onApply() {
            SmartLog.i(TAG, "onApply");
            List<String> instanceNos = new ArrayList<>();
            instanceNos.add(instanceNo);
            applyCtrl(instanceNos);
        }

        @Override
        public void onSurfaceChangeResolution(com.smart.base.RenderSurface renderSurface, int width, int height) {
            SmartLog.i(TAG, "onChangeResolution,width=" + width + ",height=" + height);
            if (sdkCallback == null) {
                return;
            }
            try {
                sdkCallback.onChangeResolution(width, height);
            } catch (Exception e) {
                SmartLog.ex("SDK callback onChangeResolution err", e);
            }
        }

        @Override
        public void onSurfacePhoneRotation(com.smart.base.RenderSurface renderSurface, int rotation) {
            SmartLog.i(TAG, "onPhoneRotation,rotation=" + rotation);
            if (sdkCallback == null) {
                return;
            }
            try {
                sdkCallback.onPhoneRotation(rotation);
            } catch (Exception e) {
                SmartLog.ex("SDK callback onPhoneRotation err", e);
            }
        }

        // Passes another user's request for control to the app, which can answer it with
        // sendApplyCtrlAnswer.
        @Override
        public void onApplyCtrl(String applyUserId) {
            SmartLog.i(TAG, "onApplyCtrl");
            if (sdkCallback != null) {
                sdkCallback.onApplyCtrl(applyUserId);
            }
        }

        // Passes the answer to this user's own control request to the app.
        @Override
        public void onApplyCtrlAnswer(String instanceNo, boolean success) {
            SmartLog.i(TAG, "onApplyCtrlAnswer msg=" + instanceNo + ",accept=" + success);
            if (sdkCallback != null) {
                sdkCallback.onApplyCtrlAnswer(instanceNo, success);
            }
        }

        // Playback errors take the same path as coded disconnects, including marking the session
        // stopped and the protocol fallback.
        @Override
        public void onPlayError(com.smart.base.RenderSurface renderSurface, int i, String s) {
            SmartLog.i(TAG, "onPlayError errorCode=" + i + ",errorMsg=" + s);
            onDisconnectCode(i);
        }

        // Forwards remote notifications with their code and message unchanged; exceptions from the
        // app are logged.
        @Override
        public void onCloudNotify(int code, String msg) {
            SmartLog.i(TAG, "onCloudNotify，type=" + code + ",msg=" + msg);
            if (sdkCallback == null) {
                return;
            }
            try {
                sdkCallback.onCloudNotify(code, msg);
            } catch (Exception e) {
                SmartLog.ex("SDK callback onCloudNotify err", e);
            }
        }

        // Three things happen for each touch: the keyboard may be re-shown, the touch is relayed
        // to group control, and it is reported to the app. The areas array must hold at least two
        // values whenever a callback is set.
        @Override
        public void onTouch(int type, int count, int index, int[] x, int[] y, float[] pressure, int[] areas, MotionEvent event) {
            super.onTouch(type, count, index, x, y, pressure, areas, event);
            SdkView display = getDisplaySafely();
            // Runs only on a release over a visible input view in the keyboard input mode. The 200
            // ms delay lets focus settle before checking it; the keyboard is shown only if the
            // view has focus and the remote still wants text.
            if (autoShowKeyBoard && type == MotionEvent.ACTION_UP && display != null && display.getInputView() != null && display.getInputView().getVisibility() == View.VISIBLE && BaseSdk.this.inputMode == InputMode.UseRealityKeyboard.getValue()) {
                if (handler == null) {
                    initMainHandler();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SdkView display = getDisplaySafely();
                            boolean requestFocus = false;
                            if (display != null && display.getInputView() != null) {
                                requestFocus = display.getInputView().hasFocus();
                            }
                            Log.i(TAG, "onMotionEventRes  focus=" + requestFocus + ",inputState=" + inputState);
                            if (inputState && requestFocus) {
                                showSoftKeyboard();
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "onMotionEventRes postDelayed err" + e.getMessage());
                        }


                    }
                }, 200);

            }

            sendTouchToPhone(type,count,index,x,y);

            if (sdkCallback != null) {
                long timeMillis = System.currentTimeMillis();
                sdkCallback.onTouch(count, index, x, y, pressure, areas[0], areas[1], event, timeMillis);
            }
        }

        /**
         * 发送触摸事件到群控端
         */
        private void sendTouchToPhone(int type, int count, int index, int[] x, int[] y) {
            // Touches with count -2 are not relayed. index is capped at 8, presses and moves with
            // index 0 or below are dropped, and moves are throttled: with moves at t, t+10 and
            // t+25 ms, the first and third are sent and the second is skipped.
            if (phoneCtrlManager == null || count == -2) {
                return;
            }

            if (index > 8) {
                index = 8;
            }

            if (index <= 0 && (type == MotionEvent.ACTION_DOWN || type == MotionEvent.ACTION_MOVE)) {
                return;
            }

            try {
                long currentTimeMillis = System.currentTimeMillis();
                if (type == MotionEvent.ACTION_MOVE) {
                    if (currentTimeMillis - lastTouchTime > 20) {//防止滑动事件太过于频繁
                        lastTouchTime = currentTimeMillis;
                        phoneCtrlManager.sendTouch(type, index, x, y);
                    }
                } else {
                    phoneCtrlManager.sendTouch(type, index, x, y);
                }
            } catch (Exception e) {
                SmartLog.i(TAG, "onMotionEventRes error: " + e.toString());
            }
        }

        // Reports session expiry to the app with code 60509012; the session is not stopped here.
        @Override
        public void onAccessKeyExp() {
            SmartLog.i(TAG, "onAccessKeyExp");
            if (sdkCallback != null) {
                sdkCallback.onAccessKeyExp(60509012, "会话过期");
            }
        }

    };

    /**
     * Automatic reporting is turned off in both constructors. The player is created here, and anew
     * by the first init after a stop.
     */
    public BaseSdk(Activity activity) {
        this.context = new WeakReference<>(activity);
        ProtocolSettings.setAutoReport(false);
        playSdkManager = new PlayController(activity);
    }

    public BaseSdk(Context ctx) {
        // Only a weak reference to the context is kept; baseStop clears it, and the first init
        // after a stop takes a new one from the SdkView.
        this.context = new WeakReference<>(ctx);
        ProtocolSettings.setAutoReport(false);
        playSdkManager = new PlayController(ctx);
    }

    /**
     * 预加载SDK
     *
     * @param app    应用对象
     * @param params 预加载SDK所需的公共属性集合，参数如下：<br>
     *               logUploadHost ：【选填】自定义上报日志地址<br>
     *               protocolMode:传输协议【选填, 默认2】<br>
     *               chkH265Host：【选填】H265预查询服务器地址<br>
     *               autoCheckH265:【选填，默认true】
     */
    public static void preLoad(final Application app, HashMap params) {
        // Process-wide setup that must run before init: it sets the log and H265 hosts, the
        // transport protocol and the automatic H265 check, and initializes PlayController. With
        // null params it logs and returns before changing any of this.
        long time = System.currentTimeMillis();
        SmartLog.d("TimeConsuming", "load begin\ttime\t" + time);

        SmartLog.d(TAG, "SDK_API_HOST=" + SDK_API_HOST);
        SmartLog.d(TAG, "UP_LOG_HOST=" + UP_LOG_HOST);
        SmartLog.d(TAG, "CHK_H265_HOST=" + CHK_H265_HOST);
        SmartLog.d(TAG, "OPEN_API_HOST=https://openapi.vendor.example");
        if (params == null) {
            SmartLog.e(TAG, "load params cannot be empty");
            return;
        }

        SessionState.setReconnectCount(android.os.Process.myPid());

        // 清理时间记录信息
        com.smart.log.SdkTimeLog.getInstance().flush();
        com.smart.log.SdkTimeLog.logLoad(time);

        ParamRecorder.flush();

        // 配置log上传地址
        SessionState.setToken(UP_LOG_HOST);
        SessionState.setUserAgentCode(0);
        PlaySdkManager.setChkH265Host(CHK_H265_HOST);
        ParamRecorder.record("FLAVOR", "general");
        if (params.containsKey("logUploadHost")) {
            String logUploadHost = (String) params.get("logUploadHost");
            if (logUploadHost != null && !logUploadHost.isEmpty()) {
                SessionState.setToken(logUploadHost);//自定义日志上传地址
                Log.i(TAG, "自定义上报日志地址 = " + logUploadHost);
            }
        }
        if (params.containsKey("chkH265Host")) {
            PlaySdkManager.setChkH265Host((String) params.get("chkH265Host"));
        }
        SdkReport.reportDevice(SessionState.getToken());
        // Writes the default into the caller's map so PlayController.init receives isReport=true
        // when it was not given.
        if (!params.containsKey("isReport")) {
            //默认上报数据给平台
            params.put("isReport", true);
        }
        // Only an Integer value is accepted; a missing value or any other type selects protocol 2.
        if (params.containsKey("protocolMode") && params.get("protocolMode") instanceof Integer) {
            ProtocolSettings.setProtocolMode((Integer) params.get("protocolMode"));

        } else {
            ProtocolSettings.setProtocolMode(2);
        }
        SmartLog.i(TAG, "protocolMode is " + ProtocolSettings.getProtocolMode());

        if (params.containsKey("autoCheckH265") && params.get("autoCheckH265") instanceof Boolean) {
            autoCheckH265 = (Boolean) params.get("autoCheckH265");
        }
        ParamRecorder.record("autoCheckH265", autoCheckH265);
        SdkReport.reportScene(null);
        // Device information is collected on a new thread so preLoad does not wait for it. The app
        // name is stored as label followed by the package name in parentheses; failures are
        // printed and ignored.
        if (null != app) {
            //获取安卓设备信息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppInfoHolder.initAndroidInfo(app);
                }
            }).start();

            try {
                ApplicationInfo applicationInfo = app.getApplicationInfo();
                if (applicationInfo != null) {
                    CharSequence packageLabel = app.getPackageManager().getApplicationLabel(applicationInfo);
                    String appNameAndPackage = packageLabel + "(" + app.getPackageName() + ")";
                    AppInfoHolder.getInstance().setAppName(appNameAndPackage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs even when app is null; the same parameter map, possibly extended with isReport, is
        // passed on.
        PlayController.init(app, params);

        long loadEndTime = System.currentTimeMillis();
        com.smart.log.SdkTimeLog.logLoadEnd(loadEndTime);
        SmartLog.d("TimeConsuming", "load end\ttime\t" + loadEndTime + "\ttotal=" + (loadEndTime - time));
    }

    /**
     * Records the first error of an init run and logs every one, but does not notify the app.
     * Fatal checks in baseInit also call onInitFail on the callback and return, while other checks
     * only record the error and continue to onInitSuccess.
     */
    private void onInitFail(String errorMsg) {
        if (TextUtils.isEmpty(initErrorMsg)) {
            initErrorMsg = errorMsg;
        }
        Log.w(TAG, "init " + errorMsg);
    }

    /**
     * Sends a single event with action -1, unlike the volume keys, which send action 0 followed by
     * 1.
     */
    public void home() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(-1, 172);
        }
    }

    public void volumeUp() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(0, 115);
            playSdkManager.sendKeyEvent(1, 115);
        }
    }

    public void volumeDown() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(0, 114);
            playSdkManager.sendKeyEvent(1, 114);
        }
    }

    /**
     * Only mutes and unmutes local audio output; the isAudioPlay setting that is applied at start
     * and on network switches stays as it was.
     */
    public void volumeOff() {
        if (playSdkManager != null) {
            playSdkManager.setAudioEnabled(false);
        }
    }

    public void volumeOn() {
        if (playSdkManager != null) {
            playSdkManager.setAudioEnabled(true);
        }
    }

    /**
     * Forwards the request to the player; nothing happens when there is no player.
     */
    public void openMic() {
        if (playSdkManager != null) {
            playSdkManager.openMic();
        }
    }

    public void openCamera() {
        if (playSdkManager != null) {
            playSdkManager.openCamera();
        }
    }

    /**
     * markStable restarts the stability timing so the time spent paused does not count toward
     * degradation. The player resumes only after a successful init.
     */
    public void resume() {
        startTime = System.currentTimeMillis();
        SmartLog.i(TAG, "resume");
        playbackPaused = false;
        autoQualityDegradationController.markStable(SystemClock.elapsedRealtime());
        if (intSuccess) {
            if (playSdkManager != null) {
                playSdkManager.resumePlay();
            }
        }
    }

    /**
     * Marks playback paused so onInfo statistics are ignored for automatic quality until resume.
     */
    public void pause() {
        SmartLog.i(TAG, "pause");
        playbackPaused = true;
        autoQualityDegradationController.markStable(SystemClock.elapsedRealtime());
        if (intSuccess) {
            if (playSdkManager != null) {
                playSdkManager.pausePlay();
            }
        }
    }

    /**
     * 重新发起连接
     *
     * @param accessKey       AccessKeyId
     * @param accessSecretKey AccessKeySecret
     */
    public void reconnect(String accessKey, String accessSecretKey) {
        // Without init the app receives 60502001 when a callback exists. isStoped is then forced
        // true so baseStart accepts the call even during a running session, reusing the call type
        // of the last start with the new keys.
        if (!intSuccess) {
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502001, "初始化未完成，无法重连");
                return;
            }
        }
        isStoped = true;
        RESTART_FLAG = true;
        this.accessKey = accessKey;
        this.accessSecretKey = accessSecretKey;
        baseStart(callType, accessKey, accessSecretKey);
    }

    /**
     * Delegates to ScreenshotSender with the current API host; it does not need the player or a
     * connection.
     */
    public void screenshot(String businessNo, String instanceNo, ScreenshotRequest screenshotRequest, final ScreenshotCallback screenshotCallback) {
        ScreenshotSender.send(openApiHost, businessNo, instanceNo, screenshotRequest, screenshotCallback);
    }

    /**********************************************
     ********多路输出接口********
     ********************************************/

    @Override
    public void sendApplyCtrlAnswer(String applyUserId, boolean allow, final CallBack callBack) {
        // Answers for the current main instance only: it goes into acceptList when allowed,
        // otherwise into rejectList. callBack must not be null, since it is called on validation
        // and serialization errors.
        if (applyUserId == null || "".equals(applyUserId)) {

            callBack.error("用户ID不能为空");
            SmartLog.e(TAG, "applyUserId is null or empty");
            return;
        }
        final JSONObject params = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(instanceNo);
            params.put("applyUserId", applyUserId);
            if (allow) {
                params.put("acceptList", array);
            } else {
                params.put("rejectList", array);
            }
        } catch (Exception e) {
            callBack.error("参数序列化异常,参数异常，无法发起请求");
            e.printStackTrace();
            SmartLog.e(TAG, "参数序列化异常,参数异常，无法发起请求");

        }
        // The request is sent only if at least one key was written; a server code of 0 calls
        // success, any other code calls error with the server message.
        if (params.length() > 0) {
            HttpClient.post(openApiHost + APPLY_CTRL_ANSWER_URL, accessKey, accessSecretKey, params.toString(), 15 * 1000, new HttpClient.HttpCallback() {
                @Override
                public void onResult(int statusCode, String content) {
                    if (statusCode != 0) {
                        SmartLog.e(TAG, "applyCtrlAnswer 请求失败");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int i = jsonObject.optInt("code");
                        if (i == 0) {
                            SmartLog.d(TAG, "sendApplyCtrlAnswer 请求成功");
                            callBack.success();
                        } else {
                            SmartLog.e(TAG, "sendApplyCtrlAnswer paas接口返回失败, code=" + jsonObject.getInt("code") + ",msg=" + jsonObject.optString("msg"));
                            callBack.error(jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SmartLog.e(TAG, "applyCtrlAnswer 请求成功");
                }
            });
        } else {
            SmartLog.e(TAG, "参数序列化异常,无有效入参，无法发起请求");
        }
    }

    /**
     * startPhone and startGame only choose the call type; all checks and the connect logic are in
     * baseStart.
     */
    public void startPhone(final String accessKey, final String accessSecretKey) {
        baseStart(BaseSdk.CALL_TYPE_CLOUD_PHONE, accessKey, accessSecretKey);
    }


    public void stopPhone() {
        baseStop();
    }

    public void startGame(final String accessKey, final String accessSecretKey) {
        baseStart(BaseSdk.CALL_TYPE_CLOUD_GAME, accessKey, accessSecretKey);
    }

    public void stopGame() {
        baseStop();
    }

    /**
     * Each init entry point sets the report scene and the socket error info for its type, then
     * runs baseInit while holding lock so it cannot overlap baseStop or changeNetwork. The control
     * variant reports the phone scene and records its control type.
     */
    public void initPhoneControl(HashMap params) {
        SdkReport.reportScene("CLOUD_PHONE");
        ParamRecorder.record("ctrlType", "CLOUD_PHONE_CONTROL");
        SessionState.setSocketError(CloudService.SocketErrorInfo.CLOUD_PHONE_CONTROL);
        synchronized (lock) {
            baseInit(CALL_TYPE_CLOUD_PHONE_CONTROL, params);
        }
    }

    public void initPhone(HashMap params) {
        SdkReport.reportScene("CLOUD_PHONE");
        SessionState.setSocketError(CloudService.SocketErrorInfo.CLOUD_PHONE);
        synchronized (lock) {
            baseInit(CALL_TYPE_CLOUD_PHONE, params);
        }
    }

    public void initGame(HashMap<String, Object> params) {
        SdkReport.reportScene("CLOUD_APP");
        SessionState.setSocketError(CloudService.SocketErrorInfo.CLOUD_GAME);
        synchronized (lock) {
            baseInit(CALL_TYPE_CLOUD_GAME, params);
        }
    }

    public void initProg(HashMap params) {
        SdkReport.reportScene("CLOUD_PROG");
        SessionState.setSocketError(CloudService.SocketErrorInfo.CLOUD_PROG);
        synchronized (lock) {
            baseInit(BaseSdk.CALL_TYPE_CLOUD_PROG, params);
        }
    }



    /**
     * 公共的初始化参数
     *
     * @param callType 类型
     * @param params   公共参数
     */
    protected void baseInit(String callType, HashMap params) {
        // Parameters are read in a fixed order. sdkCallback comes first so later failures can
        // reach the app, and the required uid, game values, width, height, bitrate, fps and
        // sdkView end init with code 60501001 when invalid. Most other entries only record an
        // error and keep their previous value.
        long time = System.currentTimeMillis();
        SmartLog.d("TimeConsuming", "init " + callType + " begin\ttime\t" + time);
        com.smart.log.SdkTimeLog.logInit(time);
        // Clears the previous run's first error so it is not taken for an error of this run.
        initErrorMsg = null;
        if (params == null || params.isEmpty()) {
            onInitFail("The initialization parameters cannot be empty");
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, "The initialization parameters cannot be empty");
            }
            return;
        }
        // Reads the protocol that preLoad stored; the bitrate cap below depends on it.
        protocolMode = ProtocolSettings.getProtocolMode();//获取传输协议

        // A wrong sdkCallback type is recorded but not fatal, so any callback from an earlier init
        // stays in use.
        if (params.containsKey("sdkCallback")) {
            if (params.get("sdkCallback") instanceof SdkCallback) {
                sdkCallback = (SdkCallback) params.get("sdkCallback");
            } else {
                onInitFail("参数sdkCallback的类型不是YsSdkCallback.");
            }
        }

        // The parameter name differs from the field: useLinkInfoCache turns on the connect
        // response cache used by baseStart and changeInstance.
        if (params.containsKey("useLinkInfoCache") && params.get("useLinkInfoCache") instanceof Boolean) {
            usePassinfoCache = (boolean) params.get("useLinkInfoCache");
        }
        if (params.containsKey("sdkStreamLevel") && params.get("sdkStreamLevel") instanceof String) {
            sdkStreamLevel = (String) params.get("sdkStreamLevel");
        }

        if (params.containsKey("customPermission") && params.get("customPermission") instanceof Boolean) {
            customPermission = (Boolean) params.get("customPermission");
        }
        ParamRecorder.record("customPermission", customPermission);

        if (params.containsKey("pauseTimeout") && params.get("pauseTimeout") instanceof Long) {
            pauseTimeout = (Long) params.get("pauseTimeout");
        }
        if (params.containsKey("routeAutoSwitchEnabled") && params.get("routeAutoSwitchEnabled") instanceof Boolean) {
            routeAutoSwitchEnabled = (Boolean) params.get("routeAutoSwitchEnabled");
        }
        ParamRecorder.record("routeAutoSwitchEnabled", routeAutoSwitchEnabled);
        if (params.containsKey("routeAutoSwitchTime") && params.get("routeAutoSwitchTime") instanceof Integer) {
            routeAutoSwitchTime = (Integer) params.get("routeAutoSwitchTime");

        }
        ParamRecorder.record("routeAutoSwitchTime", routeAutoSwitchTime);

        // 多网络配置及存储
        if (params.containsKey("netLine")) {
            // An explicit netLine clears the stored line; a value of the wrong type keeps the
            // current line. Without the parameter, the line stored by onChangeNetwork or
            // changeNetwork is loaded.
            if (params.get("netLine") instanceof NetLine) {
                currentNetLine = (NetLine) params.get("netLine");
            } else {
                SmartLog.i(TAG, "参数 netLine 的类型不是 NetLine, 使用平台默认线路");
            }
            Context ctx = getContextSafely();
            if (ctx != null) {
                NetLineStore.clearNetLine(ctx);
            }
        } else {
            Context ctx = getContextSafely();
            if (ctx != null) {
                currentNetLine = NetLineStore.loadNetLine(ctx);
            }
        }

        ParamRecorder.record("netLine", currentNetLine.getCode());

        // uid is cleared first so a value from an earlier init is never reused. Missing,
        // non-String, empty or longer than 64 characters all fail init.
        uid = null;
        if (params.containsKey("uid")) {
            if (params.get("uid") instanceof String) {
                uid = (String) params.get("uid");
            } else {
                onInitFail("参数uid的类型不是String");
                if (sdkCallback != null) {
                    sdkCallback.onInitFail(60501001, "参数uid的类型不是String");
                }
                return;
            }
        }
        if (TextUtils.isEmpty(uid)) {
            onInitFail("参数uid的值为空");
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, "参数uid的值为空");
            }
            return;
        } else if (!TextUtils.isEmpty(uid) && uid.length() > 64) {
            onInitFail("参数uid的值长度大于64");
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, "参数uid的值长度大于64");
            }
            return;
        }

        ProtocolSettings.setUid(this.uid, true);

        // Prog sessions use the same playMode as games but skip the game checks on online duration
        // and app number.
        if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
            playMode = 1;
        }
        String errorMsg = null;
        if (CALL_TYPE_CLOUD_GAME.equals(callType)) {
            playMode = 1;
            // Without the parameter, the onlineDuration and appNo values from an earlier init or
            // the defaults are checked. A non-Integer onlineDuration is ignored, whereas a
            // non-Integer appNo is fatal.
            if (params.containsKey("onlineDuration") && params.get("onlineDuration") instanceof Integer) {
                onlineDuration = (Integer) params.get("onlineDuration");
            }
            if (onlineDuration < 1) {
                onInitFail("参数onlineDuration的值小于等于0");
                if (sdkCallback != null) {
                    sdkCallback.onInitFail(60501001, "参数onlineDuration的值小于等于0");
                }
                return;
            }
            if (params.containsKey("appNo")) {
                if (params.get("appNo") instanceof Integer) {
                    appNo = (Integer) params.get("appNo");
                } else {
                    onInitFail("参数appNo的类型不是int");
                    if (sdkCallback != null) {
                        sdkCallback.onInitFail(60501001, "参数appNo的类型不是int");
                    }
                    return;
                }
            }
            if (appNo <= 0) {
                onInitFail("参数appNo的值小于等于0");
                if (sdkCallback != null) {
                    sdkCallback.onInitFail(60501001, "参数appNo的值小于等于0");
                }
                return;
            }
        }

        // width is required: a missing or non-Integer value is fatal, and so is a negative one,
        // which first resets the field to 720. For example width -5 records width 720 and then
        // fails init.
        if (params.containsKey("width")) {
            if (params.get("width") instanceof Integer) {
                width = (Integer) params.get("width");
                if (width < 0) {
                    errorMsg = "参数width的值" + width + "小于0";
                    width = 720;
                }
            } else {
                errorMsg = "参数width的类型不是int";
            }
        } else {
            errorMsg = "参数width的值为null";
        }
        ParamRecorder.record("width", width);
        if (!TextUtils.isEmpty(errorMsg)) {
            onInitFail(errorMsg);
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, errorMsg);
            }
            return;
        }

        // Same rules as width, with 1280 used when the value is negative.
        if (params.containsKey("height")) {
            if (params.get("height") instanceof Integer) {
                height = (Integer) params.get("height");
                if (height < 0) {
                    errorMsg = "参数height的值" + height + "小于0";
                    height = 1280;
                }
            } else {
                errorMsg = "参数height的类型不是int";
            }
        } else {
            errorMsg = "参数height的值为null";
        }
        ParamRecorder.record("height", height);
        if (!TextUtils.isEmpty(errorMsg)) {
            onInitFail(errorMsg);
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, errorMsg);
            }
            return;
        }


        // A bitrate error is reported only after minBitrate has been read. A negative value
        // becomes 4096 before failing. In protocol mode 1 the value is capped, so 12000 becomes
        // 10240.
        if (params.containsKey("bitrate")) {
            if (params.get("bitrate") instanceof Integer) {
                bitrate = (Integer) params.get("bitrate");
                if (bitrate < 0) {
                    errorMsg = "参数bitrate的值" + bitrate + "小于0";
                    bitrate = 4 * 1024;
                }
            } else {
                errorMsg = "参数bitrate的类型不是int";
            }
        } else {
            errorMsg = "参数bitrate的值为null";
        }
        if (protocolMode == 1) {
            if (bitrate > 10 * 1024) {
                bitrate = 10 * 1024;
            }
        }
        ParamRecorder.record("bitrate", bitrate);

        // Optional; a negative value becomes 128. It is the ceiling for a degraded bitrate, so a
        // last bitrate of 2048 with minBitrate 512 degrades to 512.
        if (params.containsKey("minBitrate") && params.get("minBitrate") instanceof Integer) {
            minBitrate = (Integer) params.get("minBitrate");
            if (minBitrate < 0) {
                minBitrate = 128;
            }
        }
        ParamRecorder.record("minBitrate", minBitrate);

        if (!TextUtils.isEmpty(errorMsg)) {
            onInitFail(errorMsg);
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, errorMsg);
            }
            return;
        }


        // fps must be 0 to 120. Out-of-range values reset the field to 30 and set the error, so
        // 150 records fps 30 with an error.
        if (params.containsKey("fps")) {
            if (params.get("fps") instanceof Integer) {
                fps = (Integer) params.get("fps");
                if (fps < 0) {
                    errorMsg = "参数fps的值" + fps + "小于0";
                    fps = 30;
                }
                if (fps > 120) {
                    errorMsg = "参数fps的值" + fps + "大于120";
                    fps = 30;
                }
            } else {
                errorMsg = "参数fps的类型不是int";
            }
        } else {
            errorMsg = "参数fps值为null";
        }
        ParamRecorder.record("fps", fps);

        // Optional and raised to at least 20, so 10 becomes 20. Degradation uses the minimum of
        // the last fps and this value.
        if (params.containsKey("minFps") && params.get("minFps") != null && params.get("minFps") instanceof Integer) {
            minFps = (Integer) params.get("minFps");
            if (minFps < 20) {
                minFps = 20;
            }
        }
        ParamRecorder.record("minFps", minFps);

        if (!TextUtils.isEmpty(errorMsg)) {
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, errorMsg);
                return;
            }
        }

        // Any earlier view is dropped before the parameter is read, so a failed init leaves no
        // view behind.
        if (getDisplaySafely() != null) {
            display.clear();
            display = null;
        }

        if (params.containsKey("sdkView")) {
            if (params.get("sdkView") instanceof SdkView) {
                display = new WeakReference<>((SdkView) params.get("sdkView"));
            } else {
                onInitFail("参数sdkView的类型不是SdkView");
                if (sdkCallback != null) {
                    sdkCallback.onInitFail(60501001, "参数sdkView的类型不是SdkView");
                }
                return;
            }
        }

        if (getDisplaySafely() == null) {
            onInitFail("参数sdkView的值为null");
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, "参数sdkView的值为null");
            }
            return;
        }
        // baseStop dropped the player and the context: an init after a stop takes them anew.
        if (playSdkManager == null) {
            context = new WeakReference<>(getDisplaySafely().getContext());
            playSdkManager = new PlayController(getContextSafely());
        }

        // Input mode 1 fetches the input method service and registers this object for text changes
        // on the view; other values only change the mode.
        if (params.containsKey("inputMode")) {
            if (params.get("inputMode") instanceof Integer) {
                inputMode = (int) params.get("inputMode");
                if (inputMode == 1) {
                    initInputMode();
                }
            }
        }
        ParamRecorder.record("inputMode", inputMode);

        // An empty instanceNo is recorded but not fatal. It still becomes the SessionState app id,
        // and the H265 auto check is applied for it.
        if (params.containsKey("instanceNo")) {
            if (params.get("instanceNo") instanceof String) {
                instanceNo = (String) params.get("instanceNo");
                if (TextUtils.isEmpty(instanceNo)) {
                    onInitFail("参数instanceNo的值为null");
                }
                SessionState.setAppId(instanceNo);
                H265Checker.setAutoCheck(autoCheckH265);
            } else {
                onInitFail("参数instanceNo的类型不是String");
            }
        }
        Context ctx = getContextSafely();
        if (ctx != null) {
            SdkReport.reportInstance(ctx, instanceNo);
        }


        // Group control only. The main instanceNo is put first when absent, then a LinkedHashSet
        // removes duplicates while keeping order. For example main A with {B, C, B} gives A, B, C,
        // three instances. Between 1 and 200 instances are accepted.
        if (CALL_TYPE_CLOUD_PHONE_CONTROL.equals(callType)) {
            if (params.containsKey("instanceNos")) {
                if (params.get("instanceNos") instanceof String[]) {
                    instanceNos = (String[]) params.get("instanceNos");
                    if (instanceNos == null) {
                        onInitFail("instanceNos参数不能为空");
                        if (sdkCallback != null) {
                            sdkCallback.onInitFail(60501001, "instanceNos参数不能为空");
                        }
                        return;
                    }
                    List<String> arrayList = new ArrayList<>(Arrays.asList(instanceNos));
                    if (!TextUtils.isEmpty(instanceNo) && !arrayList.contains(instanceNo)) {
                        arrayList.add(0, instanceNo);
                    }
                    Set<String> tmpSet = new LinkedHashSet<>(arrayList);
                    int instanceCount = tmpSet.size();
                    if (instanceCount < 1 || instanceCount > 200) {
                        if (sdkCallback != null) {
                            sdkCallback.onInitFail(60501001, "instanceNos参数的值长度小于1或大于200");
                        }
                        return;
                    }
                    instanceNos = tmpSet.toArray(new String[0]);
                    // Picture settings outside their ranges (quality 1 to 100, scale 1 to 5, cycle
                    // 200 to 5000) are ignored without an error, keeping the previous value.
                    if (params.containsKey("pictureQuality") && params.get("pictureQuality") instanceof Integer) {
                        int quality = (int) params.get("pictureQuality");
                        if (quality >= 1 && quality <= 100) {
                            pictureQuality = quality;
                        }
                    }
                    if (params.containsKey("pictureScale") && params.get("pictureScale") instanceof Integer) {
                        int scale = (int) params.get("pictureScale");
                        if (scale >= 1 && scale <= 5) {
                            pictureScale = scale;
                        }
                    }
                    if (params.containsKey("pictureCycle") && params.get("pictureCycle") instanceof Integer) {
                        int cycle = (int) params.get("pictureCycle");
                        if (cycle >= 200 && cycle <= 5000) {
                            pictureCycle = cycle;
                        }
                    }

                    if (params.containsKey("autoScreenshot") && params.get("autoScreenshot") instanceof Boolean) {
                        autoScreenshot = (boolean) params.get("autoScreenshot");
                    }
                } else {
                    onInitFail("参数instanceNos的类型不是String数组");
                }
            }
        }

        // From here on, type and range problems are only recorded through onInitFail; init
        // continues and still ends in onInitSuccess.
        if (params.containsKey("instanceGroupNo")) {
            if (params.get("instanceGroupNo") instanceof Integer) {
                instanceGroupNo = (int) params.get("instanceGroupNo");
                if (instanceGroupNo < 0) {
                    onInitFail("参数instanceGroupNo的值" + instanceGroupNo + "小于0");
                }
            } else {
                onInitFail("参数instanceGroupNo的类型不是int");
            }
        }

        if (params.containsKey("useSSL")) {
            if (params.get("useSSL") instanceof Boolean) {
                useSSL = (Boolean) params.get("useSSL");
            } else {
                onInitFail("参数useSSL的类型不是boolean");
            }
        }

        if (params.containsKey("noVideoDataTimeout")) {
            if (params.get("noVideoDataTimeout") instanceof Integer) {
                if ((int) params.get("noVideoDataTimeout") < 0) {
                    onInitFail("参数noVideoDataTimeout的值小于0");
                } else {
                    noVideoDataTimeout = (int) params.get("noVideoDataTimeout");
                }
            } else {
                onInitFail("参数noVideoDataTimeout的类型不是int");
            }
        }

        if (params.containsKey("gameScreenRotate")) {
            if (params.get("gameScreenRotate") instanceof Boolean) {
                gameScreenRotate = (boolean) params.get("gameScreenRotate");
            } else {
                onInitFail("参数gameScreenRotate的类型不是boolean");
            }
        }

        if (params.containsKey("autoSwitchDecodeMode")) {
            if (params.get("autoSwitchDecodeMode") instanceof Boolean) {
                autoSwitchDecodeMode = (boolean) params.get("autoSwitchDecodeMode");
            } else {
                onInitFail("参数autoSwitchDecodeMode的类型不是boolean");
            }
        }

        // A boolean parameter becomes an int rotation: true gives 1, false gives 0.
        if (params.containsKey("defaultRotation")) {
            if (params.get("defaultRotation") instanceof Boolean) {
                defaultRotation = ((boolean) params.get("defaultRotation")) ? 1 : 0;
            } else {
                onInitFail("参数defaultRotation的类型不是boolean");
            }
        }

        if (params.containsKey("useSdkCollectVideo")) {
            if (params.get("useSdkCollectVideo") instanceof Boolean) {
                useSdkCollectVideo = (boolean) params.get("useSdkCollectVideo");
            } else {
                onInitFail("参数useSdkCollectVideo的类型不是boolean");
            }
        }

        if (params.containsKey("useSdkCollectAudio")) {
            if (params.get("useSdkCollectAudio") instanceof Boolean) {
                useSdkCollectAudio = (boolean) params.get("useSdkCollectAudio");
            } else {
                onInitFail("参数useSdkCollectAudio的类型不是boolean");
            }
        }
        if (params.containsKey("autoControlQuality")) {
            if (params.get("autoControlQuality") instanceof Boolean) {
                autoControlQuality = (boolean) params.get("autoControlQuality");
                if (autoControlQuality) {
                    // VideoLevelParser returns either an error message or the parsed level array;
                    // any other result is treated as a parse failure. Errors do not stop init.
                    Object videoLevelsStr = VideoLevelParser.parse(params);
                    String videoLevelsError;
                    if (videoLevelsStr instanceof String) {
                        videoLevelsError = (String) videoLevelsStr;
                    } else if (videoLevelsStr instanceof com.smart.base.PlayInfo2.SocketErrorCode[]) {
                        videoLevels = (com.smart.base.PlayInfo2.SocketErrorCode[]) videoLevelsStr;
                        videoLevelsError = null;
                    } else {
                        videoLevelsError = "解析videoLevels失败";
                    }
                    if (!TextUtils.isEmpty(videoLevelsError)) {
                        onInitFail(videoLevelsError);
                    }
                }

            } else {
                onInitFail("参数autoControlQuality的类型不是boolean");
            }
        }
        // Negative timeouts are recorded as errors and replaced by 0 rather than failing init.
        if (params.containsKey("foregroundTimeOut")) {
            if (params.get("foregroundTimeOut") instanceof Integer) {
                foregroundTimeOut = (Integer) params.get("foregroundTimeOut");
                if (foregroundTimeOut < 0) {
                    onInitFail("参数foregroundTimeOut的值" + foregroundTimeOut + "小于0");
                    foregroundTimeOut = 0;
                }
            } else {
                onInitFail("参数foregroundTimeOut的类型不是int");
            }
        }

        if (params.containsKey("backgroundTimeOut")) {
            if (params.get("backgroundTimeOut") instanceof Integer) {
                backgroundTimeOut = (Integer) params.get("backgroundTimeOut");
                if (backgroundTimeOut < 0) {
                    onInitFail("参数backgroundTimeOut的值" + backgroundTimeOut + "小于0");
                    backgroundTimeOut = 0;
                }
            } else {
                onInitFail("参数backgroundTimeOut的类型不是int");
            }
        }

        if (params.containsKey("forceEncodeType")) {
            if (params.get("forceEncodeType") instanceof Integer) {
                forceEncodeType = (Integer) params.get("forceEncodeType");
            } else {
                onInitFail("参数forceEncodeType的类型不是int");
            }
        }

        // openApiHost is always reset to the system property smart.sdkapi.url, SDK_API_HOST by
        // default. The previous host is handed to SessionState.ignoreName first.
        SessionState.ignoreName(openApiHost);
        openApiHost = System.getProperty("smart.sdkapi.url", SDK_API_HOST);

        // The package name is cleared each init; for prog sessions connectInstance and playByCache
        // overwrite it from the connect response.
        mPckName = null;
        if (params.containsKey("packageName")) {
            if (params.get("packageName") instanceof String) {
                mPckName = (String) params.get("packageName");
                if (TextUtils.isEmpty(mPckName)) {
                    onInitFail("参数packageName值为空");
                }
            } else {
                onInitFail("参数packageName的类型不是String");
            }
        }

        if (params.containsKey("sdkHandleNotSupportVideo")) {
            if (params.get("sdkHandleNotSupportVideo") instanceof Boolean) {
                sdkHandleNotSupportVideo = (Boolean) params.get("sdkHandleNotSupportVideo");
            } else {
                onInitFail("参数sdkHandleNotSupportVideo的类型不是boolean");
            }
        }

        if (params.containsKey("isAudioPlay")) {
            if (params.get("isAudioPlay") instanceof Boolean) {
                isAudioPlay = (Boolean) params.get("isAudioPlay");
            } else {
                onInitFail("参数isAudioPlay的类型不是boolean");
            }
        }

        if (params.containsKey("autoTcp")) {
            if (params.get("autoTcp") instanceof Boolean) {
                autoTcp = (Boolean) params.get("autoTcp");
            } else {
                onInitFail("参数autoTcp的类型不是oolean");
            }
        }
        if (params.containsKey("evaData")) {
            if (params.get("evaData") instanceof Boolean) {
                evaData = (Boolean) params.get("evaData");
            } else {
                onInitFail("参数evaData的类型不是Boolean");
            }
        }

        if (params.containsKey("notScreenRotation")) {
            if (params.get("notScreenRotation") instanceof Boolean) {
                notScreenRotation = (Boolean) params.get("notScreenRotation");
            } else {
                onInitFail("参数notScreenRotation的类型不是Boolean");
            }
        }
        if (params.containsKey("foldableAdaptation")) {
            if (params.get("foldableAdaptation") instanceof Boolean) {
                foldableAdaptation = (Boolean) params.get("foldableAdaptation");
            } else {
                onInitFail("参数foldableAdaptation的类型不是Boolean");
            }
        }

        // Adaptation needs rotation allowed, adaptation requested, an Activity context and a live
        // view, and it runs only on an expanded foldable screen.
        if (!notScreenRotation && foldableAdaptation) {
            Context adaptationWindowContext = getContextSafely();
            SdkView adaptationDisplay = getDisplaySafely();
            if (adaptationWindowContext instanceof Activity && adaptationDisplay != null) {
                Activity foldableActivity = (Activity) adaptationWindowContext;
                if (isExpandedFoldable(foldableActivity)) {
                    // 展开的折叠屏上按720:1280比例居中显示
                    adaptationDisplay.post(() -> {
                        // Runs after layout so real heights are known. The content view height is
                        // used, or the decor view height when it is 0. The width follows 720:1280,
                        // so a height of 2000 gives 2000 * 720 / 1280 = 1125.
                        android.view.View content = foldableActivity.findViewById(android.R.id.content);
                        int adaptedHeight = content == null ? 0 : content.getHeight();
                        if (adaptedHeight <= 0) {
                            adaptedHeight = foldableActivity.getWindow().getDecorView().getHeight();
                        }
                        if (adaptedHeight > 0) {
                            long phoneStandardWidth = 720;
                            long phoneStandardHeight = 1280;
                            int adaptedWidth = (int) (adaptedHeight * phoneStandardWidth / phoneStandardHeight);
                            android.view.ViewGroup.LayoutParams layoutParams = adaptationDisplay.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new android.view.ViewGroup.LayoutParams(adaptedWidth, adaptedHeight);
                            } else {
                                layoutParams.width = adaptedWidth;
                                layoutParams.height = adaptedHeight;
                            }
                            // Inside a FrameLayout, horizontal centering gravity is added. In
                            // other parents the view is shifted after the next layout by half the
                            // free width: a parent of 1800 with a view of 1125 at left 0 shifts by
                            // 337.5.
                            boolean frameLayout = layoutParams instanceof android.widget.FrameLayout.LayoutParams;
                            if (frameLayout) {
                                android.widget.FrameLayout.LayoutParams frameLayoutParams = (android.widget.FrameLayout.LayoutParams) layoutParams;
                                frameLayoutParams.gravity |= android.view.Gravity.CENTER_HORIZONTAL;
                            }
                            adaptationDisplay.setLayoutParams(layoutParams);
                            if (!frameLayout && adaptationDisplay.getParent() instanceof android.view.View) {
                                android.view.View adaptationParent = (android.view.View) adaptationDisplay.getParent();
                                adaptationDisplay.post(() -> adaptationDisplay.setTranslationX((adaptationParent.getWidth() - adaptationDisplay.getWidth()) / 2f - adaptationDisplay.getLeft()));
                            }
                        }
                    });
                }
            }
        }

        // Reached when no fatal check failed, even if onInitFail recorded errors along the way.
        Log.w(TAG, "init success.");
        intSuccess = true;
        if (sdkCallback != null) {
            sdkCallback.onInitSuccess();
        }
        long timeInitEnd = System.currentTimeMillis();
        com.smart.log.SdkTimeLog.logInitEnd(timeInitEnd);
        SmartLog.d("TimeConsuming", "init end\ttime\t" + timeInitEnd + "\ttotal=" + (timeInitEnd - time));
    }

    /**
     * Returns the server code, 0 on success; the caller saves the cache only for 0. An empty
     * response gives -1, a missing code gives 60502002, and failures are reported to the app and
     * to SdkReport. When it succeeds it starts playback, or for a protocol change it updates the
     * running player.
     */
    private int checkDeviceInfo(final com.smart.base.PlayInfo2 playInfo2, String content, Integer protocolMode) {
        if (TextUtils.isEmpty(content)) {
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502006, "api return empty");
            }
            SdkReport.reportFailure(60502006, "api return empty");
            return -1;
        }

        JSONObject resultObj = new JSONObject();
        int result = -1;
        // check code
        try {
            // result is set to 60502002 before parsing the code, so a JSON error raised after this
            // point leaves that value.
            resultObj = new JSONObject(content);
            result = 60502002;
            if (!resultObj.has("code")) {
                if (sdkCallback != null) {
                    sdkCallback.onConnectFail(60502002, "投屏参数解析失败");
                }
                SdkReport.reportError(60502005, "PaaS result parsing error");
                return result;
            }

            result = resultObj.getInt("code");
            // 服务端返回的数据有问题，则直接return，不执行后续的操作
            if (0 != result) {
                // An expired key with a callback present is reported as onAccessKeyExp, not as a
                // connect failure; without a callback the generic failure path runs.
                if (resultObj.getInt("code") == 60309012) {
                    if (sdkCallback != null) {
                        sdkCallback.onAccessKeyExp(60309012, "AK/AS过期");
                        return result;
                    }
                }
                String msg = "paas参数异常";
                if (resultObj.has("msg")) {
                    msg = resultObj.getString("msg");
                }

                if (sdkCallback != null) {
                    sdkCallback.onConnectFail(result, msg);
                }
                SdkReport.reportError(result, "PaaS result err");
                return result;
            }

        } catch (JSONException e) {
            SmartLog.e(TAG, "checkDeviceInfo JSONException json:" + resultObj);
            e.printStackTrace();
        }

        // A plain text check: a response without webSocketDomain anywhere is treated as a failed
        // connect.
        if (!content.contains("webSocketDomain")) {
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502008, "connectFail");
            }
            SdkReport.reportFailure(60502008, "PaaS result err");
            return result;
        }

        com.smart.base.PlayInfo2 playInfo = playInfo2;
        // Group responses arrive already parsed, and a non-empty error message from that parse
        // ends here with onCtrlError.
        if (playInfo2 != null) {
            if (!TextUtils.isEmpty(playInfo2.getErrorMsg())) {
                if (sdkCallback != null) {
                    sdkCallback.onCtrlError(60503002, playInfo2.getErrorMsg());
                }
                return result;
            }
        } else {
            // With route auto switching and a stored paasInfo, each sub stream becomes a
            // RouteStream of ISP code, domain and port, and the player may switch between them
            // after routeAutoSwitchTime. Without sub streams the parsed info is used unchanged.
            if (routeAutoSwitchEnabled && paasInfo != null) {
                playInfo = com.smart.base.PlayInfo2.parse(content);
                if (playInfo != null) {
                    List<SubStreamInfo> streams = paasInfo.getSubStreamInfoList();
                    if (streams != null && streams.size() > 0) {
                        com.smart.base.RouteStream[] routeStreams = new com.smart.base.RouteStream[streams.size()];
                        for (int i = 0; i < streams.size(); i++) {
                            SubStreamInfo subStream = streams.get(i);
                            routeStreams[i] = new com.smart.base.RouteStream(subStream.getIspCode(), subStream.getWebSocketDomain(), subStream.getWebSocketPort());
                        }
                        playInfo.setRouteStreams(routeStreams);
                        playInfo.setRouteAutoSwitch(true);
                        playInfo.setSwitchTime(routeAutoSwitchTime);
                    }
                }
            } else {
                playInfo = com.smart.base.PlayInfo2.parse(content);
            }
        }
        // null marks a fresh start; a protocol mode marks a protocol change, which updates the
        // existing player and does not start a new one.
        if (protocolMode == null) {
            playCloudPhone(playInfo);
        } else {
            rePlayCloudPhone(playInfo, protocolMode);
        }
        return result;
    }

    /**
     * After playing from the cache, the connect info is requested again in the background and only
     * the cache is refreshed. The current stream is not changed, and a failed request is ignored.
     */
    private void refreshConnectInfo() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("clientTicket", clientTicket);
            jsonObject.put("userId", uid);
            if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
                jsonObject.put("instanceNo", instanceNo);
            }
            if (sdkStreamLevel != null) {
                if (sdkStreamLevel.equals("NO_APPLY") || sdkStreamLevel.equals("APPLY_FOR_MANIPULATE")) {
                    jsonObject.put("sdkStreamLevel", sdkStreamLevel);
                } else {
                    jsonObject.put("sdkStreamLevel", "NO_APPLY");
                }
            }

            String url = openApiHost;
            if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                url += PROG_CONNECT_URL;
            } else if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
                url += PHONE_CONNECT_URL;
            } else {
                url += GAME_CONNECT_URL;
            }

            final String finalUrl = url;
            final String param = jsonObject.toString();
            HttpClient.post(finalUrl, this.accessKey, this.accessSecretKey, param, 5000, new HttpClient.HttpCallback() {
                @Override
                public void onResult(int result, String resultStr) {
                    if (result == 0) {
                        savePassInfoCache(resultStr);
                    }
                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * Builds the connect request for the call type and posts it with a 5 s timeout. A successful
     * response is parsed, stored in playInfo and paasInfo and passed to checkDeviceInfo. Transport
     * failures and JSON errors retry through reconnectInstance until CONNECT_INSTANCE_MAX_NUM is
     * exceeded.
     */
    private void connectInstance(final String callType, final Integer protocolMode) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientTicket", clientTicket);
            jsonObject.put("userId", uid);
            if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
                jsonObject.put("instanceNo", instanceNo);
            }
            if (sdkStreamLevel != null) {
                if (sdkStreamLevel.equals("NO_APPLY") || sdkStreamLevel.equals("APPLY_FOR_MANIPULATE")) {
                    jsonObject.put("sdkStreamLevel", sdkStreamLevel);
                } else {
                    jsonObject.put("sdkStreamLevel", "NO_APPLY");
                }
            }

            String url = openApiHost;
            boolean isGroup = false;
            if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                url += PROG_CONNECT_URL;
            } else if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
                url += PHONE_CONNECT_URL;
            } else if (CALL_TYPE_CLOUD_PHONE_CONTROL.equals(callType)) {
                url += PHONE_GROUP_CONNECT_URL;
                if (instanceNos != null && instanceNos.length > 0) {
                    // The group control manager is created here, before the response, so startCtrl
                    // finds it once playback starts.
                    if (phoneCtrlManager == null) {
                        phoneCtrlManager = new PhoneCtrlManager();
                    }
                    JSONArray arr = new JSONArray();
                    for (String no : instanceNos) {
                        arr.put(no);
                    }
                    jsonObject.put("instanceNos", arr);
                }
                isGroup = true;
            } else {
                url += GAME_CONNECT_URL;
            }

            // The count rises before each request and is reset to 0 on success, so only
            // consecutive failures count toward the retry limit.
            connectInstanceNum++;
            startConnectInstanceTime = System.currentTimeMillis();
            SmartLog.i(TAG, "connectInstance connectInstanceNum: " + connectInstanceNum);
            SessionState.setServerUrl(url);
            final long startMillis = System.currentTimeMillis();
            SmartLog.d("TimeConsuming", "paas req\ttime\t" + startMillis);
            com.smart.log.SdkTimeLog.logPaasReq(startMillis);
            final boolean finalIsGroup = isGroup;
            HttpClient.post(url, this.accessKey, this.accessSecretKey, jsonObject.toString(), 5 * 1000, new HttpClient.HttpCallback() {
                @Override
                public void onResult(int result, String content) {
                    long endTime = System.currentTimeMillis();
                    com.smart.log.SdkTimeLog.logPaasRsp(endTime);
                    SmartLog.d("TimeConsuming", "paas rsp\ttime\t" + endTime + "\ttotal=" + (endTime - startMillis) + "\ttimes=" + connectInstanceNum);
                    SessionState.setUserAgent("result:" + result);

                    if (result == 0) {
                        connectInstanceNum = 0;
                        com.smart.base.PlayInfo2 playInfo2 = null;
                        PaasInfo paasInfo = null;
                        // For groups, failures of single instances go to the app first. The
                        // response is then reduced to the main instance's play info, which
                        // replaces playInfo; a parse error or an error message ends the attempt
                        // with onCtrlError.
                        if (finalIsGroup) {
                            String groupParseErrorMsg = null;
                            try {
                                JSONObject pack = new JSONObject(content);
                                notifyPhoneGroupConnectFailures(pack);
                                playInfo2 = com.smart.base.PlayInfo2.parseGroup(instanceNo, pack);
                                groupParseErrorMsg = playInfo2.getErrorMsg();
                                if (groupParseErrorMsg != null) {
                                    if (sdkCallback != null) {
                                        sdkCallback.onCtrlError(60503002, playInfo2.getErrorMsg());
                                    }
                                    return;
                                }
                                playInfo = playInfo2.getPlayInfo();
                            } catch (JSONException e) {
                                if (sdkCallback != null) {
                                    sdkCallback.onCtrlError(60503002, "BaseSdk playInfo为空");
                                }
                                return;
                            }
                        } else {
                            playInfo = content;
                        }
                        // paasInfo is parsed from the chosen play info. The field keeps its
                        // previous value when the parsed info has no instance number, and the
                        // network lines are reported only in that same case.
                        paasInfo = new PaasInfo(playInfo);
                        if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                            mPckName = paasInfo.getAppPackage();
                            sessionId = paasInfo.getSessionId();
                            SmartLog.v(TAG, "mPckName=" + mPckName);
                        }

                        SmartLog.i(TAG, "connectInfo: " + paasInfo);
                        if (paasInfo.getInstanceNo() != null) {
                            if (sdkCallback != null) {
                                sdkCallback.onNetworkConfig(paasInfo.getNetLines());
                            }
                            BaseSdk.this.paasInfo = paasInfo;
                        }

                        // Only a 0 result from a non-group connect is cached, because group
                        // responses are rebuilt per instance.
                        if (0 == checkDeviceInfo(playInfo2, playInfo, protocolMode)) {
                            if (!finalIsGroup) {
                                savePassInfoCache(playInfo);// 保存投屏信息缓存
                            }
                        }
                    } else {
                        SdkReport.reportError(60502004, result + ":" + content);
                        // reconnectInstance may sleep on the thread that delivered this result
                        // before sending the next request.
                        if (connectInstanceNum <= CONNECT_INSTANCE_MAX_NUM) {
                            reconnectInstance(callType, protocolMode);
                        } else {
                            SdkReport.reportError(60502003, content);
                            if (sdkCallback != null) {
                                sdkCallback.onConnectFail(60502003, content);
                            }
                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON build error takes the same retry path as a failed request, with its own
            // failure message once the limit is passed.
            if (connectInstanceNum <= CONNECT_INSTANCE_MAX_NUM) {
                reconnectInstance(callType, protocolMode);
            } else {
                if (sdkCallback != null) {
                    sdkCallback.onConnectFail(60502003, "connectInstance error");
                }
                SmartLog.i(TAG, "connectInstance Exception:" + e.getMessage());
                SdkReport.reportError(60502003, "exception: " + e.getMessage());
            }
        }

    }

    /**
     * Reads data.failList from a group connect response and reports each object to the app.
     * Missing fields arrive as an empty string or 0. Nothing is reported when the list or the
     * callback is absent.
     */
    private void notifyPhoneGroupConnectFailures(JSONObject paasResult) {
        JSONObject pack = paasResult.optJSONObject("data");
        JSONArray failList = pack == null ? null : pack.optJSONArray("failList");
        SdkCallback callback = sdkCallback;
        if (failList == null || callback == null) {
            return;
        }
        for (int k = 0; k < failList.length(); k++) {
            JSONObject fail = failList.optJSONObject(k);
            if (fail != null) {
                callback.onInstanceErrorNotice(
                        fail.optString("instanceNo"),
                        fail.optInt("errorCode"),
                        fail.optString("errorMsg"));
                SmartLog.i(TAG, "onInstanceErrorNotice -> " + fail);
            }
        }
    }

    /**
     * 重连连接实例
     */
    private void reconnectInstance(String callType, Integer protocolMode) {
        // Waits out the rest of the 2000 ms spacing since the previous request started, then
        // records the time and sends again. Interruption only skips the wait.
        long endTime = System.currentTimeMillis();
        long betweenTime = CONNECT_DEVICES_MAX_TIME - (endTime - startConnectInstanceTime);
        if (betweenTime > 0L) {
            try {
                Thread.sleep(betweenTime);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        SessionState.setTimestamp(System.currentTimeMillis());
        connectInstance(callType, protocolMode);
    }


    /**
     * Settings needed by startPlay are applied first, then startPlay runs. Settings that need a
     * started player follow, then the progress poller and start(). Group control starts only when
     * this play is not a main-control switch.
     */
    private void playCloudPhone(com.smart.base.PlayInfo2 playInfo) {
        if (playSdkManager == null || playInfo == null) {
            return;
        }

        playSdkManager.setNoVideoDataTimeout(noVideoDataTimeout);
        playSdkManager.setGameScreenRotate(gameScreenRotate);
        playSdkManager.setAutoSwitchDecodeMode(autoSwitchDecodeMode);
        playSdkManager.setForcePortrait(forcePortrait);
        playSdkManager.setDefaultRotation(defaultRotation);

        playSdkManager.setUseSdkCollectAudio(useSdkCollectAudio);
        playSdkManager.setUseSdkCollectVideo(useSdkCollectVideo);
        if (!TextUtils.isEmpty(logSource)) {
            PlaySdkManager.setLogSource(logSource);
        }

        playSdkManager.setDataSourceListener(mDataSourceListener);
        playSdkManager.setCustomPermission(customPermission);
        playSdkManager.setStreamProfile(width, height, fps, bitrate);
        playSdkManager.setForceEncodeType(forceEncodeType);
        playSdkManager.setProtocolMode(protocolMode);
        playSdkManager.setEvaData(evaData);
        playSdkManager.setNotScreenRotation(notScreenRotation);
        playSdkManager.setPlayMode(playMode);
        if (pauseTimeout != 0) {
            playSdkManager.setPauseTimeout(pauseTimeout);
        }
        // The chosen network line may replace the domain, session id and port before the player
        // uses them.
        setNetWork(playInfo);
        SdkView display = getDisplaySafely();
        if (display == null) {
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502009, "sdkView已释放");
            }
            return;
        }
        int res = playSdkManager.startPlay(
                playInfo,
                useSWDecode,
                mPckName,
                3,
                useSSL ? 1 : 0,
                display,
                mDataSourceListener);
        // -2 is reported as 60504006 with no disconnect event. Any other failure reports 60502009
        // and raises a disconnect through the listener; since 60502009 starts with 605 and is not
        // on the stop list, handDisconnect leaves the session running.
        if (START_PLAY_SUCCESS != res) {
            if (-2 == res) {
                Log.e(TAG, res + " : connectFail.");
                if (sdkCallback != null) {
                    sdkCallback.onConnectFail(60504006, "connectFail.");
                }
                String msg = "playCloudPhone error:" + res + ", setParams res:" + res;
                SmartLog.i(TAG, msg);
                SdkReport.reportFailure(60504006, msg);
                return;
            }

            Log.e(TAG, res + " : connectFail.");
            if (sdkCallback != null && res != -2) {
                sdkCallback.onConnectFail(60502009, "connectFail.");
            }
            String msg = "playCloudPhone error:" + res + ", playInfo:" + playInfo.toDebugString();
            SmartLog.i(TAG, msg);
            SdkReport.reportFailure(60502009, msg);
            if (mDataSourceListener != null) {
                mDataSourceListener.onDisconnect(false, 60502009);
            }
            return;
        }
        // These settings follow a successful startPlay; after a failed one they are never applied.
        playSdkManager.setBusinessType(businessType);
        playSdkManager.setAutoControlQuality(autoControlQuality);
        playSdkManager.setForegroundBackgroundTimeout(foregroundTimeOut, backgroundTimeOut);
        playSdkManager.setVideoLevels(videoLevels);
        playSdkManager.setCheckYuvCut(checkYuvCut);
        playSdkManager.setAudioEnabled(isAudioPlay);
        playSdkManager.setAutoTcp(autoTcp);
        SessionState.setStartTime(System.currentTimeMillis());
        isStartPlay = true;
        SdkReport.reportStep("START_PLAY");
        PlaySdkManager.setNotSupportVideoHandle(sdkHandleNotSupportVideo);
        // The poller starts before start() so prog progress is requested while the stream
        // connects; it does nothing for other call types.
        startQuestProgExecutor();//启动定时器

        res = playSdkManager.start();
        SmartLog.i(TAG, "playCloudPhone result =" + res);
        if (res == START_PLAY_SUCCESS) {
            if (switchControl) {
                switchControl = false;
            } else {
                startCtrl(playInfo);
            }
        }
    }

    /**
     * Used for protocol changes: protocol 2 selects WEBRTC and any other value TCP. The encode
     * type comes from the shared parameters, and the running player is updated and resumed instead
     * of being restarted.
     */
    private void rePlayCloudPhone(com.smart.base.PlayInfo2 playInfo, int protocolMode) {
        if (playSdkManager != null && playInfo != null) {
            if (protocolMode == 2) {
                playInfo.setTransportType(TransportType.WEBRTC);
            } else {
                playInfo.setTransportType(TransportType.TCP);
            }
            playInfo.setEncodeType(ProtocolSettings.getSharedParam("com.matrix.play.SharedSdkParams", "keyEncodeType"));
            setNetWork(playInfo);
            playSdkManager.updatePlayInfo(playInfo);
            playSdkManager.setSessionId(playInfo.getSessionId());
            playSdkManager.setProtocolMode(protocolMode);
            playSdkManager.resumeStream();
        }
    }

    /**
     * Prog only. An earlier poller is shut down and the progress count reset, then progress is
     * requested every 500 ms, first after 500 ms, with the session id from the connect response.
     * Any exception is logged and no poller is left running.
     */
    private void startQuestProgExecutor() {
        try {
            if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                if (questProgExecutor != null) {
                    questProgExecutor.shutdown();
                }
                progCount.set(0);
                try {
                    final JSONObject jsonObject = new JSONObject();

                    final String url = openApiHost + PROG_QUEST_PROGRESS_URL;
                    jsonObject.put("sessionId", sessionId);
                    final String params = jsonObject.toString();
                    questProgExecutor = Executors.newSingleThreadScheduledExecutor();
                    questProgExecutor.scheduleWithFixedDelay(() -> HttpClient.postQuietly(url, accessKey, accessSecretKey, params, 5000, progProgressCall), 500, 500, TimeUnit.MILLISECONDS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            SmartLog.e("startQuestProgExecutor error" + e.getMessage());
        }
    }

    /**
     * Highest progress reported so far. Values only go up, and the first frame forces 100.
     */
    private final AtomicInteger progCount = new AtomicInteger(0);
    /**
     * Reports progress only when it rises: 40 followed by 30 reports 40 only. Reaching 100 stops
     * the poller before the report. Bad JSON and non-zero codes are ignored.
     */
    private final HttpClient.HttpCallback progProgressCall = new HttpClient.HttpCallback() {
        @Override
        public void onResult(int result, String resultStr) {
            if (result == 0) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    if (json.getInt("code") == 0) {
                        int progress = json.getJSONObject("data").getInt("progress");
                        if (progCount.get() < progress) {
                            progCount.set(progress);
                            if (progress == 100) {

                                stopQuestProgExecutor();
                            }
                            if (sdkCallback != null) {
                                sdkCallback.onProgress(progCount.get());
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Synchronized because the poller thread, the listener and baseStop can all call it.
     * shutdownNow also interrupts a request in progress.
     */
    private synchronized void stopQuestProgExecutor() {
        if (questProgExecutor != null) {
            questProgExecutor.shutdownNow();
            questProgExecutor = null;
        }
    }

    /**
     * Group control only. The config combines session settings, credentials and picture settings
     * with the group devices, address and token from the play info; the manager starts and is then
     * attached to the player.
     */
    private void startCtrl(com.smart.base.PlayInfo2 playInfo2) {
        if (phoneCtrlManager != null && CALL_TYPE_CLOUD_PHONE_CONTROL.equals(callType)) {

            PhoneCtrlConfig phoneCtrlConfig = new PhoneCtrlConfig();
            {
                phoneCtrlConfig.setSdkCallback(sdkCallback);
                phoneCtrlConfig.setOpenApiHost(openApiHost);
                phoneCtrlConfig.setAccessKey(accessKey);
                phoneCtrlConfig.setAccessSecretKey(accessSecretKey);
                phoneCtrlConfig.setUseSsl(useSSL);
                phoneCtrlConfig.setWidth(width);
                phoneCtrlConfig.setHeight(height);
                phoneCtrlConfig.setIp(playInfo2.getIp());
                phoneCtrlConfig.setGroupDevices(playInfo2.getGroupDevices());
                phoneCtrlConfig.setToken(playInfo2.getToken());
                // 截屏上传相关字段
                phoneCtrlConfig.setPictureQuality(pictureQuality);
                phoneCtrlConfig.setPictureScale(pictureScale);
                phoneCtrlConfig.setPictureCycle(pictureCycle);
                phoneCtrlConfig.setVersion(getVersion());
                phoneCtrlConfig.setAutoScreenshot(autoScreenshot);

            }
            phoneCtrlManager.start(phoneCtrlConfig);
            if (playSdkManager != null) {
                playSdkManager.attachPhoneCtrl(phoneCtrlManager);
            }
        }
    }

    /**
     * Only a non-default line that paasInfo lists and has sub streams for changes the play info;
     * the line's sub stream then supplies domain, port and the session id. Errors are logged and
     * the parsed values stay.
     */
    private void setNetWork(com.smart.base.PlayInfo2 playInfo) {
        if (currentNetLine != NetLine.DEFAULT) {
            if (paasInfo != null && paasInfo.getNetLines() != null && paasInfo.getNetLines().contains(currentNetLine)) {
                if (paasInfo.getSubStreamInfoList() == null || paasInfo.getSubStreamInfoList().isEmpty()) {
                    return;
                }
                try {
                    SubStreamInfo subStreamInfo = paasInfo.getSubStreamInfo(currentNetLine);
                    if (subStreamInfo != null) {
                        playInfo.setDomain(subStreamInfo.getWebSocketDomain());
                        playInfo.setSessionId(paasInfo.getSessionId());
                        playInfo.setPort(subStreamInfo.getWebSocketPort());
                    }
                } catch (Exception e) {
                    SmartLog.ex("设置网络信息失败：", e);
                }
            }
        }
    }

    /**
     * The cache key is the access key plus the instance number, or the access key plus the package
     * name when no instance number is set, so each instance or app has its own entry.
     */
    private String getPassCacheKey() {
        if (instanceNo != null && !instanceNo.isEmpty()) {
            return accessKey + instanceNo;
        }
        return accessKey + mPckName;
    }

    /**
     * Writes only when the cache was enabled at init and a context is still available.
     */
    private void savePassInfoCache(String info) {
        if (usePassinfoCache) {
            String key = getPassCacheKey();
            Context ctx = getContextSafely();
            if (ctx != null) {
                PassInfoCache.saveInfo(ctx, key, info);
            }
            SmartLog.i(TAG, "保存缓存成功");
        }
    }

    /**
     * isStoped guards against a second start while one runs; it is cleared here and set again by
     * each early failure so a later start can run. After the key checks, the ticket is built and
     * the session is started from the cache or with a new connect request.
     */
    protected void baseStart(String startCallType, final String accessKey, final String accessSecretKey) {
        startTime = System.currentTimeMillis();
        SmartLog.d("TimeConsuming", "sdk start\ttime\t" + startTime);
        com.smart.log.SdkTimeLog.logStart(startTime);
        connected = false;
        if (!isStoped) {
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502007, "当前推流未停止");
            }
            return;
        } else {
            playbackPaused = false;
            autoQualityPlaybackReady = false;
            autoQualityDegradationController.reset(getConfiguredStreamProfile());
            isStoped = false;
        }
        String result = null;
        if (TextUtils.isEmpty(accessKey)) {
            result = "accessKey为空";
            Log.e(TAG, result);
            isStoped = true;
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60501001, result);
            }
            SdkReport.reportFailure(60501001, result);
            return;
        }
        if (TextUtils.isEmpty(accessSecretKey)) {
            result = "accessSecretKey为空";
            Log.e(TAG, result);
            isStoped = true;

            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60501001, result);
            }
            SdkReport.reportFailure(60501001, result);
            return;
        }

        this.accessKey = accessKey;
        this.accessSecretKey = accessSecretKey;
        this.callType = startCallType;
        this.clientTicket = getClientTicket(callType);
        ParamRecorder.record("accessKey", accessKey);
        ParamRecorder.record("accessSecretKey", accessSecretKey);
        // connectInstanceNum is reset so this start gets the full number of retries.
        if (intSuccess) {
            connectInstanceNum = 0;

            // Group control never uses the cache, since its play info is rebuilt per instance.
            if (usePassinfoCache && !startCallType.equals(CALL_TYPE_CLOUD_PHONE_CONTROL)) {
                Log.i(TAG, "开始获取链接缓存信息");
                String key = getPassCacheKey();

                String infoCache = null;
                Context context = getContextSafely();
                infoCache = context == null ? null : PassInfoCache.loadInfo(context, key);

                if (infoCache == null || infoCache.isEmpty()) {
                    connectInstance(startCallType, null);
                } else {
                    playInfo = infoCache;
                    paasInfo = new PaasInfo(infoCache);
                    // A cached response is used only while its session signature expiry, compared
                    // in wall-clock ms, is in the future; otherwise a new connect request is sent.
                    if (paasInfo.getSessionSignExpireTime() > System.currentTimeMillis()) {
                        Log.i(TAG, "获取链接缓存信息未过期");
                        playByCache();
                    } else {
                        Log.i(TAG, "获取链接缓存信息已过期");
                        connectInstance(startCallType, null);
                    }
                }
            } else {
                connectInstance(startCallType, null);
            }
        } else {
            Log.e(TAG, "sdk未初始化");
            isStoped = true;
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502001, "sdk未初始化");
            }
            SdkReport.reportFailure(60502001, "sdk未初始化");
        }

    }

    /**
     * 通过缓存进行播放
     */
    private void playByCache() {
        // Plays from the cached response just as connectInstance would from a fresh one, then
        // refreshes the cache in the background.
        if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
            mPckName = paasInfo.getAppPackage();
            sessionId = paasInfo.getSessionId();
        }
        if (paasInfo.getInstanceNo() != null) {
            if (sdkCallback != null) {
                sdkCallback.onNetworkConfig(paasInfo.getNetLines());
            }
        }
        playCloudPhone(com.smart.base.PlayInfo2.parse(playInfo));
        refreshConnectInfo();
    }

    /**
     * Resets the automatic quality state, then releases everything under lock. The finally block
     * runs even if a step throws: it sends onStop, drops the callback and the player and marks the
     * session stopped, so the next init must supply a callback and recreates the player.
     */
    protected void baseStop() {
        SmartLog.i(TAG, "baseStop");
        playbackPaused = false;
        autoQualityPlaybackReady = false;
        autoQualityDegradationController.reset(getConfiguredStreamProfile());
        ParamRecorder.record("exit", "proactively");
        synchronized (lock) {
            try {
                stopQuestProgExecutor();
                connected = false;
                if (playSdkManager != null) {
                    playSdkManager.release();
                    playSdkManager.setProtocolMode(2);
                    playSdkManager.setRenderListener(null);
                }
                if (phoneCtrlManager != null) {
                    phoneCtrlManager.release();  //释放资源
                    phoneCtrlManager = null;
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (imm != null) {
                    imm.clear();
                    imm = null;
                }
                videoLevels = null;
                if (context != null) {
                    context.clear();
                    context = null;
                }
                SdkView display = getDisplaySafely();
                if (inputMode == 1 && display != null) {
                    display.setEditTextChangeListener(null);
                }
                if (this.display != null) {
                    this.display.clear();
                    this.display = null;
                }
                // 做了启动播放统计，则进行结束播放统计，两者成对出现
                if (isStartPlay) {
                    // SessionState receives the end time here, before the end or failure report is
                    // written.
                    SessionState.setDuration(System.currentTimeMillis());
                    if (receiveFirstFrame) {
                        SdkReport.reportStep("END_PLAY");
                    } else {
                        if (SessionState.getRetryCount() <= 0) {
                            SdkReport.reportPlayFail(60504006, PlaySdkManager.isFastPlay() ? 1 : 2);
                        }
                    }
                    isStartPlay = false;
                }
                receiveFirstFrame = false;
            } catch (Exception e) {
                SmartLog.d(TAG, "stopped call exception: " + e);
            } finally {
                if (sdkCallback != null) {
                    SmartLog.i(TAG, "onStop");
                    sdkCallback.onStop();
                    // Callbacks after this point, including late listener events, have no target
                    // until an init supplies a new callback.
                    sdkCallback = null;
                }
                playSdkManager = null;
                RESTART_FLAG = false;
                isStoped = true;
                paasInfo = null;
            }
        }

    }

    /**
     * Switches the existing player to another instance without releasing it. The stream is stopped
     * and restarted from the cache when a valid entry exists, otherwise from a new connect
     * request. callType must already be set by an earlier start.
     */
    public void changeInstance(String accessKey, String accessSecretKey, String instanceNo, String... uid) {
        hideSoftKeyboard();
        startTime = System.currentTimeMillis();
        com.smart.log.SdkTimeLog.getInstance().flush();
        com.smart.log.SdkTimeLog.logChangeInstance(startTime);
        Log.i(TAG, "changeInstance ,instanceNo=" + instanceNo);
        RESTART_FLAG = true;
        this.instanceNo = instanceNo;
        this.accessKey = accessKey;
        this.accessSecretKey = accessSecretKey;
        if (uid != null && uid.length > 0) {
            this.uid = uid[0];
        }
        if (usePassinfoCache && !callType.equals(CALL_TYPE_CLOUD_PHONE_CONTROL)) {
            String key = getPassCacheKey();
            Log.i(TAG, "开始获取链接缓存信息");
            String infoCache = null;
            Context ctx = getContextSafely();
            infoCache = ctx == null ? null : PassInfoCache.loadInfo(ctx, key);
            if (infoCache == null || infoCache.isEmpty()) {
                stopForChange();
            } else {
                playInfo = infoCache;
                paasInfo = new PaasInfo(infoCache);
                if (paasInfo.getSessionSignExpireTime() > System.currentTimeMillis()) {
                    Log.i(TAG, "获取链接缓存信息未过期");
                    stopForChangeByCache();
                } else {
                    Log.i(TAG, "获取链接缓存信息已过期");
                    stopForChange();
                }
            }
        } else {
            stopForChange();
        }

    }


    /**
     * Group variant: replaces the main instance and the whole list, then always sends a new
     * connect request.
     */
    protected void changeInstance(String accessKey, String accessSecretKey, String mainInstanceNo, List<String> instanceNos) {
        hideSoftKeyboard();
        startTime = System.currentTimeMillis();
        Log.i(TAG, "changeInstance ,mainInstanceNo=" + mainInstanceNo);
        RESTART_FLAG = true;
        this.accessKey = accessKey;
        this.accessSecretKey = accessSecretKey;
        this.instanceNo = mainInstanceNo;
        this.instanceNos = instanceNos.toArray(new String[0]);
        stopForChange();
    }


    /**
     * Stops only the stream, restores the configured protocol on the player and waits 10 ms. It
     * then reports the new instance, drops group control and replays from the cache; the exit is
     * recorded as an instance change.
     */
    private void stopForChangeByCache() {
        if (playSdkManager != null) {
            playSdkManager.stopStream();
            playSdkManager.setProtocolMode(protocolMode);
        }
        try {
            Thread.sleep(10);
            Context ctx = getContextSafely();
            if (ctx != null) {
                SdkReport.reportInstance(ctx, instanceNo);
            }
            SmartLog.d(TAG, "changeInstance insNo=" + instanceNo);
            H265Checker.setAutoCheck(autoCheckH265);
            if (phoneCtrlManager != null) {
                phoneCtrlManager.release();  //释放资源
                phoneCtrlManager = null;
            }
            playByCache();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        ParamRecorder.record("exit", "changeIns");
        SdkReport.reportStep("END_PLAY");
    }

    /**
     * Same as the cache variant, but reconnects through connectInstance, which recreates the group
     * control manager for group sessions.
     */
    private void stopForChange() {
        if (playSdkManager != null) {
            playSdkManager.stopStream();
            playSdkManager.setProtocolMode(protocolMode);
        }
        try {
            Thread.sleep(10);
            Context ctx = getContextSafely();
            if (ctx != null) {
                SdkReport.reportInstance(ctx, instanceNo);
            }
            SmartLog.d(TAG, "changeInstance insNo=" + instanceNo);
            H265Checker.setAutoCheck(autoCheckH265);
            if (phoneCtrlManager != null) {
                phoneCtrlManager.release();  //释放资源
                phoneCtrlManager = null;
            }
            connectInstance(callType, null);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        ParamRecorder.record("exit", "changeIns");
        SdkReport.reportStep("END_PLAY");
    }


    /**
     * Sends the text to the player; input mode 1 also sends every change of the input view through
     * onTextChange.
     */
    public void sendString(String data) {
        SmartLog.i(TAG, "sendString,data=" + data);
        if (playSdkManager != null) {
            playSdkManager.sendText(data);

        }

    }

    /**
     * 发送给单个服务
     *
     * @param serviceName 接收服务名
     * @param msg         消息
     * @return 发送结果，未连接时为-1
     */
    public int sendTransMsg(final String serviceName, final String msg) {
        // Sends the message with type 0 to the named service and returns the player's result.
        Log.i(TAG, "sendTransMsg,service=" + serviceName + ",msg=" + msg);
        if (playSdkManager != null) {
            return playSdkManager.sendTransMsgData(0, msg, serviceName);
        }
        return -1;
    }

    /**
     * 剪切板同步
     *
     * @param data 剪切板内容
     */
    public void sendCopy(String data) {
        // Sends local clipboard text to the remote side; nothing happens without a player.
        SmartLog.i(TAG, "sendCopy,data=" + data);
        if (playSdkManager != null) {
            playSdkManager.sendClipboard(data);

        }
    }

    /**
     * 发送GPS
     *
     * @param lng 经度
     * @param lat 纬度
     */
    public int sendGps(float lng, float lat) {
        // The coordinate is always sent, and while the remote GPS switch is off it is also kept.
        // Only the last one is kept: two calls while off keep only the second, which onSensorEvent
        // sends when the switch turns on.
        if (playSdkManager != null) {
            if (!gpsFlag) {
                coordinate = new float[]{lng, lat};
                SmartLog.i(TAG, "sendGps 云机GPS开关未打开，坐标:" + lng + "," + lat + "等候发送");
            }
            return playSdkManager.sendGpsData(lng, lat, 0, 0, 0, 0, 0, 0, "");

        }
        return -1;
    }

    /**
     * 发送传感器数据
     */
    public int sendSensor(int sensor, float values, float values2, float values3) {
        // Forwards three axis values for the sensor type and returns the player's result, or -1
        // without a player.
        SmartLog.d(TAG, "sendSensor，type:" + sensor + ",x:" + values + ",y:" + values2 + ",z:" + values3);

        if (playSdkManager != null) {
            return playSdkManager.sendSensorData(sensor, values, values2, values3);
        }
        return -1;
    }

    /**
     * Reports GONE when no view is attached.
     */
    public int getBottomBarVisibility() {
        SdkView display = getDisplaySafely();
        if (display != null) {
            return display.getBottomBarVisibility();
        }
        return View.GONE;
    }

    /**
     * 设置底部栏可见性，并按返回的真实视频大小刷新视频参数
     *
     * @param visibility 取值为 {@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}.
     */
    public void setBottomBarVisibility(int visibility) {
        // The view returns the resulting video size as [width, height]. That size with the current
        // fps and bitrate goes through setStreamProfile, so the automatic quality gate applies.
        SdkView display = getDisplaySafely();
        if (display != null) {
            int[] ioc = display.setBottomBarVisibility(visibility);
            Log.d(TAG, "setBottomBarVisibility width=" + ioc[0] + ", height=" + ioc[1]);
            int w = ioc[0];
            int h = ioc[1];
            Log.d(TAG, "setBottomBarVisibility setStreamProfile width=" + w + ", height=" + h + ", fps=" + fps + ", bitrate=" + bitrate);
            setStreamProfile(w, h, fps, bitrate);
        }
    }

    /**
     * Passes both rotation values to the player; nothing happens without one.
     */
    public void setRotation(int autoRotation, int userRotation) {
        SmartLog.i(TAG, "setRotation,autoRotation=" + autoRotation + ",userRotation=" + userRotation);

        if (playSdkManager != null) {
            playSdkManager.setRotation(autoRotation, userRotation);
        }
    }

    /**
     * With automatic quality on, the controller may refuse a profile during a transition and the
     * call returns -2 without sending it. A success becomes the controller's latest profile, or
     * its new baseline when automatic quality is off. Before the first frame the profile is also
     * cached and sent again then.
     */
    public int setStreamProfile(final int width, final int height, final int fps, final int bitrate) {
        AutoQualityController.StreamProfile targetProfile =
                new AutoQualityController.StreamProfile(width, height, fps, bitrate);
        long currentElapsed = SystemClock.elapsedRealtime();
        if (autoControlQuality && !autoQualityDegradationController.acceptProfile(targetProfile, currentElapsed)) {
            SmartLog.i(TAG, "setStreamProfile rejected during auto quality transition, remainingMs="
                    + autoQualityDegradationController.getRemainingMs(targetProfile, currentElapsed)
                    + ", width=" + width + ", height=" + height + ", fps=" + fps + ", bitrate=" + bitrate);
            return AUTO_QUALITY_UPGRADE_COOLDOWN_RESULT;
        }
        int res = applyStreamProfile(targetProfile);
        if (res == 0) {
            if (autoControlQuality) {
                autoQualityDegradationController.recordSuccess(targetProfile, currentElapsed);
            } else {
                autoQualityDegradationController.reset(targetProfile);
            }
        }
        return res;
    }

    /**
     * A key frame is requested only after the profile was accepted by the player.
     */
    public void setStreamProfileAndIframe(int width, int height, int fps, int bitrate) {
        int res = setStreamProfile(width, height, fps, bitrate);
        if (res == 0 && playSdkManager != null) {
            playSdkManager.requestKeyFrame();
        }
    }

    /**
     * 设置是否实时发送命令
     *
     * @param enableSendCommand true 实时发送，false 不实时发送
     */
    public int enableSendCommand(boolean enableSendCommand) {
        // Returns the player's result, or -1 without a player.
        if (playSdkManager != null) {
            return playSdkManager.enableSendCommandFlag(enableSendCommand);
        }
        return -1;
    }

    /**
     * 是否实时发送命令
     */
    public boolean isEnableSendCommand() {
        // Reports true when there is no player, as isVolumeOn does.
        if (playSdkManager != null) {
            return playSdkManager.isSendCommandEnabled();
        }
        return true;
    }

    public boolean isVolumeOn() {
        if (playSdkManager != null) {
            return playSdkManager.isVolumeOn();
        }
        return true;
    }

    /**
     * Only applies while connected and with a player; otherwise the request is logged and dropped,
     * with the old mode kept. Mode 1 registers for text changes and other modes unregister; the
     * player and group control receive the new mode.
     */
    public void changeInputMode(InputMode inputMode) {
        if (this.inputMode != inputMode.getValue()) {
            if (connected && playSdkManager != null) {
                this.inputMode = inputMode.getValue();
                ParamRecorder.record("inputMode", inputMode);
                if (this.inputMode == 1) {
                    initInputMode();
                } else {
                    SdkView display = getDisplaySafely();
                    if (display != null) {
                        display.setEditTextChangeListener(null);
                    }
                }
                playSdkManager.setInputMode(this.inputMode);
                if (phoneCtrlManager != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("inputMode", this.inputMode);
                    phoneCtrlManager.updateConfig(map);
                }
            } else {
                Log.i(TAG, "changeInputMode connected" + connected + "--->playSdkManager = " + playSdkManager);
            }
        }
    }

    /**
     * Changing the setting resets the controller to the last applied profile, or to the configured
     * one, so no degradation history carries over.
     */
    public void setAutoControlQuality(boolean autoControlQuality) {
        if (this.autoControlQuality != autoControlQuality) {
            AutoQualityController.StreamProfile profile = autoQualityDegradationController.getLastProfile();
            if (profile == null) {
                profile = getConfiguredStreamProfile();
            }
            autoQualityDegradationController.reset(profile);
        }
        this.autoControlQuality = autoControlQuality;
        if (playSdkManager != null) {
            playSdkManager.setAutoControlQuality(autoControlQuality);
        }
    }

    /**
     * Read by onTouch to decide whether a release on the input view re-shows the keyboard.
     */
    public void setAutoShowKeyBoard(final boolean auto) {
        this.autoShowKeyBoard = auto;
    }

    /**
     * Forwards keys from the input view with action and code in the order the player expects.
     */
    @Override
    public void onKeyChange(final int keyCode, final int action) {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(action, keyCode);
        }
    }

    /**
     * 切换线路
     *
     * @param netLine 目标线路
     */
    public void changeNetwork(NetLine netLine) {
        // Runs under lock against stop and init. It refuses when stopped, when the line is
        // unchanged and a callback exists, or when paasInfo lists lines and sub streams without
        // this one. It then stops the stream, points the play info at the new endpoint and
        // resumes; the line is saved only when a callback exists.
        Log.i(TAG, "当前线路=" + currentNetLine + ",切换线程=" + netLine);
        synchronized (lock) {
            if (isStoped) {
                if (sdkCallback != null) {
                    sdkCallback.onNetworkChangeError(NetLineErr.IS_STOP.getCode());
                }
                Log.e(TAG, "切换不成功，" + NetLineErr.IS_STOP.getMsg());
                return;
            }
            if (netLine == currentNetLine) {
                if (sdkCallback != null) {
                    sdkCallback.onNetworkChangeError(NetLineErr.CONF_NOT_CHANGE.getCode()); // 如果线路相同则不切换
                    return;
                }
            }
            if (paasInfo != null && paasInfo.getNetLines() != null && !paasInfo.getNetLines().contains(netLine)
                    && paasInfo.getSubStreamInfoList() != null && !paasInfo.getSubStreamInfoList().isEmpty()) {
                sdkCallback.onNetworkChangeError(NetLineErr.NOT_EXIST_ERR.getCode());
                return;
            }
            // The new line is kept even if a later step fails, so setNetWork uses it on the next
            // play.
            currentNetLine = netLine;
            startTime = System.currentTimeMillis();
            PlayController playSdk = playSdkManager;
            if (playSdk == null) {
                return;
            }
            playSdk.stopStream();
            ParamRecorder.record("exit", "changeNet");
            SdkReport.reportStep("END_PLAY");
            com.smart.base.PlayInfo2 playInfo2 = com.smart.base.PlayInfo2.parse(playInfo);
            if (playInfo2 == null) {
                sdkCallback.onNetworkChangeError(NetLineErr.NOT_EXIST_ERR.getCode());
                return;
            }
            // DEFAULT uses the main stream endpoint from paasInfo; other lines use their sub
            // stream, and an unknown line leaves the parsed endpoint.
            if (netLine == NetLine.DEFAULT) {
                playInfo2.setDomain(paasInfo.getStreamInfo().getWebSocketDomain());
                playInfo2.setSessionId(paasInfo.getSessionId());
                playInfo2.setPort(paasInfo.getStreamInfo().getWebSocketPort());
            } else {
                try {
                    SubStreamInfo subStreamInfo = paasInfo.getSubStreamInfo(netLine);
                    if (subStreamInfo != null) {
                        playInfo2.setDomain(subStreamInfo.getWebSocketDomain());
                        playInfo2.setSessionId(paasInfo.getSessionId());
                        playInfo2.setPort(subStreamInfo.getWebSocketPort());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "获取信息失败：", e);
                    if (sdkCallback != null) {
                        sdkCallback.onNetworkChangeError(NetLineErr.CONF_ERR.getCode()); // 获取参数异常
                    }
                    return;
                }
            }

            playSdk.updatePlayInfo(playInfo2);
            playSdk.setSessionId(paasInfo.getSessionId());
            playSdk.setProtocolMode(protocolMode);
            playSdk.setAudioEnabled(isAudioPlay);
            playSdk.resumeStream();

            if (sdkCallback != null) {
                sdkCallback.onNetworkChange(netLine);
                Context ctx = getContextSafely();
                if (ctx != null) {
                    NetLineStore.saveIspCode(ctx, netLine.getCode());
                }
            }
        }
    }

    public NetLine getCurrentNetLine() {
        return currentNetLine;
    }

    /**
     * Builds a ticket from appNo, which is forced to -1 for phone calls, and stores it in
     * SessionState. Without init it reports 60502001 and returns null.
     */
    protected String getClientTicket(String callType) {
        if (intSuccess) {
            if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
                this.appNo = -1;
            }
            String clientTicket = ClientTicketBuilder.build(this.appNo);
            SessionState.setSdkKey(clientTicket);
            SessionState.setReconnectCount(this.appNo);
            return clientTicket;
        }
        Log.e(TAG, "必须先调用init初始化");
        if (sdkCallback != null) {
            sdkCallback.onConnectFail(60502001, "必须先调用init初始化");
        }
        SdkReport.reportFailure(60502001, "必须先调用init初始化");
        return null;
    }

    /**
     * Fetches connect info only for instances the manager has no address for yet, sending each
     * instance's proxy flag. For example, with A mapped and the list A, B, C, only B and C are
     * requested. The result replaces the manager's group devices.
     */
    protected void getInstanceConnectInfo(List<Instance> instances) {
        if (instances == null || instances.isEmpty()) {
            SmartLog.i(TAG, "instances is null");
            if (sdkCallback != null) {
                sdkCallback.onCtrlError(60503004, "实例列表为空");
            }
            return;
        }
        SmartLog.i(TAG, "instances size " + instances.size());
        if (phoneCtrlManager == null) {
            SmartLog.i(TAG, "phoneCtrlManager is null");
            return;
        }

        Map<String, String> ids = phoneCtrlManager.getInstanceIpMap();
        if (ids == null) {
            SmartLog.i(TAG, "mapInstanceToIp is null");
            return;
        }
        List<String> tmp = new ArrayList<>();
        Map<String, Boolean> proxyMap = new HashMap<>();
        for (int i = 0, size = instances.size(); i < size; i++) {
            String no = instances.get(i).getNo();
            if (!ids.containsKey(no)) {
                tmp.add(no);
            }

            proxyMap.put(no, instances.get(i).isProxy());
        }
        if (tmp.isEmpty()) {
            SmartLog.i(TAG, "newInstances is empty");
            return;
        }

        JSONObject jsonObject;
        String url;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("clientTicket", clientTicket);
            jsonObject.put("userId", uid);
            if (sdkStreamLevel != null) {
                if (sdkStreamLevel.equals("NO_APPLY") || sdkStreamLevel.equals("APPLY_FOR_MANIPULATE")) {
                    jsonObject.put("sdkStreamLevel", sdkStreamLevel);
                } else {
                    jsonObject.put("sdkStreamLevel", "NO_APPLY");
                }
            }

            url = openApiHost + PHONE_GROUP_CONNECT_URL;

            JSONArray array = new JSONArray();
            for (String instance : tmp) {
                array.put(instance);
            }
            jsonObject.put("instanceNos", array);
            HttpClient.post(url, this.accessKey, this.accessSecretKey, jsonObject.toString(), 5 * 1000, new HttpClient.HttpCallback() {

                @Override
                public void onResult(int result, String content) {
                    if (result == 0) {
                        com.smart.base.PlayInfo2 playInfo2 = null;
                        try {
                            JSONObject pack = new JSONObject(content);
                            notifyPhoneGroupConnectFailures(pack);
                            playInfo2 = com.smart.base.PlayInfo2.parseGroupDevices(pack, proxyMap);
                            String groupParseErrorMsg = playInfo2.getErrorMsg();
                            if (groupParseErrorMsg != null) {
                                SmartLog.i(TAG, "playInfo.getGroupParseErrorMsg()!=null");
                                if (sdkCallback != null) {
                                    sdkCallback.onCtrlError(60503002, playInfo2.getErrorMsg());
                                }
                                return;
                            }
                            Map<com.smart.base.InstanceDevice.DeviceGroupKey, List<com.smart.base.InstanceDevice>> groupDevice = playInfo2.getGroupDevices();
                            if (phoneCtrlManager != null) {
                                phoneCtrlManager.setGroupDevices(groupDevice);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502003, "connectFail");
            }
        }
    }

    /**
     * 切换主控
     *
     * @param instanceNoToSwitch 目标主控实例
     */
    protected void switchMainCtrl(String instanceNoToSwitch) {
        // Makes another group instance the main one. Its device info comes from the manager's
        // device list, and the switch flag stops playCloudPhone from restarting group control.
        // Nothing happens for the current instance, without a list or without a manager.
        SmartLog.i(TAG, "switchMainCtrl ,instanceNo=" + instanceNoToSwitch);
        switchDeviceInfo = null;
        switchControl = false;
        if (instanceNoToSwitch == null || instanceNoToSwitch.equals(getInstanceNo()) || instanceNos == null || phoneCtrlManager == null) {
            return;
        }
        List<com.smart.base.InstanceDevice> allDevices = phoneCtrlManager.getDevices();
        for (int i = 0; i < allDevices.size(); i++) {
            com.smart.base.InstanceDevice instanceDevice = allDevices.get(i);
            if (instanceDevice.getInstanceNo().equals(instanceNoToSwitch)) {
                switchDeviceInfo = instanceDevice.getDeviceInfo();
                break;
            }
        }
        if (switchDeviceInfo == null || switchDeviceInfo.isEmpty()) {
            if (sdkCallback != null) {
                sdkCallback.onCtrlError(60503003, "切换失败，主控实例不在群控列表中");
            }
            return;
        }

        if (phoneCtrlManager == null) {
            return;
        }
        SmartLog.i(TAG, "switchMainCtrl content =" + switchDeviceInfo);
        switchControl = true;
        instanceNo = instanceNoToSwitch;
        playInfo = switchDeviceInfo;
        paasInfo = new PaasInfo(switchDeviceInfo);
        // The switched device's info replaces playInfo and paasInfo, so later network changes and
        // restarts use the new main instance.
        com.smart.base.PlayInfo2 playInfo2 = com.smart.base.PlayInfo2.parse(switchDeviceInfo);
        try {
            playSdkManager.stopStream();
            Thread.sleep(20);
            Context ctx = getContextSafely();
            if (ctx != null) {
                SdkReport.reportInstance(ctx, instanceNoToSwitch);
            }
            this.playCloudPhone(playInfo2);
            this.phoneCtrlManager.switchInstance(instanceNoToSwitch);
        } catch (InterruptedException ex) {
        }

    }

    /**
     * Comes from the player, so it is null without one and may differ from the instanceNo field
     * until the player reports the new instance.
     */
    public String getInstanceNo() {
        return playSdkManager != null ? playSdkManager.getCurrentInstanceNo() : null;
    }


    /**
     * Sends at most the first 200 instances. A non-zero server code is reported to the app as a
     * disconnect with that code.
     */
    private void applyCtrl(List<String> instanceNos) {
        if (instanceNos == null || instanceNos.isEmpty()) {
            SmartLog.e(TAG, "applyCtrl 无有效入参，无法发起请求");
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            if (instanceNos.size() > 200) {
                instanceNos = instanceNos.subList(0, 200);
            }
            jsonObject.put("instanceNos", new JSONArray(instanceNos));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject.length() > 0) {
            HttpClient.post(openApiHost + APPLY_CTRL_URL, this.accessKey, this.accessSecretKey, jsonObject.toString(), 15 * 1000, new HttpClient.HttpCallback() {
                @Override
                public void onResult(int statusCode, String content) {
                    if (statusCode == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int i = jsonObject.optInt("code");
                            if (i == 0) {
                                SmartLog.d(TAG, "applyCtrl 请求成功");
                            } else {
                                SmartLog.e(TAG, "applyCtrl paas接口返回失败, code=" + jsonObject.getInt("code") + ",msg=" + jsonObject.optString("msg"));
                                sdkCallback.onDisconnect(jsonObject.getInt("code"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    SmartLog.e(TAG, "applyCtrl 请求失败");
                }
            });
        } else {
            SmartLog.e(TAG, "applyCtrl 参数序列化异常");

        }

    }

    /**
     * Builds a new profile from the current configured fields each time it is called.
     */
    private AutoQualityController.StreamProfile getConfiguredStreamProfile() {
        return new AutoQualityController.StreamProfile(width, height, fps, bitrate);
    }

    /**
     * Runs for each statistics event that has receivedFps while automatic quality is on, playback
     * is ready and not paused; all other events only restart the stability timing. The controller
     * decides between no change, rollback and degradation.
     */
    private void handleAutoQualityDegradation(JSONObject info) {
        if (!autoControlQuality || playbackPaused || !autoQualityPlaybackReady || !info.has("receivedFps")) {
            autoQualityDegradationController.markStable(SystemClock.elapsedRealtime());
            return;
        }
        double receivedFps = info.optDouble("receivedFps", Double.NaN);
        long currentElapsed = SystemClock.elapsedRealtime();
        AutoQualityController.AdjustAction action = autoQualityDegradationController.evaluate(receivedFps, currentElapsed);
        if (action == AutoQualityController.AdjustAction.NONE) {
            return;
        }
        AutoQualityController.StreamProfile target;
        // Rollback returns to the profile saved before the last degradation; with none saved, the
        // controller resets to the configured profile.
        if (action == AutoQualityController.AdjustAction.ROLLBACK) {
            target = autoQualityDegradationController.popRollbackProfile();
            if (target == null) {
                autoQualityDegradationController.reset(getConfiguredStreamProfile());
                return;
            }
        } else {
            // Degradation keeps the reported size, falling back to the last profile for missing or
            // non-positive values. fps and bitrate drop to the minimum: last 30 fps and 2048 with
            // minFps 20 and minBitrate 512 give 20 and 512, while a last fps of 15 stays 15.
            AutoQualityController.StreamProfile last = autoQualityDegradationController.getLastProfile();
            if (last == null) {
                last = getConfiguredStreamProfile();
            }
            int targetWidth = info.optInt("width", last.width);
            int targetHeight = info.optInt("height", last.height);
            if (targetWidth <= 0) {
                targetWidth = last.width;
            }
            if (targetHeight <= 0) {
                targetHeight = last.height;
            }
            target = new AutoQualityController.StreamProfile(
                    targetWidth,
                    targetHeight,
                    Math.min(last.fps, minFps),
                    Math.min(last.bitrate, minBitrate));
        }
        // A failure is recorded on the controller. A success also requests a key frame and tells
        // the app the new profile.
        int result = applyStreamProfile(target);
        if (result != 0) {
            if (action == AutoQualityController.AdjustAction.ROLLBACK) {
                autoQualityDegradationController.markRollbackFailed(currentElapsed);
            } else {
                autoQualityDegradationController.markFailed(currentElapsed);
            }
            SmartLog.i(TAG, "Auto quality " + action + " failed, result=" + result + ", receivedFps=" + receivedFps);
            return;
        }
        if (action == AutoQualityController.AdjustAction.ROLLBACK) {
            autoQualityDegradationController.markRollbackSucceeded(currentElapsed);
        } else {
            autoQualityDegradationController.recordAdjustSuccess(target, currentElapsed);
        }
        if (playSdkManager != null) {
            playSdkManager.requestKeyFrame();
        }
        SmartLog.i(TAG, "Auto quality " + action + " succeeded, width=" + target.width + ", height=" + target.height
                + ", fps=" + target.fps + ", bitrate=" + target.bitrate);
        if (sdkCallback != null) {
            try {
                sdkCallback.onAutoControlQuality(target.width, target.height, target.fps, target.bitrate);
            } catch (Exception e) {
                SmartLog.ex("SDK callback onAutoControlQuality err", e);
            }
        }
    }

    /**
     * The connected flag decides whether the profile is also cached for replay at the first frame;
     * it is always sent to an existing player. Returns the player's result, or -1 without a
     * player.
     */
    private int applyStreamProfile(AutoQualityController.StreamProfile profile) {
        if (!connected) {
            SmartLog.i(TAG, "setStreamProfile 连接未成功，视频设置延迟发送，width="
                    + profile.width + ",height=" + profile.height + " ,fps=" + profile.fps + " ,bitrate=" + profile.bitrate);
            videoProfileCache = new int[]{profile.width, profile.height, profile.fps, profile.bitrate};
        } else {
            videoProfileCache = new int[0];
        }
        if (playSdkManager != null) {
            return playSdkManager.setStreamProfile(profile.width, profile.height, profile.fps, profile.bitrate);
        }
        return -1;
    }

    /**
     * Looks up the input method service only when none is held, and registers this object for text
     * changes unless the view already has a listener.
     */
    private void initInputMode() {
        WeakReference<InputMethodManager> inmn = this.imm;
        InputMethodManager imm;
        if (inmn == null || inmn.get() == null) {
            Context ctx = getContextSafely();
            if (ctx != null) {
                imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    this.imm = new WeakReference<>(imm);
                }
            }
        }
        SdkView display = getDisplaySafely();
        if (display != null && display.getEditTextChangeListener() == null) {
            display.setEditTextChangeListener(this);
        }
    }

    /**
     * Treats the screen as an expanded foldable when a hinge angle sensor exists and the width is
     * at least 600 dp.
     */
    private boolean isExpandedFoldable(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle")
                && activity.getResources().getConfiguration().screenWidthDp >= 600;
    }

    /**
     * Sends a single event with action -1 for this key code, as home does.
     */
    public void back() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(-1, 158);
        }
    }

    public void menu() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyEvent(-1, 139);
        }
    }

    /**
     * Text from the local input view reaches the remote side through sendString.
     */
    @Override
    public void onTextChange(String text) {
        sendString(text);
    }

    /**
     * Synchronized so two threads cannot each create a handler.
     */
    private synchronized void initMainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Shows the input view and forces the soft keyboard after 100 ms, only when the view accepts
     * focus; initInputMode runs first so the service is available.
     */
    private void showSoftKeyboard() {
        Log.i(TAG, "showSoftKeyboard");
        SdkView display = getDisplaySafely();
        if (display != null) {
            final View inputView = display.getInputView();
            if (handler == null) {
                initMainHandler();
            }
            if (inputView != null) {
                handler.postDelayed(() -> {
                    try {
                        inputView.setVisibility(View.VISIBLE);
                        boolean result = inputView.requestFocus();
                        initInputMode();
                        if (result && imm != null) {
                            InputMethodManager inputMethodManager = imm.get();
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                            }
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "showSoftKeyboard error =" + e.getMessage());
                    }
                }, 100);

            } else {
                Log.i(TAG, "showSoftKeyboard view is null");
            }
        } else {
            Log.i(TAG, "showSoftKeyboard display is null");
        }
    }

    /**
     * Hides the input view and the soft keyboard after 100 ms on the main thread; nothing happens
     * without a view.
     */
    private void hideSoftKeyboard() {
        Log.i(TAG, "hideSoftKeyboard");
        SdkView display = getDisplaySafely();

        if (display != null) {
            View inputView = display.getInputView();
            if (handler == null) {
                initMainHandler();
            }
            if (inputView != null) {
                handler.postDelayed(() -> {
                    inputView.setVisibility(View.GONE);
                    initInputMode();
                    InputMethodManager inputMethodManager = imm == null ? null : imm.get();
                    FrameLayout display1 = getDisplaySafely();
                    if (inputMethodManager != null && display1 != null) {
                        //隐藏软键盘
                        inputMethodManager.hideSoftInputFromWindow(display1.getWindowToken(), 0);
                    }
                }, 100);
            }
        } else {
            Log.i(TAG, "hideSoftKeyboard display is null");
        }
    }

    /**
     * Returns null when the reference was never set, was cleared by baseStop, or its context was
     * collected; every caller checks for that.
     */
    private Context getContextSafely() {
        return context == null ? null : context.get();
    }

    private SdkView getDisplaySafely() {
        return display == null ? null : display.get();
    }

}
