/*
 * Runs one remote session over a WSClient socket: it opens the connection, authenticates,
 * negotiates the video codec, asks the server to start streaming, then decodes pushed frames and
 * sends input and media frames back. connect or connectWithRoutes must come first, because they
 * store the session parameters and create the socket that start then connects. configureStream
 * supplies the video settings that sendPlay reads later. When the socket connects, onConnected
 * sends the auth message. An auth reply with code 0 triggers codec selection and sendPlay. Every
 * incoming frame is read as an 8-byte type-and-length header, and handleMessage turns its payload
 * into a parsed object for the SessionListener. Socket replacement and most sends synchronize on
 * lock, while touch events use their own touchLock.
 */
package com.garritor;

import android.util.Log;

import com.smart.log.SdkTimeLog;
import com.smart.log.SmartLog;
import com.smart.socket.WSClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteSessionClient extends BaseSession implements WSClient.Listener {

    private String host;
    private String sessionId;
    private String appId;
    private String userId;
    private String roomId;
    private int clientType;
    private int clientVersion;
    private int streamMode;
    private String extraInfo = "";
    private int width;
    private int height;
    private int bitrate;
    private int fps;
    /**
     * Holds only 264 or 265: configureStream maps any other code to 264, and the auth reply can
     * lower 265 to 264.
     */
    private int videoCodec = 264;
    private MessageEncoder encoder;

    private WSClient socket;

    /**
     * connect resets this to 0 and onConnected raises it by one. onAuthorized therefore receives
     * the number of socket connections made since the last connect call, so the first one reports
     * 1.
     */
    private int retryCount = 0;
    private int sentCount = 1;
    /**
     * onConnected sets this just before sendAuth, which sends only while it is true. stop2 and
     * onClose clear it.
     */
    private boolean authorized = false;
    /**
     * stop2 sets this, and connect and configureStream clear it. While it is set, restart does
     * nothing and returns 0, and a successful auth reply skips onAuthorized.
     */
    private boolean stopped = false;

    /**
     * A zero-length array used purely as a monitor object.
     */
    private final byte[] lock = new byte[0];
    private SessionListener listener;
    /**
     * Maps a net-line name to a backup URL. start tries the entries in the map's key iteration
     * order only after the first connect attempt fails.
     */
    private Map<String, String> backupUrls;
    private boolean routeAutoSwitch;
    /**
     * This timeout is passed to Connect only in route-switch mode. In plain mode Connect is called
     * without it.
     */
    private int connectTimeout = 3000;
    /**
     * connect sets this, and start overwrites it whenever it tries a backup URL. A later restart
     * therefore reconnects to the last backup URL that parsed, not to the original host.
     */
    private URI uri;

    /**
     * When false, writeKey and writeTouch drop their events but still return 0.
     */
    private boolean inputEnabled = true;

    public RemoteSessionClient(MessageEncoder encoder) {
        this.encoder = encoder;
    }


    @Override
    public boolean isInputEnabled() {
        return inputEnabled;
    }

    //是否启用鼠标键盘控制
    @Override
    public int setInputEnabled(boolean enable) {
        inputEnabled = enable;
        return 0;
    }

    /**
     * 重新连接
     */
    @Override
    public int restart() {
        Log.d("JLangDriver", "websocket request content- reStart() stop=" + stopped);
        // start also synchronizes on lock; Java monitors are reentrant, so calling it while
        // holding the lock does not block. The old client is released before it is replaced, so
        // only one WSClient is live at a time.
        synchronized (lock) {
            if (stopped) {
                return 0;
            }
            if (socket != null) {
                socket.Release();
            }
            socket = new WSClient(uri, this);
            return start();
        }
    }

    @Override
    public int writeClipboard(String text) {
        Log.d("JLangDriver", "write clipboard,str=" + text);
        // result is never changed, so the method returns 0 after handing the bytes to the socket.
        int result = 0;
        synchronized (lock) {
            byte[] sendBytes = encoder.encodeClipboard(text, sessionId);
            socket.Send(sendBytes);
        }
        return result;
    }

    @Override
    public int writeOffer(String sdp) {
        Log.d("JLangDriver", "websocket request content- write offer,iceServer=" + sdp);
        int result = 0;
        synchronized (lock) {
            byte[] sendBytes = encoder.encodeOffer(sdp, sessionId);
            socket.Send(sendBytes);
        }
        return result;
    }

    @Override
    public int start() {
        SmartLog.i("JLangDriver", "start !");
       // The result stays -1 unless a connect attempt succeeds, or plain mode is in use.
       int result = -1;
        synchronized (lock) {
            if (socket != null) {
                if (routeAutoSwitch) {
                    SmartLog.i("JLangDriver", "websocket request content- routeAutoSwitchEnabled");
                    // In route-switch mode Connect returns whether the connection succeeded within
                    // connectTimeout. Only a failure here moves on to the backup URLs.
                    boolean firstResult = socket.Connect(connectTimeout);
                    SmartLog.i("JLangDriver", "websocket request content- routeAutoSwitchEnabled first result is " + firstResult);

                    if (firstResult) {
                        result = 0;
                    } else {
                        if (backupUrls != null && !backupUrls.isEmpty()) {
                            // The keys are copied into a list so they can be indexed by i. The
                            // loop bound backupUrls.size() equals the list size.
                            List<String> netLines = new ArrayList<>(backupUrls.keySet());
                            for (int i = 0; i < backupUrls.size(); i++) {

                                String netLine = netLines.get(i);
                                String url = backupUrls.get(netLine);

                                // Null or empty URLs are skipped, as are URLs that fail to parse.
                                // A parse failure leaves uri unchanged.
                                if (url != null && !url.isEmpty()) {
                                    SmartLog.i("JLangDriver", "switch to " + i + ", url=" + url);
                                    try {
                                        uri = new URI(url);
                                    } catch (URISyntaxException uriSyntaxException) {
                                        uriSyntaxException.printStackTrace();
                                        continue;
                                    }

                                    // The previous client is released before a new one is built on
                                    // the backup URI, so failed attempts do not pile up open
                                    // clients.
                                    if (this.socket != null) {
                                        this.socket.Release();
                                    }
                                    this.socket = new WSClient(uri, this);

                                    boolean switchResult = this.socket.Connect(connectTimeout);
                                    SmartLog.i("JLangDriver", "switch to " + i + ", result=" + switchResult);

                                    // The first backup that connects ends the loop and reports its
                                    // net-line key. For example, if the first attempt fails and
                                    // the map holds two entries whose first URL is empty, the
                                    // second is tried; if it connects, the method returns 0 and
                                    // onNetLineChanged gets the second key. If no backup connects,
                                    // the result stays -1.
                                    if (switchResult) {
                                        result = 0;
                                        SmartLog.d("JLangDriver", String.format("websocket on net line change,netLine=%s", netLine));
                                        if (listener != null) {
                                            listener.onNetLineChanged(netLine);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            result = -1;
                            SmartLog.e("JLangDriver", "route switch enabled but otherControlIp is empty");
                        }
                    }
                } else {
                    // Plain mode reports success without checking the outcome of Connect. Failures
                    // come back later through onClose.
                    socket.Connect();
                    result = 0;
                }
            } else {
                // socket is still null only when connect has not yet created a client.
                result = -1;
                SmartLog.e("JLangDriver", "start failed: wsClient is null");
            }
        }
        return result;
    }

    @Override
    public void stop2() {
        Log.d("JLangDriver", "websocket request content- stop(), stop=" + stopped);
        synchronized (lock) {
            // authorized is cleared before the release, so a late onConnected check and sendAuth
            // cannot send on this session. The field keeps the released client, and restart will
            // not replace it until connect or configureStream clears stopped.
            authorized = false;
            if (socket != null) {
                socket.Release();
            }
            stopped = true;
        }
    }

    /**
     * 开始推流
     */
    public void sendPlay() {
        // Called from handleMessage after a successful auth reply. It reads the codec, fps,
        // bitrate and size set by configureStream and possibly adjusted by codec selection, and a
        // null extraInfo is sent as an empty string.
        long now = System.currentTimeMillis();
        SdkTimeLog.recordPlaySend(now);
        Log.d("TimeConsuming", "websocket send play\ttime\t" + now + "\tvcodec=" + videoCodec);
        byte[] data = encoder.encodePlay(videoCodec, fps, bitrate, width,
                height, 1, 0, 0, extraInfo == null ? "" : extraInfo, "", sessionId);
        // With streamMode 2 the request is encoded again, with 48000 and 2 in place of the two
        // zeros that follow the 1.
        if (streamMode == 2) {
            data = encoder.encodePlay(videoCodec, fps, bitrate, width,
                    height, 1, 48000, 2, extraInfo == null ? "" : extraInfo, "", sessionId);

        }
        socket.Send(data);

    }

    @Override
    public void setListener(SessionListener sessionListener) {
        listener = sessionListener;
    }

    @Override
    public int setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return 0;
    }

    /**
     * 创建和服务端的连接
     *
     * @param host       host地址
     * @param appId      AppId
     * @param sessionId  会话ID
     * @param userId     用户id
     * @param roomId     房间id
     * @param clientType clientType
     * @param streamMode 流模式
     * @return 0:成功  ， -1：host 格式错误
     */

    @Override
    public int connect(String host, String appId, String sessionId, String userId, String roomId,
                       int clientType, int clientVersion, int streamMode) {
        // These values are kept for sendAuth, which encodes them after each socket connection.
        this.host = host;
        this.appId = appId;
        this.sessionId = sessionId;
        this.userId = userId;
        this.roomId = roomId;
        this.clientType = clientType;
        this.clientVersion = clientVersion;
        this.streamMode = streamMode;
        // Resetting retryCount and stopped makes this call the start of a fresh session.
        this.retryCount = 0;
        this.stopped = false;
        // If the host is not a valid URI, the listener gets WS_NETWORK_STATE_ERR and -1 is
        // returned. No new client is created, so any earlier socket stays in place.
        try {
            uri = new URI(this.host);
        } catch (URISyntaxException e) {
            if (listener != null) {
                listener.onError(ErrorCode.WS_NETWORK_STATE_ERR.getCode());
            }
            SmartLog.e("JLangDriver", "host format error!" + e);
            return -1;
        }
        if (null != socket) {
            socket.Release();
        }
        // Only the client is created here; start must be called to actually connect.
        socket = new WSClient(uri, this);
        SmartLog.e("JLangDriver", "websocket create connect!");
        return 0;
    }

    @Override
    public void sendKeepAlive() {
        byte[] data = encoder.encodeKeepAlive(sessionId);
        synchronized (lock) {
            socket.Send(data);
        }
    }

    @Override
    public int writePlayType(int flag) {
        Log.d("JLangDriver", "websocket request content- write av play,playType=" + flag);
        synchronized (lock) {
            // flag is a bitmask tested against videoFlag (2) and audioFlag (1). For example, flag
            // 3 requests both streams, flag 1 requests audio only and flag 2 requests video only.
            byte[] data = encoder.encodePlayType((videoFlag & flag) != 0,
                    (audioFlag & flag) != 0, sessionId);
            socket.Send(data);
        }
        return 0;
    }

    /**
     * Read only by onClose in route-switch mode, where it decides which error code is reported.
     */
    private boolean networkChanging = false;

    @Override
    public void beginNetworkChange() {
        networkChanging = true;
    }

    @Override
    public void endNetworkChange() {
        networkChanging = false;
    }

    @Override
    public int writeMicData(byte[] data) {
        Log.d("JLangDriver", "write mic data");
        // Empty or null audio is rejected with -1. Otherwise the bytes are wrapped as a type-3011
        // data frame, which carries no session id.
        if (data == null || data.length == 0) {
            return -1;
        }
        byte[] enData = encoder.encodeData(3011, data);
        socket.Send(enData);
        return 0;
    }

    @Override
    public int writeAnswer(String asw) {
        Log.d("JLangDriver", "websocket request content- write answer");
        int result = 0;
        synchronized (lock) {
            byte[] sendBytes = encoder.encodeAnswer(asw, sessionId);
            socket.Send(sendBytes);
        }
        return result;
    }


    @Override
    public int connectWithRoutes(String host, Map<String, String> backupUrls, int connectTimeout,
                                 String appId, String sessionId, String userId, String roomId,
                                 int clientType, int clientVersion, int streamMode) {
        // The route fields must be set before connect, because start reads backupUrls,
        // routeAutoSwitch and connectTimeout. connect's result is not passed on: a malformed host
        // is reported only through listener.onError.
        this.backupUrls = backupUrls;
        routeAutoSwitch = true;
        this.connectTimeout = connectTimeout;
        connect(host, appId, sessionId, userId, roomId, clientType, clientVersion, streamMode);
        return 0;
    }

    @Override
    public int configureStream(int code, int width, int height, int bitrate, int fps,
                               int controlMode, String extraInfo, String offer) {
        // For example, code 266 is stored as 264, while 265 is kept as requested.
        if (code != 264 && code != 265) {
            code = 264;//非 264/265 时默认 264
        }
        this.videoCodec = code;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.fps = fps;
        this.extraInfo = extraInfo;
        // Clearing stopped here lets restart and onAuthorized work again after stop2.
        this.stopped = false;
        return 0;
    }

    /*////////////////////////消息解析///////////////////////////*/

    private void handleMessage(int type, byte[] content) {

        // content holds only the payload after the 8-byte header. Each case parses it according to
        // type and forwards the result to the listener under the same type number.
        Log.d("MsgReceiver", String.format("service convert message type-[%s], size=%d", type, content.length));
        ByteBuffer buffer = ByteBuffer.wrap(content);
        switch (type) {
            case 1001:
                AuthResponseMessage authR = AuthResponseMessage.parse(buffer);
                Log.i("JLangDriver", "authR code=" + authR.getCode() + ";codecs=" + authR.getCodecs());
                // SdkTimeLog records the time only for successful auth replies. sendPlay runs
                // after any code-0 reply, even when the listener is null or the session is
                // stopped.
                if (authR.getCode() == 0) {
                    SdkTimeLog.recordAuthResponse(System.currentTimeMillis());
                    if (listener != null && !stopped) {
                        String codecString = authR.getCodecs();
                        Log.i("JLangDriver", "AuthR,codecs=" + codecString + ".");
                        // A missing codec list is treated as "264".
                        if (codecString == null || codecString.isEmpty()) {
                            codecString = "264";
                        }

                        //解析出最优的编码格式
                        if (codecString.contains("265") && videoCodec == 265) {
                            Log.i("JLangDriver", "remote support H265，sdk support");
                            videoCodec = 265;
                        } else {
                            videoCodec = 264;
                        }

                        listener.onAuthorized(retryCount, videoCodec);
                    }
                    sendPlay();
                } else {
                    // A nonzero auth code is reported as PROTOCOL_AUTH_ERR and the socket is
                    // closed.
                    listener.onError(ErrorCode.PROTOCOL_AUTH_ERR.getCode());
                    socket.Close();
                }
                break;
            case 1003:

                PlayResponseMessage playR = PlayResponseMessage.parse(buffer);
                // Code 0 means success and the parsed reply is forwarded; any other code becomes
                // PROTOCOL_PLAY_ERR.
                if (playR.getCode() == 0) {
                    listener.onMessage(1003, playR);
                } else {
                    listener.onError(ErrorCode.PROTOCOL_PLAY_ERR.getCode());
                }
                break;
            case 1005:
                ServerConfigMessage serverConfig = ServerConfigMessage.parse(buffer);
                listener.onMessage(1005, serverConfig);
                break;
            case 1099:
                BufferTable bufferTable = BufferTable.getRootAs(buffer);
                listener.onMessage(1099, bufferTable);
                break;
            case 1007:
                //answer reponse
                IntRecord answerR = IntRecord.fromBuffer(buffer);
                // Value 0 means the answer was accepted; anything else becomes
                // PROTOCOL_ANSWER_ERR.
                if (answerR.getValue() == 0) {
                    listener.onMessage(1007, answerR);
                } else {
                    listener.onError(ErrorCode.PROTOCOL_ANSWER_ERR.getCode());
                }
                break;
            case 1008:
                CandidateMessage candidate = CandidateMessage.parse(buffer);
                // A null parse result is dropped without reporting to the listener.
                if (candidate != null) {
                    listener.onMessage(1008, candidate);
                    Log.i("MsgConverter", String.format("service response candidate=%s,mid=%s," +
                                    "mLineIndex=%s,completed=%s",
                            candidate.getCandidate(),
                            candidate.getMid(),
                            candidate.getMLineIndex(),
                            candidate.getCompleted()));
                }
                break;
            case 1009:
                ServerHelloMessage hello = ServerHelloMessage.parse(buffer);
                listener.onMessage(1009, hello);
                break;
            case 2001:
                ServerSignalMessage signal = ServerSignalMessage.parse(buffer);
                listener.onMessage(2001, signal);
                break;
            case 2003:
                ServerAckMessage session = ServerAckMessage.parse(buffer);
                listener.onMessage(2003, session);
                break;
            case 2005:
                SessionNotifyMessage notify = SessionNotifyMessage.parse(buffer);
                listener.onMessage(2005, notify);
                break;
            case 2007:
                ServerReportMessage report = ServerReportMessage.parse(buffer);
                if (listener != null) {
                    listener.onMessage(2007, report);
                }
                break;
            case 4001:
                StreamEventMessage streamEvent = StreamEventMessage.parse(buffer);
                listener.onMessage(4001, streamEvent);
                break;
            case 4002:
                StreamStateMessage streamState = StreamStateMessage.parse(buffer);
                listener.onMessage(4002, streamState);
                break;
            case 4003:
                ChannelMessage channel = ChannelMessage.parse(buffer);
                listener.onMessage(4003, channel);
                break;
            case 4004:
                AudioConfigMessage audioConfig = AudioConfigMessage.parse(buffer);
                listener.onMessage(4004, audioConfig);
                break;
            case 4005:
                CursorMessage cursor = CursorMessage.parse(buffer);
                listener.onMessage(4005, cursor);
                break;
            case 4006:
                ClipboardMessage clipboard = ClipboardMessage.parse(buffer);
                listener.onMessage(4006, clipboard);
                break;
            case 4007:
                FileMessage file = FileMessage.parse(buffer);
                listener.onMessage(4007, file);
                break;
            case 4008:
                InputMessage inputMgs = InputMessage.parse(buffer);
                listener.onMessage(4008, inputMgs);
                break;
            case 4009:
                // Types 4009 and 4010 are forwarded as raw payload bytes without parsing.
                listener.onMessage(4009, content);
                break;
            case 4010:
                listener.onMessage(4010, content);
                break;
            case 4011:
                CameraMessage camera = CameraMessage.parse(buffer);
                if (listener != null) {
                    listener.onMessage(4011, camera);
                }
                break;
            case 2009:
                DelayMessage delay = DelayMessage.parse(buffer);
                Log.d("MsgConverter", "CONTROL_DELAY,time=" + delay.getTime() + ",sessionId=" + delay.getSessionId());
                long now = System.currentTimeMillis();
                // Half the elapsed time since the message's timestamp serves as the one-way delay.
                // For example, a time of 1000 received at 1060 gives 30. The listener gets "30" as
                // a String, and the same value is echoed back with writeDelayReply.
                int delayTime = (int) ((now - delay.getTime()) / 2);
                listener.onMessage(2009, String.valueOf(delayTime));
                writeDelayReply(0, "", delayTime);
                break;
            case 2008:
                NamedRecord namedRecord = NamedRecord.fromBuffer(buffer);
                listener.onMessage(2008, namedRecord);
                break;
            case 2011:
                RecordTable recordTable = RecordTable.fromBuffer(buffer);
                if (listener != null) {
                    listener.onMessage(2011, recordTable);
                }
                break;
            case 4000://服务端指定输出分辨率
                OutputScreenMessage outputScreenMessage = OutputScreenMessage.parse(buffer);
                // A null parse result is logged and still forwarded to the listener.
                SmartLog.d("MsgConverter", outputScreenMessage != null ?
                        String.format("{OUTPUT_SCREEN:{rotation:%d, fps:%d, bitrate:%d, width:%d, height:%d}}",
                                outputScreenMessage.getRotation(),
                                outputScreenMessage.getFps(),
                                outputScreenMessage.getBitrate(),
                                outputScreenMessage.getWidth(),
                                outputScreenMessage.getHeight()) :
                        "'OUTPUT_SCREEN' is null");
                listener.onMessage(4000, outputScreenMessage);
                break;
            case 2013:
                KeepAliveMessage keepAliveMessage = KeepAliveMessage.parse(buffer);
                if (listener != null) {
                    listener.onMessage(2013, keepAliveMessage);
                }
                break;
            default:
                // Any unlisted type is logged and the socket is closed.
                SmartLog.e("MsgConverter", "hubStream 推送一个未知类型的消息，type=" + type);
                socket.Close();
                break;
        }
    }


    /*
     * 以下为发送消息
     */

    @Override
    public int writeString(String value) {
        Log.d("JLangDriver", "write string,str=" + value);
        synchronized (lock) {
            byte[] sendBytes = encoder.encodeString(value, sessionId);
            socket.Send(sendBytes);
        }
        return 0;
    }

    @Override
    public int writeVideoParams(int width, int height, int ratio, int bitrate, int fps) {

        // ratio appears only in the log below and is not part of the encoded frame.
        byte[] sendBytes = encoder.encodeVideoParams(fps, bitrate, width, height, sessionId);
        Log.w("JLangDriver", String.format("websocket request content- width=%s,height=%s,videoQuality=%s," +
                        "bitrate=%s,fps=%s",
                width,
                height,
                ratio,
                bitrate,
                fps));
        synchronized (lock) {
            socket.Send(sendBytes);
        }
        return 0;
    }

    @Override
    public int writeKey(int key, boolean isDown) {
        // Disabled input is silently treated as success.
        if (!inputEnabled) {
            Log.d("JLangDriver", "keyBoard command is disabled");
            return 0;
        }
        Log.d("JLangDriver", "write keyboard,action=" + key + ",isDown=" + isDown);
        synchronized (lock) {
            try {
                // Without a session id, no key frame is sent and -1 is returned. An
                // EncodeException also yields -1.
                if (sessionId == null || sessionId.isEmpty()) {
                    return -1;
                }
                byte[] data = encoder.encodeKey(key, isDown, sessionId);
                socket.Send(data);
            } catch (EncodeException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 0;
    }

    /**
     * The time of the last touch that passed the move filter. It is updated even when the socket
     * turns out to be null.
     */
    long lastTouchTime = 0;
    /**
     * Touch events lock this instead of lock, so they never wait behind sends that hold the main
     * lock.
     */
    private final byte[] touchLock = new byte[0];

    @Override
    public int writeTouch(int type, int touchCount, int[] x, int[] y) {
        if (!inputEnabled) {
            Log.d("JLangDriver", "touch command is disabled");
            return 0;
        }
        synchronized (touchLock) {
            // At most 8 points are sent. For example, a touchCount of 10 is cut to 8, and only the
            // first 8 entries of x and y are used.
            if (touchCount > 8) {
                touchCount = 8;
            }
            // Types 0 and 2 need at least one point. Other types may carry zero points.
            if (touchCount <= 0 && (type == 0 || type == 2)) {
                return -1;
            }

            if (type == 2) {//move事件
                long now = System.currentTimeMillis();
                // A move event within 20 ms of the last sent touch is dropped with a return of 0.
                // For example, with the last touch at 1000, a move at 1015 is dropped and one at
                // 1021 is sent. Non-move events always pass and reset the timer.
                if (now - lastTouchTime < 20) {//20ms 内的 move 事件丢弃
                    return 0;
                }
            }
            long time = System.currentTimeMillis();
            lastTouchTime = time;
            if (socket != null) {
                byte[] data = encoder.encodeTouch(type, touchCount, x, y, sessionId, time);
                socket.Send(data);
                // Coordinates are logged only when at least one point exists, so x[0] is never
                // read for zero points.
                Log.d("TouchTime", "send touch time =\t" + System.currentTimeMillis()
                        + ",type=" + type
                        + ",count=" + touchCount
                        + (touchCount > 0 ? ", x=" + x[0] + ", y=" + y[0] : ""));
            } else {
                Log.d("JLangDriver", "writeTouch error， wsClient is null");
                return -1;
            }
        }
        return 0;
    }

    @Override
    public int writeCandidate(String candidate, String mid, int mLineIndex, int completed) {
        Log.d("JLangDriver", "websocket request content- write candidate,candidate=" + candidate + ",mid=" + mid
                + ",mLineIndex=" + mLineIndex + ",completed=" + completed);
        synchronized (lock) {
            byte[] data = encoder.encodeCandidate(candidate, mid, mLineIndex, completed, sessionId);
            socket.Send(data);
        }
        return 0;
    }

    @Override
    public int writeMessage(String message, String service) {
        Log.d("JLangDriver", "write msg trans ,message=" + message + ",service=" + service);
        synchronized (lock) {
            byte[] data = encoder.encodeMessage(message, service, sessionId);
            socket.Send(data);
        }
        return 0;
    }

    @Override
    public int writeLocation(float longitude, float latitude, float altitude, float floor, float horizontalAccuracy,
                             float verticalAccuracy, float speed, float direction) {

        Log.d("JLangDriver", "write locations,longitude=" + longitude + ",latitude=" + latitude + ",altitude=" + altitude
                + ",floor=" + floor + ",horizontalAccuracy=" + horizontalAccuracy + ",verticalAccuracy=" + verticalAccuracy
                + ",speed=" + speed + ",direction=" + direction);
        byte[] data = encoder.encodeLocation(longitude, latitude, altitude, floor, horizontalAccuracy,
                verticalAccuracy, speed, direction, sessionId);
        // Location and sensor frames are sent only while the socket reports itself connected;
        // otherwise -1 is returned and the data is discarded.
        if (socket != null && socket.isConnected()) {
            socket.Send(data);
        } else {
            return -1;
        }
        return 0;
    }

    @Override
    public int writeSensor(int type, float x, float y, float z) {
        Log.d("JLangDriver", "write sensor,type=" + type + ",x=" + x + ",y=" + y + ",z=" + z);
        byte[] data = encoder.encodeSensor(type, x, y, z, sessionId);
        if (socket != null && socket.isConnected()) {
            socket.Send(data);
        } else {
            return -1;
        }
        return 0;
    }

    @Override
    public void writeDelay(long time) {
        Log.d("JLangDriver", "write delay,time=" + time + ",sessionId=" + sessionId);
        byte[] data = encoder.encodeDelay(time, sessionId);
        socket.Send(data);
    }

    @Override
    public int writeMicHead(int type, int sampleRate, int channel) {
        Log.d("JLangDriver", "write mic head,type=" + type + ",sampleRate=" + sampleRate + ",channel=" + channel);
        // Unlike most frames, the mic and camera headers and data carry no session id.
        byte[] data = encoder.encodeMicHead(type, sampleRate, channel);
        socket.Send(data);
        return 0;
    }

    @Override
    public int writeCameraHead(int type, int width, int height, byte[] spsPps) {
        Log.d("JLangDriver", "write camera head");
        // An empty or null parameter blob is rejected with -1 before encoding.
        if (spsPps == null || spsPps.length == 0) {
            return -1;
        }
        Log.d("JLangDriver", "type=" + type + ",width=" + width + ",height=" + height + ",spspps length="
                + spsPps.length);
        byte[] data = encoder.encodeCameraHead(type, width, height, spsPps);
        socket.Send(data);
        return 0;
    }

    @Override
    public int writeCameraData(byte[] cameraData) {
        Log.d("JLangDriver", "write camera data len=" + (cameraData == null ? "null" : cameraData.length));
        if (cameraData == null || cameraData.length == 0) {
            return -1;
        }
        // Camera bytes are wrapped as type 3013, just as mic data uses 3011.
        byte[] data = encoder.encodeData(3013, cameraData);
        socket.Send(data);
        return 0;
    }

    @Override
    public void onConnected(ValueInfo valueInfo) {
        // authorized must be set before sendAuth, which sends only while it is true.
        authorized = true;
        sentCount++;
        retryCount++;
        sendAuth();
    }

    @Override
    public void onServiceMessage(String message) {
        SmartLog.d("JLangDriver", "service response message=" + message);
    }

    @Override//收到服务消息
    public void onMessage(ByteBuffer buffer) {

        //解析 TLV 头：type + length
        if (buffer == null || buffer.remaining() < 8) {
            if (listener != null) {
                listener.onError(ErrorCode.PROTOCOL_SDK_TYPE_ERR.getCode());
            }
            Log.e("JLangDriver", "websocket on message err, incomplete TLV header");
            return;
        }

        final int type = buffer.getInt();
        final int len = buffer.getInt();
        // The length must lie between 0 and 16 MiB (16777216) and must fit in what remains. For
        // example, len 12 with 12 bytes left is accepted, and len 20 with 12 left is rejected. Any
        // bytes after the payload are ignored.
        if (len < 0 || len > (16 * 1024 * 1024) || buffer.remaining() < len) {
            listener.onError(ErrorCode.PROTOCOL_SDK_TYPE_ERR.getCode());
            Log.e("JLangDriver", String.format("websocket on message err ,code=%d", ErrorCode.PROTOCOL_SDK_TYPE_ERR.getCode()));
            return;
        }
        byte[] content = new byte[len];
        buffer.get(content);

        //解析推送消息
        handleMessage(type, content);
    }

    @Override//关闭时的回调
    public void onClose(int code, String reason, boolean remote) {
        SmartLog.e("JLangDriver", String.format("websocket on close,code=%d,reason=%s,remote=%b",
                code, reason, remote));
        authorized = false;
        // Outside route-switch mode, every close code except 60501000 is passed to the listener.
        if (code != 60501000) {
            if (!routeAutoSwitch) {
                if (listener != null) {
                    listener.onError(code);
                }
            }
        }

        // In route-switch mode the listener is told on every close: the raw code while a network
        // change is in progress, otherwise WS_NETWORK_STATE_CHANGE_END.
        if (routeAutoSwitch) {
            if (networkChanging) {
                if (listener != null) {
                    listener.onError(code);
                }
            } else {
                if (listener != null) {
                    listener.onError(ErrorCode.WS_NETWORK_STATE_CHANGE_END.getCode());
                }
            }
        }

    }

    @Override
    public void onConnection(boolean isConnecting) {
        Log.e("JLangDriver", String.format("websocket on connection,isConnecting=" + isConnecting));
        if (listener != null) {
            listener.onConnectionChanged(isConnecting);
        }
    }

    public void writeDelayReply(int value, String reason, int time) {
        Log.d("JLangDriver", String.format("websocket write delayR time=" + time));
        // Sent as a reply to a type-2009 delay message, carrying the computed delay.
        byte[] headerBytes = encoder.encodeDelayReply(value, reason,
                time, sessionId);
        socket.Send(headerBytes);
    }

    @Override
    public void writeControl(int action, int mode) {
        synchronized (lock) {
            byte[] sendBytes = encoder.encodeControl(action, mode);
            socket.Send(sendBytes);
        }
    }
    @Override
    public void writeControlCode(int code) {
        byte[] sendBytes = encoder.encodeControlCode(code, sessionId);
        synchronized (lock) {
            socket.Send(sendBytes);
        }
    }


    /**
     * Bit masks for writePlayType: bit 0 selects audio and bit 1 selects video.
     */
    private int audioFlag = 1;
    private int videoFlag = 2;

    /**
     * 身份验证
     */
    private void sendAuth() {
        long now = System.currentTimeMillis();
        SdkTimeLog.recordAuthSend(now);
        SmartLog.d("TimeConsuming", "websocket send auth\ttime\t" + now);
        // The payload uses the parameters stored by connect. It is encoded every time, but sent
        // only while authorized is true, which onConnected ensures just before calling here.
        byte[] data = encoder.encodeAuth(sessionId, appId, roomId, clientType,
                clientVersion, userId, streamMode);
        if (authorized) {
            SmartLog.d("JLangDriver", "websocket request content- auth(), sessionId=" + sessionId);
            socket.Send(data);
        }
    }

}
