/*
 * Hosts a remote video stream inside a layout and turns local input into JSON messages for the
 * remote side. The owner supplies an activity, an RTCVideo engine, stream ids and a message
 * callback. Refresh messages then reach scheduleRemoteView, which posts setRemoteView to the main
 * thread. There a global layout listener sizes a TextureView from the stream size and the view's
 * measured size, binds it as the remote canvas and attaches a touch forwarder. A one-pixel edit
 * text is focused while the soft keyboard is up and turns typed text and key events into input
 * messages; the last refresh message is kept so later changes can redo the layout.
 */
package com.galnolix.sdk.cloudview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import android.view.TextureView
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import com.belbelio.armcloudsdk.dto.RefreshUiMessageDto
import com.belbelio.armcloudsdk.dto.SimulationDto
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.VideoCanvas
import com.ss.bytertc.engine.data.RemoteStreamKey
import com.ss.bytertc.engine.data.StreamIndex
import com.ss.bytertc.engine.data.VideoRotation
import java.lang.ref.WeakReference

class CloudControlView : RelativeLayout {


    /**
     * Held weakly so the view does not keep the activity alive; setActivity must run before the
     * keyboard listener, edit view or remote view can be created.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var rtcVideo: RTCVideo? = null
    /**
     * Last soft keyboard height reported by the keyboard listener; a value above zero makes a
     * newly created edit text take focus.
     */
    private var keyboardHeight = 0

    private var editText: AppCompatEditText? = null

    /**
     * Kept by handleRefreshMessage so configuration, render mode and rotation changes can redo the
     * layout with the same stream width, height and vertical flag; while null, those changes do
     * nothing.
     */
    private var lastRefreshMessage : RefreshUiMessageDto ?= null

    /**
     * Receives each outgoing JSON message: clipboard, text input, key, keyboard-hidden and
     * gesture; when null, they are dropped.
     */
    private var messageCallback : ((String)-> Unit)? = null
    /**
     * Both constructors centre children and cache the input method manager that updateInputFocus
     * uses to restart input.
     */
    constructor(context: Context) : super(context) {
        gravity = Gravity.CENTER
        val mImm: InputMethodManager? =
            getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager = mImm
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        gravity = Gravity.CENTER
        val mImm: InputMethodManager? =
            getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager = mImm
    }

    /**
     * Lets scheduleRemoteView be called from any thread, since view work then runs on the main
     * looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * With 2 the render view is sized from the stream's aspect ratio; with 3 or any other value it
     * fills the layout.
     */
    private var renderMode = 2
    /**
     * A value of 1 swaps width and height in the mode 2 scaling for non-vertical streams, can
     * rotate the canvas 90 degrees in portrait, and is sent as isVertical with gestures.
     */
    private var rotationMode = 0


    /**
     * Read by scheduleRemoteView to build the stream key, so setStreamIds must be called before
     * the first refresh message.
     */
    private var roomId: String = ""
    private var cloudUserId: String = ""

    /**
     * Sends the first item of the primary clip as a clipboard message, skipping an empty clipboard
     * or blank text; called after each remote view setup.
     */
    private fun getClipBoard() {
        val clipboard: ClipboardManager =
            activityRef?.get()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        Logger.debug(clipboard.hasPrimaryClip())
        if (clipboard.hasPrimaryClip()) {
            val item: ClipData.Item? = clipboard.primaryClip?.getItemAt(0)
            if (item != null && !item.text.isNullOrBlank()) {
                val content = item.text.toString()
                Logger.debug("发送剪贴板")
                messageCallback?.invoke(
                    GsonUtils.toJson(
                        SimulationDto(
                            type = "clipboard",
                            text = content
                        )
                    )
                )
            }
        }
    }


    /**
     * 键盘监听
     */
    fun registerKeyboardListener() {
        // Without an activity nothing is registered. Each height change focuses or unfocuses the
        // edit text, and a height of zero also sends an input message with isDown 0 and actionCode
        // 9999.
        activityRef?.get()?.let {
            KeyboardUtils.registerSoftInputChangedListener(it.window) { height ->
                Logger.info(TAG, "KeyboardUtils  $height ")
                keyboardHeight = height
                updateInputFocus(height > 0, imeOptions)
                Logger.info(TAG, "height   $height ")
                if (height == 0) {
                    Logger.info(TAG, "KeyboardUtils   ${GsonUtils.toJson(
                        SimulationDto(
                            type = "input",
                            isDown = 0,
                            actionCode = 9999
                        )
                    )} ")
                    messageCallback?.invoke(
                        GsonUtils.toJson(
                            SimulationDto(
                                type = "input",
                                isDown = 0,
                                actionCode = 9999
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Stays null until createEditView runs with an activity set.
     */
    fun getEt(): AppCompatEditText? {
        return editText
    }



    /**
     * Returns early if the edit text exists, so repeated layouts reuse the same instance.
     */
    fun createEditView() {
        Logger.debug("createEditView $editText")
        if (editText != null) {
            return
        }
        val activity = activityRef?.get() ?: return
        //创建EditText
        editText = AppCompatEditText(activity).apply {
            // Takes the view's current imeOptions; later changes reach it only through
            // updateInputFocus.
            imeOptions = this@CloudControlView.imeOptions
            // One pixel square so it can hold focus and receive IME input while staying
            // practically invisible.
            layoutParams = LayoutParams(
                1, 1
            )
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Each change sends the whole current text, then clears the field. Clearing
                    // fires this callback again with empty text, which the emptiness check
                    // ignores. Typing a then b sends two messages, a and b, each with actionCode 1
                    // and isDown 1.
                    if (!TextUtils.isEmpty(editText!!.text.toString())) {
                        val content: String = editText!!.text.toString()
                        messageCallback?.invoke(
                            GsonUtils.toJson(
                                SimulationDto(
                                    type = "input",
                                    actionCode = 1,
                                    isDown = 1,
                                    text = content
                                )
                            )
                        )
                        editText!!.setText("")
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
            // Forwards each key event with its key code and its action as isDown, and returns true
            // so the local field never handles the key itself.
            setOnKeyListener(OnKeyListener { v, keyCode, event ->
                messageCallback?.invoke(
                    GsonUtils.toJson(
                        SimulationDto(
                            type = "input",
                            actionCode = keyCode,
                            isDown = event.action
                        ),
                    )
                )
                true
            })
        }
        // Matches focus to the current keyboard state, so an edit text created while the keyboard
        // is showing is focused at once.
        updateInputFocus(isFocus = keyboardHeight > 0, imeOption = this@CloudControlView.imeOptions)
    }



    /**
     * The stream key is built inside the post, so it uses the room and user ids current when the
     * post runs.
     */
    fun scheduleRemoteView(width: Int, height: Int, isVertical: Boolean) {
        mainHandler.post {
            setRemoteView(
                RemoteStreamKey(
                    roomId, cloudUserId,
                    StreamIndex.STREAM_INDEX_MAIN
                ), width.toInt(), height.toInt(), isVertical
            )
        }
    }

    /**
     * 0 requests landscape and 1 portrait. If the screen is already in that orientation, it
     * returns before resetting rotationMode. Otherwise, and for any other value, rotationMode goes
     * back to 0 directly, without the relayout that setVideoRotationMode would schedule.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun setScreenOrientation(t: Int) {
        when (t) {
            0 -> {
                if (ScreenUtils.isLandscape()) {
                    return
                } else {
                    activityRef?.get()?.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                }
            }

            1 -> {
                if (ScreenUtils.isPortrait()) {
                    return
                } else {
                    activityRef?.get()?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
            }
        }
        rotationMode = 0
    }

    fun setActivity(activity: Activity) {
        this.activityRef = WeakReference(activity)
    }



    /**
     * Stores each message, whatever its type, as the source for later relayouts; only "rotate"
     * lays out now, and "definition" does nothing.
     */
    fun handleRefreshMessage(refreshUiMessageDto: RefreshUiMessageDto) {
        lastRefreshMessage = refreshUiMessageDto
        when (refreshUiMessageDto.refreshUiTypeAlias){
            "rotate" ->{
                scheduleRemoteView(refreshUiMessageDto.width, refreshUiMessageDto.height,refreshUiMessageDto.isVerticalAlias)
            }
            "definition" ->{

            }
        }

    }

    /**
     * A configuration change alters the measured size, so the last stream size is laid out again.
     */
    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        Logger.info(TAG,"onConfigurationChanged : ${newConfig?.orientation}")
        lastRefreshMessage?.let {
            scheduleRemoteView(it.width,it.height,it.isVerticalAlias)
        }
    }

    fun setRtcVideo(rtcVideo: RTCVideo?) {
        this.rtcVideo = rtcVideo
    }

    /**
     * Defers the work to a global layout listener so measuredWidth and measuredHeight are known;
     * the removeAllViews at the end requests the layout pass that fires it. With the activity
     * present, the listener unregisters itself after running, so later layout passes leave the
     * views alone.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setRemoteView(remoteStreamKey: RemoteStreamKey, width: Int, height: Int, isVertical: Boolean) {
        Logger.info(TAG,"setRemoteView")
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                activityRef?.get()?.let { activity ->
                    val videoWidth = this@CloudControlView.measuredWidth
                    val videoHeight = this@CloudControlView.measuredHeight
                    // A fresh TextureView and canvas are made on each call; the previous render
                    // view is dropped by removeAllViews below.
                    val mVideoCanvas = VideoCanvas()
                    mVideoCanvas.apply {
                        renderView = TextureView(activity)
                        // Inside apply this sets the canvas's own render mode; the when below
                        // reads the view's renderMode field.
                        renderMode = 3
                        renderRotation = VideoRotation.VIDEO_ROTATION_0
                    }
                    var layoutParams : LayoutParams
                    when (renderMode) {
                        2 -> {
                            // Landscape keeps full height and derives width: a 720x1280 stream in
                            // a view 1080 high gives 720*1080/1280 = 607 pixels wide. A
                            // non-vertical stream with rotationMode 1 swaps width and height.
                            layoutParams = if (ScreenUtils.isLandscape()){
                                val videoScaleW =
                                    if (!isVertical && rotationMode == 1) {
                                        (height * videoHeight).toDouble() / width
                                    } else {
                                        (width * videoHeight).toDouble() / height
                                    }
                                LayoutParams(
                                    videoScaleW.toInt(),
                                    LayoutParams.MATCH_PARENT
                                )
                            } else {
                                // Portrait keeps full width and derives height: a 720x1280 stream
                                // in a view 1080 wide gives 1080*1280/720 = 1920. With
                                // rotationMode 1 and a non-vertical stream the ratio flips to
                                // 720/1280, giving 607, and the canvas is rotated 90 degrees.
                                val videoScale =
                                    if (!isVertical && rotationMode == 1) {
                                        //旋转90度
                                        mVideoCanvas.renderRotation = VideoRotation.VIDEO_ROTATION_90
                                        width.toDouble() / height
                                    } else {
                                        height.toDouble() / width
                                    }
                                LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    (videoWidth * videoScale).toInt()
                                )
                            }
                        }

                        // Fills the layout; in portrait a non-vertical stream with rotationMode 1
                        // is still rotated 90 degrees, while landscape never rotates here.
                        3 -> {
                            if (ScreenUtils.isPortrait()) {
                                if (!isVertical && rotationMode == 1) {
                                    //旋转90度
                                    mVideoCanvas.renderRotation = VideoRotation.VIDEO_ROTATION_90
                                }
                            }
                            layoutParams = LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT
                            )
                        }

                        else -> {
                            layoutParams = LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT
                            )
                        }
                    }
                    // Both children are added back after the clear; createEditView builds the edit
                    // text only the first time.
                    this@CloudControlView.removeAllViews()
                    this@CloudControlView.createEditView()
                    this@CloudControlView.addView(editText)
                    this@CloudControlView.addView(mVideoCanvas.renderView,layoutParams)
                    // A copy of the key is bound to the canvas; the return value is only logged.
                    val remoteStreamKey =
                        RemoteStreamKey(remoteStreamKey.roomId, remoteStreamKey.userId, remoteStreamKey.streamIndex)
                    Logger.info(TAG,"remoteStreamKey.getUserId()  ${remoteStreamKey.userId}")
                    val ret = rtcVideo?.setRemoteVideoCanvas(remoteStreamKey, mVideoCanvas)

                    // Posted to the render view so the log shows its size after it has been
                    // measured.
                    mVideoCanvas.renderView.post {
                        Logger.info(
                            TAG,
                            "setRemoteVideoCanvas: $ret    ----   ${mVideoCanvas.renderView.measuredHeight}   ----- ${mVideoCanvas.renderView.measuredWidth}"
                        )
                    }
                    // Coordinates are local to the render view, and its measured size is sent with
                    // them so the receiver can scale. Pointer ids are the event's own pointer ids,
                    // not its pointer indexes. Returning true consumes every touch.
                    mVideoCanvas.renderView.setOnTouchListener { view, motionEvent ->
                        activity.let {
                            // Each pointer is reported with pressure and size fixed at 1 and tool
                            // type finger, whatever the real values.
                            val pointerCount = motionEvent.getPointerCount()
                            val pointerPropertiesList = arrayOfNulls<PointerProperties>(pointerCount)
                            val pointerCoordsList = arrayOfNulls<PointerCoords?>(pointerCount)

                            for (i in 0 until pointerCount) {
                                val x = motionEvent.getX(i)
                                val y = motionEvent.getY(i)
                                val pointerProperties = PointerProperties().apply {
                                    id = motionEvent.getPointerId(i)
                                    toolType = MotionEvent.TOOL_TYPE_FINGER
                                }
                                pointerPropertiesList[i] = pointerProperties

                                val pointerCoords = PointerCoords().apply {
                                    this.x = x
                                    this.y = y
                                    this.pressure = 1f
                                    this.size = 1f
                                }
                                pointerCoordsList[i] = pointerCoords
                            }
                            // Serialization or callback failures are logged instead of propagating
                            // out of the touch listener.
                            runCatching {
                                messageCallback?.invoke(
                                    GsonUtils.toJson(
                                        SimulationDto(
                                            pointerCount,
                                            pointerPropertiesList,
                                            pointerCoordsList,
                                            mVideoCanvas.renderView.measuredWidth,
                                            mVideoCanvas.renderView.measuredHeight,
                                            motionEvent.action,
                                            type = "gesture",
                                            isVertical = when(rotationMode){
                                                1 ->{
                                                    true
                                                }
                                                else ->{
                                                    false
                                                }
                                            }
                                        ),
                                    )
                                )
                            }.onFailure {
                                Logger.error(TAG,"error: ${it.message}")
                            }

                        }
                        true
                    }
                    // The clipboard is sent again after each layout that completes.
                    this@CloudControlView.getClipBoard()
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        // Clears the old views at once; this also requests the layout pass that runs the listener
        // above.
        this.removeAllViews()
    }

    /**
     * Takes the user id first and the room id second; both are read when a scheduled post runs.
     */
    fun setStreamIds(cloudUserId: String, roomId: String) {
        this.cloudUserId = cloudUserId
        this.roomId = roomId
    }


    /**
     * Set in the constructors; restartInput on it makes the IME apply changed options.
     */
    private var inputMethodManager: InputMethodManager? = null

    /**
     * Passed into the edit text when it is created and on each keyboard change; setting it alone
     * does not update an existing edit text.
     */
    var imeOptions : Int = EditorInfo.IME_FLAG_NO_FULLSCREEN

    /**
     * Does nothing before createEditView. Single line mode is on only when imeOption equals
     * 33554435 exactly. Focusing also ORs in 33554432 and restarts input so the keyboard rereads
     * the options; unfocusing leaves them untouched.
     */
    fun updateInputFocus(isFocus: Boolean,imeOption : Int) {
        Logger.info(TAG,"input isFocus ==> $isFocus  imeOptions ==> $imeOption")
        editText?.apply {
            val et = this
            Logger.info(TAG, "input  $isFocus")
            if (isFocus) {
                setSingleLine(imeOption == 33554435)
                setImeOptions(imeOption or 33554432)
                setFocusable(true)
                setFocusableInTouchMode(true)
                requestFocus()
                inputMethodManager?.restartInput(et)
            } else {
                setSingleLine(imeOption == 33554435)
                setFocusable(false)
                setFocusableInTouchMode(false)
                clearFocus()
            }
        }

    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun setMessageListener(callBack: (String) -> Unit) {
        this.messageCallback = callBack
    }

    /**
     * Ignores repeat values; a change relays out only if a refresh message has already arrived.
     */
    fun setVideoRenderMode(t: Int) {
        if (renderMode == t) return
        renderMode = t
        lastRefreshMessage?.let {
            scheduleRemoteView(it.width,it.height,it.isVerticalAlias)
        }
    }

    /**
     * Same rule as setVideoRenderMode, applied to rotationMode.
     */
    fun setVideoRotationMode(t: Int) {
        if (rotationMode == t) return
        rotationMode = t
        lastRefreshMessage?.let {
            scheduleRemoteView(it.width,it.height,it.isVerticalAlias)
        }
    }

    companion object{
        const val TAG = "VMosCloudControlView"
    }
}
