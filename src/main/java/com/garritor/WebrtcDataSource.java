/*
 * Connects an SDK playback data source to a native WebRTC client, renders its video into a
 * SurfaceViewRenderer and turns the client's string callbacks into listener events and statistics.
 * The constructor and onReCreateWebrtcClient post message 10001 carrying clientSeq;
 * onCreateWebrtcClient builds the client, replays any SDP or candidate that arrived before it
 * existed, and starts a stats loop. That loop calls getStats and posts message 10002 once a
 * second, and stateSeq ends older loops. Stats, RTT text and ICE state come back through
 * onWebRtcCallBack, which routes them by type to BitrateMonitor, SessionState and the listeners.
 */
package com.garritor;

import android.app.Application;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.smart.base.DataSourceListener;
import com.smart.base.InitCallback;
import com.smart.base.PlayInfo2;
import com.smart.log.SdkTimeLog;
import com.smart.log.SmartLog;
import com.smart.play.P2pPolicy;
import com.smart.play.SdkDataSource;
import com.smart.videorender.webrtc.PlayInfo;
import com.smart.videorender.webrtc.drawer.SurfaceViewRenderer;
import com.smart.videorender.webrtc.widget.IView;
import com.smart.videorender.webrtc.widget.WebRtcViewRender;
import com.smart.webrtc.IceCandidate;
import com.smart.webrtc.VideoDecoder;
import com.smart.webrtc.VideoDecoderWrapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebrtcDataSource extends SdkDataSource implements WebrtcCallback, IView {

    static {
        System.currentTimeMillis();
    }

    /**
     * Static, so the native library is loaded at most once per process; it stays false after a
     * failed load so a later call tries again.
     */
    private static boolean soLoaded = false;
    /**
     * Volatile because it is written by the first-frame callback and read by handleRtcStats.
     */
    private volatile boolean firstFrameRendered;

    private static Boolean p2pSoEnabled = true;


    private SurfaceViewRenderer renderer;

    private BitrateMonitor webrtcStats;
    private PlayInfo2 playInfo;


    /**
     * Null between stopWebrtcClient and the next onCreateWebrtcClient; SDP and candidates that
     * arrive in that gap go to the pending fields.
     */
    private WebrtcClient webrtcClient = null;
    /**
     * Incremented on each recreate and sent as arg1 of message 10001, so each create request
     * carries its own number.
     */
    private int clientSeq = 1;
    /**
     * Holds only the most recent candidate string, because each new one overwrites it until a
     * client exists to receive it.
     */
    private String pendingCandidate = null;
    private String pendingSdp = null;

    /**
     * Kept outside the client so a client created later, or resumed after pause, gets the same
     * audio setting.
     */
    private boolean audioResumed = true; // 默认true
    /**
     * Counts reconnect requests after ICE failure; onIceCandidate sets it back to 0.
     */
    private int iceReconnectNum = 0;
    private boolean iceConnected = false;


    // 统计相关
    private int statsSkipCount = 10;
    private int perfLogCounter = 1;

    // 客户端生命周期
    private boolean clientStarted;
    /**
     * Generation number for the stats loop: startClient and resetClientState both increment it,
     * and a scheduled poll whose seq no longer matches stops instead of posting again.
     */
    private int stateSeq;
    /**
     * Time of the last decoded frame; -1 means the next frame only sets the reference and reports
     * no delay.
     */
    private long lastFrameTime = 0;
    /**
     * Guards clientStarted and stateSeq separately from the instance monitor, so the stats loop
     * never holds that monitor while it calls into the client.
     */
    private final Object stateLock = new Object();
    public WebrtcDataSource(SurfaceViewRenderer remSv, int index, DataSourceListener l){
        super(index, l);
        renderer = remSv;

        // No error reported yet, so the single ICE reconnect in onWebRtcCallBack is still allowed.
        isErrCodeReport = false;
        Message msg = Message.obtain();
        msg.what = 10001;
        msg.arg1 = clientSeq;
        sendMessage(true, msg);

        // Only a WebRtcViewRender forwards touches back here, through the two onTouchEvent
        // overloads.
        if(remSv instanceof WebRtcViewRender){
            ((WebRtcViewRender)remSv).setITouch(this);
        }
    }

    /**
     * Reports 0 if the library is already loaded or loads now, and 60500001 if it cannot be found.
     * When p2pSoEnabled is false nothing is loaded and the callback is not invoked.
     */
    public static void loadSo(Application app, final InitCallback callback){
        if(soLoaded){
            if(callback != null){
                callback.onResult(0, "webrtc Already initialized!");
            }
            return;
        }

        SdkEnv.application = app;
        if (p2pSoEnabled) {
            try {
                System.loadLibrary("jingle_p2p_so");
                Log.d("SdkDataSourceWebrtc", "loadSo, p2p_so ok!");
            }
            catch(Throwable ex) {
                ex.printStackTrace();
                // On failure soLoaded is left false, the play source for code 8 is marked ignored
                // in SessionState, and the error is both reported and passed to the callback.
                SessionState.ignoreSource(PlaySource.fromCode(8));

                ErrorReporter.reportError(60500001, "errCode\uff1a-12, info: can't find so");
                if(callback != null){
                    callback.onResult(60500001, "errCode\uff1a-12, info: can't find so");
                }
                return;
            }
            soLoaded = true;

            if(callback != null){
                callback.onResult(0, "load webrtc so!");
            }
        }
    }

    /**
     * Reads decode_ms from the JSON that follows the "{ssrc:" marker. The marker must appear after
     * the start (index > 0), so text that begins with it is ignored. Parse errors are only
     * printed.
     */
    private void handleVideoReceiveStream(String jsonObjectString){
        if(!TextUtils.isEmpty(jsonObjectString)){
            int index = jsonObjectString.indexOf("{ssrc:");
            if(index > 0){
                jsonObjectString = jsonObjectString.substring(index);
                try {
                    JSONObject jb = new JSONObject(jsonObjectString);
                    if(jb.has("decode_ms")){
                        int avgDecodeMs = jb.getInt("decode_ms");
                        if(webrtcStats != null){
                            webrtcStats.setDecodeTime(avgDecodeMs);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleRtcStats(String jsonObjectString){
        // Creates the monitor on the first stats message, because stats may arrive before
        // onGetWebrtcPlayInfo has created one.
        if(webrtcStats == null){
            webrtcStats = new BitrateMonitor();
        }
        if(!TextUtils.isEmpty(jsonObjectString)){
            if(webrtcStats == null){
                return;
            }
            try {
                if(!firstFrameRendered){
                    statsSkipCount++;
                    if(statsSkipCount >= 3){
                        statsSkipCount = 0;
                    }
                }
                JSONObject jb = new JSONObject(jsonObjectString);
                if(jb.has("decoderImplementation")){
                    String decodeImp = jb.getString("decoderImplementation");
                    if(baseInfo != null && baseInfo.getVideoInfo() != null){
                        baseInfo.getVideoInfo().setDecoderImplementation(decodeImp);
                        if(!TextUtils.isEmpty(decodeImp)){
                            String decodeName;
                            String mimeType;
                            // The decoder name picks the codec label and MIME type: a name
                            // containing "hevc", or "h265" in any case, gives H265 and video/hevc,
                            // and any other name gives H264 and video/avc.
                            if(decodeImp.contains("hevc")
                                    || decodeImp.toLowerCase().contains("h265")){
                                decodeName = "H265HardDecode";
                                mimeType = "video/hevc";
                            }else{
                                decodeName = "H264HardDecode";
                                mimeType = "video/avc";
                            }
                            if(baseInfo != null){
                                baseInfo.setDecodeName(decodeName);
                            }
                            if(internalListener != null){
                                internalListener.onMimeType(mimeType);
                            }
                        }
                    }
                }
                if(jb.has("mediaType")){
                    String mediaType = jb.getString("mediaType");
                    if("video".equals(mediaType)){
                        if(jb.has("frameWidth")){
                            int width = jb.getInt("frameWidth");
                            webrtcStats.setFrameWidth(width);
                        }
                        if(jb.has("frameHeight")){
                            int height = jb.getInt("frameHeight");
                            webrtcStats.setFrameHeight(height);
                        }
                        if(jb.has("decoderImplementation")){
                            SessionState.setSessionKey(jb.getString("decoderImplementation"));
                        }

                        long now = System.currentTimeMillis();
                        long bytesReceived = jb.optLong("bytesReceived", 0);
                        long packetsReceived = jb.optLong("packetsReceived", 0);
                        long packetsLost = jb.optLong("packetsLost", 0);
                        long framesReceived = jb.optLong("framesReceived", 0);
                        long framesDropped = jb.optLong("framesDropped", 0);
                        double jitterBufferDelay = jb.optDouble("jitterBufferDelay", 0);
                        long jitterBufferEmittedCount = jb.optLong("jitterBufferEmittedCount", 0);
                        // update returns true only for some samples, and only those build netInfo,
                        // log performance and notify the data listener; other samples just feed
                        // the monitor's counters.
                        boolean result = webrtcStats.update(now,
                                bytesReceived,
                                packetsReceived,
                                packetsLost,
                                framesReceived,
                                framesDropped,
                                jitterBufferDelay,
                                jitterBufferEmittedCount);
                        if(dataListener != null && result){
                            // The decoder wrapper keeps a running total and count in static
                            // fields. Example: 120 ms over 30 frames gives 4 ms. Both are then
                            // zeroed so the next average covers only new frames.
                            if(VideoDecoderWrapper.sDecodeNum > 0 && VideoDecoderWrapper.sDecodeTimeMs > 0){
                                int decodeTime = (int)(VideoDecoderWrapper.sDecodeTimeMs / VideoDecoderWrapper.sDecodeNum);
                                webrtcStats.setDecodeTime(decodeTime);
                                VideoDecoderWrapper.sDecodeNum = 0;
                                VideoDecoderWrapper.sDecodeTimeMs = 0;
                            }
                            double decodeDelay = 0;
                            // totalDecodeTime is in seconds per the WebRTC stats standard, so the
                            // average is scaled to milliseconds: 1.5 s over 300 frames gives 0.005
                            // * 1000 = 5.0 ms.
                            if(jb.has("framesDecoded") && jb.has("totalDecodeTime")){
                                double framesDecoded = jb.optDouble("framesDecoded", 0);
                                double totalDecodeTime = jb.optDouble("totalDecodeTime", 0);
                                if(framesDecoded > 0){
                                    decodeDelay = roundToTwoDecimals((totalDecodeTime / framesDecoded) * 1000);
                                }
                            }

                            int avgDelay = 0;
                            String netInfo = webrtcStats.buildNetInfo(decodeDelay, avgDelay);
                            perfLogCounter++;
                            if(perfLogCounter >= 1){
                                // RTT is halved here because getRtt holds a round trip; see
                                // onGetWebrtcPlayInfo, which stores delayTime * 2.
                                SmartLog.i("performance","BitRate:" + webrtcStats.getBitRate()
                                        + ", UpRate:" + webrtcStats.getUpRate()
                                        + ", Fps=" + webrtcStats.getFps()
                                        + ", Rtt=" + (webrtcStats.getRtt() / 2)
                                        + ", DecodeTime=" + webrtcStats.getDecodeTime()
                                        + ", PacketLost=" + webrtcStats.getPacketLost()
                                );
                                perfLogCounter = 0;
                            }

                            // 更新session信息
                            SessionState.setRoomName(NetInfoFormatter.format(netInfo));
                            SessionState.ignoreLimit(webrtcStats.getLossLimit());
                            SessionState.ignoreCount(webrtcStats.getOverLimitCount());

                            // 上报
                            NetworkStatsHelper.handlePacketLoss(sdkTrackingData, webrtcStats.getPacketLost());
                            Log.d("SdkDataSourceWebrtc", "handlerWebrtcStatus: netInfo=" + netInfo);
                            dataListener.onNetInfo(netInfo);
                        }
                    }
                    else if("audio".equals(mediaType)){
                        if(jb.has("packetsReceived")){
                            long packetsReceived = jb.getLong("packetsReceived");
                            webrtcStats.setAudioPacketsReceived(packetsReceived);
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Pulls the integer after "rtt=" up to the next comma: "x rtt=45, y" becomes "rtt=45, y", then
     * "rtt=45", then 45. If either marker is missing, substring throws and the exception is
     * swallowed, so the RTT keeps its old value.
     */
    private void handleCrwi(String crwi){
        if(!TextUtils.isEmpty(crwi)){
            try {
                String rttText = crwi.substring(crwi.indexOf("rtt="));
                int index = rttText.indexOf(",");
                rttText = rttText.substring(0, index);
                int rtt = Integer.valueOf(rttText.substring("rtt=".length()));
                if(webrtcStats != null){
                    webrtcStats.setRtt(rtt);
                }
                SmartLog.d("SdkDataSourceWebrtc", "handlerCRWI rtt: " + rtt);
            } catch (Exception ex){

            }

        }
    }

    @Override
    public int aAVTransReq(int trafficType) {
        SmartLog.i("SdkDataSourceWebrtc", "aAVTransReq playtype: " + trafficType + ", isIceConnected: " + iceConnected);
        // Until ICE reports connected the request is refused with -1 and is not passed to the base
        // class.
        if(iceConnected){
            return super.aAVTransReq(trafficType);
        }
        return -1;
    }

    @Override
    public void audioPauseOrResume(boolean isResume) {
        SmartLog.i("SdkDataSourceWebrtc", "audioPauseOrResume isResume: " + isResume);
        audioResumed = isResume;
        if(webrtcClient != null){
            webrtcClient.setAudioEnabled(isResume);
        }
    }

    /**
     * When automatic TCP fallback is on and P2pPolicy accepts this code, only a p2pChangeP2pTcp
     * event is raised and no error is reported. Otherwise isErrCodeReport is set, which also stops
     * any further ICE reconnect attempts.
     */
    @Override
    public void handleDisconnect(int disCode, String str) {
        if(autoTcp && P2pPolicy.shouldChangeTcp(disCode, playInfo)){
            SessionState.ignoreState(disCode);
            ErrorReporter.reportEvent(60504007, 1);
            SmartLog.i("SdkDataSourceWebrtc", "P2pChangeTcp");
            if(internalListener != null){
                internalListener.onEvent("p2pChangeP2pTcp", "P2pChangeTcp");
            }
        }
        else{
            isErrCodeReport = true;
            if(internalListener != null){
                internalListener.onDisconnect(disCode);
            }
            if(dataListener != null){
                // The first onError argument is true when the network type is not 1, meaning not
                // P2P.
                boolean isP2p = SdkEnv.getNetType() == 1;
                // 上报状态与错误
                dataListener.onError(!isP2p, disCode, str);
            }
        }
    }

    /**
     * Runs while holding both the instance lock and the class lock; stopWebrtcClient and
     * stopByChange also take the class lock, so creating and tearing down clients never overlap
     * across instances. Returns at once when there is no renderer or a client already exists, so
     * repeated create messages do nothing.
     */
    @Override
    protected synchronized void onCreateWebrtcClient(int reConnType){
        synchronized (WebrtcDataSource.class) {
            SmartLog.d("SdkDataSourceWebrtc", "onCreateWebrtcClient num: " + reConnType);
            SdkTimeLog.markCreateClientTime(System.currentTimeMillis());

            if(renderer == null){
                return;
            }
            if(webrtcClient != null){
                return;
            }
            webrtcClient = new WebrtcClient(this);
            // Set to -1 so the first decoded frame of a new client does not measure a gap from the
            // old one.
            lastFrameTime = -1;
            webrtcClient.init(SdkEnv.application, new VideoDecoder.ClientCallback() {
                @Override
                public void onDecodedFrame(){
                    long now = System.currentTimeMillis();
                    // Reports the time between decoded frames: frames at 1000 and 1033 ms report
                    // 33.
                    if(lastFrameTime > 0){
                        int delay = (int)(now - lastFrameTime);
                        NetworkStatsHelper.handleDelay(sdkTrackingData, delay);
                    }
                    lastFrameTime = now;
                }

                @Override
                public void onDecodedNotify(int state, String info) {
                    if(state == 0){
                        if(baseInfo != null){
                            baseInfo.setDecodeNotify(info);
                        }
                    }
                }
            });

            if(renderer != null){
                webrtcClient.setRenderer(renderer);
            }

            webrtcClient.setAudioEnabled(audioResumed);

            // 开始连接
            iceConnected = false;
            // SDP or candidate delivered before the client existed is replayed now; each replay
            // clears its pending field because webrtcClient is now set.
            if(!TextUtils.isEmpty(pendingSdp)){
                onWebrtcSdp(pendingSdp);
            }
            if(!TextUtils.isEmpty(pendingCandidate)){
                onWebrtcCandidate(pendingCandidate);
            }
            // Must come after the client is assigned, because startClient does nothing while
            // webrtcClient is null.
            startClient();
        }
    }

    @Override
    protected void onGetWebrtcPlayInfo(String jsonObjectString){
        if(!TextUtils.isEmpty(jsonObjectString)){
            try {
                JSONObject jb = new JSONObject(jsonObjectString);
                if(webrtcStats == null){
                    webrtcStats = new BitrateMonitor();
                }
                if(jb.has("upRate")){
                    long upRate = jb.getLong("upRate");
                    webrtcStats.setUpRate(upRate);
                }
                // delayTime is taken as one-way, so RTT is stored doubled: 40 gives an RTT of 80,
                // which is logged as 40.
                if(jb.has("delayTime")){
                    int delayTime = jb.getInt("delayTime");
                    webrtcStats.setDelayTime(delayTime);
                    webrtcStats.setRtt(delayTime * 2);
                }
                if(jb.has("lastDelayTime")){
                    long lastDelayTime = jb.getLong("lastDelayTime");
                    webrtcStats.setLastDelayTime(lastDelayTime);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onGetWebrtcState(final int seq){
        final WebrtcClient client;
        synchronized (stateLock) {
            if (!clientStarted || seq != stateSeq || webrtcClient == null) {
                return;
            }
            client = webrtcClient;
        }
        client.getStats();
        synchronized (stateLock) {
            if (clientStarted && seq == stateSeq && client == webrtcClient) {
                Message msg = Message.obtain();
                msg.what = 10002;
                msg.arg1 = seq;
                sendMessageDelayed(false, msg, 1000);
            }
        }
    }

    @Override
    public void onFirstFrameRendered() {
        SmartLog.i("SdkDataSourceWebrtc", "onFirstFrameRendered");
        firstFrameRendered = true;
        if(dataListener != null){
            // The video size comes from the shared PlayInfo singleton, not from this source's
            // fields.
            PlayInfo playInfo = PlayInfo.getInstance();
            dataListener.onFirstFrame(null, playInfo.getVideoW(), playInfo.getVideoH());
        }
        P2pPolicy.setFirstFrameRendered(true);
        if(internalListener != null){
            internalListener.onState("firstVideoStream", "first frame");
        }
    }

    @Override
    public void onIceCandidate(IceCandidate event) {
        // A new local candidate means negotiation is active again, so one more ICE failure
        // reconnect becomes possible.
        iceReconnectNum = 0;
        SmartLog.i("SdkDataSourceWebrtc", "sendWebrtcCandidate");
        sendWebrtcCandidate(event.sdpMid, event.sdpMLineIndex, event.sdp);
    }

    /**
     * Tears down without going idle (false), then asks for a new client with a higher clientSeq.
     */
    @Override
    public void onReCreateWebrtcClient() {
        stopWebrtcClient(false);
        SmartLog.i("SdkDataSourceWebrtc", "onReCreateWebrtcClient start");
        Message msg = Message.obtain();
        msg.what = 10001;
        clientSeq++;
        msg.arg1 = clientSeq;
        sendMessage(true, msg);
        SmartLog.i("SdkDataSourceWebrtc", "onReCreateWebrtcClient end");
    }

    @Override
    protected void onReconnect(int iceConnectState, int rtcState) {
        if(dataListener != null){
            dataListener.onReconnect(iceConnectState, rtcState);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event, boolean isFinish) {
        TouchDispatcher.dispatch(event, isFinish, this);
    }

    @Override
    public void onVideoResolutionChanged(int videoW, int videoH, int rotation) {
        SmartLog.i("SdkDataSourceWebrtc", "onVideoResolutionChanged videoW: " + videoW + ", videoH: " + videoH + ", rotation: " + rotation);
        String resolution = videoW + " x " + videoH;
        SessionState.ignoreLabel(resolution);
        if(dataListener != null){
            dataListener.onVideoSizeChanged(videoW, videoH);
        }
    }

    @Override
    protected synchronized void onWebrtcCandidate(String candidate) {
        SmartLog.d("SdkDataSourceWebrtc", "onWebrtcCandidate candidate: " + candidate);
        pendingCandidate = candidate;
        if(!TextUtils.isEmpty(candidate) ){
            if(webrtcClient != null){
                pendingCandidate = null;
                try {
                    // 接收的是一个json对象，分别取得对应字段的值
                    JSONObject jObj = new JSONObject(candidate);
                    String id = null;
                    int label = -1;
                    String candidateStr = null;
                    if(jObj.has("mid")){
                        id = jObj.getString("mid");
                    }
                    if(jObj.has("mlineindex")){
                        label = jObj.getInt("mlineindex");
                    }
                    if(jObj.has("candidate")){
                        candidateStr = jObj.getString("candidate");
                        // For source type 3 the candidate's address is rewritten using the ICE
                        // settings from playInfo before it is added.
                        if(sourceType == 3){
                            candidateStr = applyP2pAddress(candidateStr);
                        }
                    }
                    webrtcClient.addIceCandidate(new IceCandidate(id, label, candidateStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected synchronized void onWebrtcSdp(String sdp) {
        // Same pending scheme as onWebrtcCandidate: only the latest SDP is kept until
        // onCreateWebrtcClient replays it.
        pendingSdp = sdp;
        SmartLog.d("SdkDataSourceWebrtc", "onWebrtcSdp len: " + sdp.length());
        if(!TextUtils.isEmpty(sdp)){
            if(webrtcClient != null){
                pendingSdp = null;
                webrtcClient.setRemoteSdp(sdp);
            }
        }
    }

    @Override
    public void pause() {
        if(webrtcClient != null){
            // Turns off both audio and video output; resume turns video back on but audio only if
            // audioResumed.
            webrtcClient.setEnabled(false, false);
        }
    }

    @Override
    public void resume() {
        if(webrtcClient != null){
            webrtcClient.setEnabled(audioResumed, true);
        }
        // Restarts the frame-gap measurement so the paused period is not reported as a delay.
        lastFrameTime = -1;
    }

    @Override
    public void setYSPlayInfo(PlayInfo2 info) {
        playInfo = info;
    }

    @Override
    protected synchronized void stop() {
        SmartLog.i("SdkDataSourceWebrtc", "rtc stop");
        stopWebrtcClient(true);
        if(renderer != null){
            renderer.release();
        }
        playInfo = null;
        iceReconnectNum = 0;
        isErrCodeReport = false;
        super.stop();
    }

    @Override
    protected synchronized void stopByChange() {
        synchronized (WebrtcDataSource.class) {
            super.stopByChange();
            stopWebrtcClient(true);
            iceReconnectNum = 0;
            isErrCodeReport = false;
            if(renderer != null){
                renderer.release();
            }
        }
    }

    @Override
    public void onTouchEvent(int action, int tCount, int[] tid, int[] state, float[] zoom, int[] type, MotionEvent event) {
        sendTouchEvent(action, tCount, tid, state, zoom, type, event);
    }

    /**
     * Loads the native library first; WebrtcClient.initialize runs only when loading reports 0 and
     * an Application is given. The caller's callback gets the same result either way.
     */
    public static void initWithCallback(final Application app, final InitCallback callback){
        SdkEnv.application = app;
        loadSo(app, new InitCallback() {
            @Override
            public void onResult(int errCode, String info) {
                if(errCode == 0){
                    if(app != null){
                        WebrtcClient.initialize(app);
                    }
                }
                if(callback != null){
                    callback.onResult(errCode, info);
                }
            }
        });
    }

    @Override
    public void onWebRtcCallBack(String type, String msg) {
        switch (type) {
            case "answerSdp":
                // For source type 4 each CR and LF in the answer SDP becomes the two characters
                // backslash-r or backslash-n, so the SDP travels as one line. Each line break
                // therefore adds one character per CR or LF.
                if (sourceType == 4) {
                    StringBuilder srcCandidate = new StringBuilder();
                    for (int i = 0; i < msg.length(); i++) {
                        char chr = msg.charAt(i);
                        if (chr == '\r') {
                            srcCandidate.append("\\r");
                        } else if (chr == '\n') {
                            srcCandidate.append("\\n");
                        } else {
                            srcCandidate.append(chr);
                        }
                    }
                    msg = srcCandidate.toString();
                }
                SmartLog.d("SdkDataSourceWebrtc", "onWebRtcCallBack type: " + type + ", msg:length: " + msg.length());
                sendWebrtcSdp(msg);
                break;

            case "CRWI":
                handleCrwi(msg);
                break;

            // Only two ICE states are handled: failure, which may request a reconnect, and
            // connected, which records the connect cost as now minus baseInfo's start time and
            // allows aAVTransReq.
            case "iceConnectState":
                SmartLog.i("SdkDataSourceWebrtc", "TYPE_ICE_CONNECT_STATE, msg: " + msg);
                if ("iceConnectFailed".equals(msg)) {
                    // One reconnect is requested, then none until a new candidate resets
                    // iceReconnectNum, and only while no error has been reported yet.
                    if (iceReconnectNum < 1 && !isErrCodeReport) {
                        iceReconnectNum++;
                        SmartLog.i("SdkDataSourceWebrtc", "TYPE_ICE_CONNECT_FAILED, iceReconnectNum: " + iceReconnectNum);
                        requestReconnect();
                    }
                }else if("iceConnectConnected".equals(msg)){
                    SdkTimeLog.markIceConnectedTime(System.currentTimeMillis());
                    if(baseInfo != null){
                        baseInfo.setConnectState(0);
                        baseInfo.setIceConnectCost(System.currentTimeMillis() - baseInfo.getStartTime());
                    }
                    iceConnected = true;
                }
                break;

            case "RTCStats":
                handleRtcStats(msg);
                break;
            case "VideoReceiveStream":
                handleVideoReceiveStream(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the first "IPv4 whitespace port" run in the candidate. If the first IceInfo in
     * playInfo is enabled and has a non-empty ip and a port above 0, every occurrence of that
     * matched text is replaced by that ip, a space and the port. In any other case the candidate
     * is returned unchanged.
     */
    private String applyP2pAddress(String candidate){
        if(!TextUtils.isEmpty(candidate) && playInfo != null){
            Pattern pattern = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\s+\\d+");
            Matcher matcher = pattern.matcher(candidate);
            String ip = null;
            if(matcher.find()){
                ip = matcher.group();
            }
            if(!TextUtils.isEmpty(ip)){
                // 获得本次p2p请求的ice配置, 可以为空
                PlayInfo2.IceInfo[] iceInfos = playInfo.getIceInfos();

                // 替换ice地址
                String iceIp = null;
                int icePort = 0;
                if (iceInfos != null && iceInfos.length > 0) {
                    PlayInfo2.IceInfo info = iceInfos[0];
                    if(info != null && info.enabled){
                        if(!TextUtils.isEmpty(info.ip) && info.port > 0){
                            iceIp = info.ip;
                            icePort = info.port;
                        }
                    }
                }
                if(!TextUtils.isEmpty(iceIp) && icePort > 0){
                    String newIceCandidate = iceIp + " " + icePort;
                    candidate = candidate.replace(ip, newIceCandidate);
                }
            }
        }
        return candidate;
    }

    /**
     * resetClientState runs first so pending stats polls stop before the client is released. A
     * release exception is swallowed so webrtcClient is still cleared, and the pending SDP and
     * candidate are dropped so a later client does not replay them.
     */
    private synchronized void stopWebrtcClient(boolean gotoIdle) {
        resetClientState();
        synchronized (WebrtcDataSource.class) {
            if (webrtcClient != null) {
                SmartLog.i("SdkDataSourceWebrtc", "stopWebrtcClient start,dispose-" + gotoIdle);
                try {
                    webrtcClient.release(gotoIdle);
                }catch (Exception e){
                    e.printStackTrace();
                }
                webrtcClient = null;
                SmartLog.i("SdkDataSourceWebrtc", "stopWebrtcClient end");
            }
            pendingCandidate = null;
            pendingSdp = null;
        }
    }

    /**
     * clientStarted stops a second loop from starting for the same client. The new stateSeq ends
     * any poll still queued for an earlier generation, and the monitor is reset so the new
     * client's rates start from zero.
     */
    private void startClient() {
        final int seq;
        synchronized (stateLock) {
            if (clientStarted || webrtcClient == null) {
                return;
            }
            clientStarted = true;
            stateSeq++;
            seq = stateSeq;
            if (webrtcStats != null) {
                webrtcStats.reset();
            }
        }
        onGetWebrtcState(seq);
    }

    /**
     * Bumping stateSeq ends any stats poll already queued even if the client is restarted soon
     * after.
     */
    private void resetClientState() {
        synchronized (stateLock) {
            clientStarted = false;
            stateSeq++;
        }
    }

    public static double roundToTwoDecimals(double val) {
        return roundDecimal(val, 2);
    }

    /**
     * Rounds half-up at the given number of decimals and returns 0 for NaN or infinity. Building
     * the BigDecimal from Double.toString keeps the decimal text: 2.345 becomes 2.35, whereas the
     * exact binary value 2.34499... would round to 2.34.
     */
    public static double roundDecimal(double val, int precision) {
        double result = 0;
        if (!(Double.isNaN(val) || Double.isInfinite(val))) {
            BigDecimal decimal = new BigDecimal(Double.toString(val));
            decimal = decimal.setScale(precision, RoundingMode.HALF_UP);
            result = decimal.doubleValue();
        }
        return result;
    }


}
