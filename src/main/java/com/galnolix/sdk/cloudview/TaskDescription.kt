/*
 * A RelativeLayout that hosts a remote video view and turns local input into JSON strings handed
 * to one listener. Touches on the video canvas, text and key events from a 1x1 edit field,
 * clipboard text and keyboard-hidden events each become a SimulationDto serialized by GsonUtils
 * and passed to messageListener. refreshUi with "rotate", configuration changes and the render or
 * rotation mode setters all go through postRotate to setRemoteView, replaying the last stored
 * RefreshUiMessageDto. setRemoteView waits for the next global layout, sizes the video from the
 * render mode, then re-attaches the video, touch binding, edit field and clipboard send.
 * setActivity and setVideo must be called first, because the steps that need an activity or video
 * return early without them.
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
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import com.belbelio.armcloudsdk.dto.RefreshUiMessageDto
import com.belbelio.armcloudsdk.dto.SimulationDto
import com.galnolix.lib_rtc.external.IVideo
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import java.lang.ref.WeakReference

class TaskDescription @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    companion object {
        /**
         * Used as the tag for every Logger call in this class.
         */
        const val TAG = "GalnoLixArmRtcControlView"
    }

    /**
     * postRotate posts through this main-looper handler, so setRemoteView, which changes child
     * views, runs on the main thread whatever thread calls postRotate.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Held weakly so this view does not keep the activity alive; it stays null until setActivity
     * is called, and getClipBoard, createEditView and observeKeyboard return early while it is
     * null or cleared.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var video: IVideo? = null
    /**
     * Last height reported by observeKeyboard; createEditView uses height > 0 to decide whether a
     * new field starts focused.
     */
    private var keyboardHeight: Int = 0
    private var editText: AppCompatEditText? = null
    val et: AppCompatEditText?
        get() = editText
    /**
     * Last message from refreshUi, whatever its type; onConfigurationChanged and the two mode
     * setters replay its width, height and isVertical.
     */
    private var refreshMessage: RefreshUiMessageDto? = null
    private var messageListener: ((String) -> Unit)? = null
    /**
     * Value 1 marks gestures as vertical and, for a stream that is not vertical, swaps the aspect
     * ratio or rotates the video 90 degrees in setRemoteView.
     */
    private var videoRotationMode: Int = 0
    /**
     * 3 fills the measured size, 2 keeps the stream's aspect ratio, and any other value fills the
     * measured size like 3 without rotation.
     */
    private var videoRenderMode = 2
    private var roomId: String = ""
    private var cloudUserId: String = ""
    /**
     * Applied to the edit field when it is created and on each keyboard change; updateInputFocus
     * ORs IME_FLAG_NO_FULLSCREEN back in when focusing.
     */
    private var imeOptions: Int = EditorInfo.IME_FLAG_NO_FULLSCREEN
    private var inputMethodManager: InputMethodManager? = null

    init {
        gravity = Gravity.CENTER
        // Fetched once here; updateInputFocus uses it to restart input after changing the field's
        // options.
        inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Sends only the first item of the primary clip as a "clipboard" message; nothing is sent when
     * there is no activity, no clipboard service, no clip, or the item text is null or blank.
     */
    private fun getClipBoard() {
        val mActivity = activityRef?.get()
        val clipboardManager =
            mActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        Logger.log(clipboardManager.hasPrimaryClip())
        if (clipboardManager.hasPrimaryClip()) {
            val clipData: ClipData? = clipboardManager.primaryClip
            val item = clipData?.getItemAt(0)
            if (item?.text.isNullOrBlank()) return
            // A null item makes item?.text null, which isNullOrBlank treats as blank, so item is
            // non-null past that check.
            val text = item!!.text.toString()
            Logger.log("\u53d1\u9001\u526a\u8d34\u677f")
            val messageDto = SimulationDto(type = "clipboard", clipboardText = text)
            messageListener?.invoke(GsonUtils.toJson(messageDto))
        }
    }

    /**
     * Replaces any earlier touch listener on the canvas; each MotionEvent becomes one "gesture"
     * message carrying all current pointers.
     */
    fun bindCanvasTouch() {
        val canvasView = video?.canvasView ?: return
        canvasView.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                val pointerCount = event.pointerCount
                val pointerProperties = arrayOfNulls<MotionEvent.PointerProperties>(pointerCount)
                val pointerCoords = arrayOfNulls<MotionEvent.PointerCoords>(pointerCount)
                // The pointer id sent is event.getPointerId, not the array index. Coordinates are
                // in canvas pixels, and the measured canvas size goes with them so the receiver
                // can scale them.
                for (i in 0 until pointerCount) {
                    // 获取手指的索引
                    val pointerIndex = i
                    // 获取手指的触摸位置
                    val x = event.getX(pointerIndex)
                    val y = event.getY(pointerIndex)
                    // 获取手指的唯一标识符，可以根据这个标识符来区分不同的手指
                    val pointerId = event.getPointerId(pointerIndex)
                    // The tool type is always reported as finger, whatever device produced the
                    // event.
                    pointerProperties[i] = MotionEvent.PointerProperties().apply {
                        id = pointerId
                        toolType = MotionEvent.TOOL_TYPE_FINGER
                    }
                    pointerCoords[i] = MotionEvent.PointerCoords().apply {
                        this.x = x
                        this.y = y
                        // Pressure and size are fixed at 1.0, so the real values from the event
                        // are not sent.
                        this.pressure = 1.0f
                        this.size = 1.0f

                    }
                }
                // action is the raw event.action, so pointer index bits stay packed in it: a
                // second finger going down gives 0x0105 (ACTION_POINTER_DOWN 5 plus index 1
                // shifted left by 8).
                val messageDto = SimulationDto(
                    pointerCount = pointerCount,
                    pointerProperties = pointerProperties,
                    pointCoords = pointerCoords,
                    screenWidth = canvasView.measuredWidth,
                    screenHeight = canvasView.measuredHeight,
                    action = event.action,
                    type = "gesture",
                    isVertical = videoRotationMode == 1
                )
                // A failure while serializing or in the listener is only logged; the event is
                // still consumed below.
                try {
                    messageListener?.invoke(GsonUtils.toJson(messageDto))
                } catch (e: Throwable) {
                    Logger.error(TAG, "error: ${e.message}")

                }
                // Returning true for every event, ACTION_DOWN included, is what makes the canvas
                // keep receiving the move and up events of the gesture.
                return true
            }
        })
    }

    /**
     * Builds the edit field at most once; later setRemoteView calls re-add the same instance. The
     * 1x1 size keeps it out of sight while it can still take focus and the IME.
     */
    fun createEditView() {
        Logger.log("createEditView $editText")
        if (editText != null) return
        val mActivity = activityRef?.get() ?: return

        editText = AppCompatEditText(mActivity)
        val ll =
            RelativeLayout.LayoutParams(
                1,
                1
            )
        editText!!.imeOptions = imeOptions
        editText!!.layoutParams = ll
        addTextChangeListener()
        updateInputFocus(keyboardHeight > 0, imeOptions)
    }

    /**
     * createEditView calls this once for each new field; it wires text changes and key events to
     * messageListener.
     */
    fun addTextChangeListener() {
        if (editText == null) return
        Logger.log("addTextChangeListener $editText")
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.debug(TAG, "onTextChanged $s")
                if (editText == null) return
                // setText("") below fires this callback again, and this empty check ends that
                // second call instead of sending an empty message.
                if (TextUtils.isEmpty(editText!!.text.toString())) return
                val message = editText!!.text.toString()
                val messageDto = SimulationDto(
                    action = 1,
                    keyCode = 1,
                    type = "input",
                    clipboardText = message
                )
                // The whole field content is sent, then the field is cleared, so each message
                // carries only the newly typed text: typing "a" then "b" sends "a" and then "b".
                messageListener?.invoke(GsonUtils.toJson(messageDto))
                editText!!.setText("")
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Every key event is forwarded with its own code and action, so down and up arrive as
        // separate messages, and returning true stops the field from handling the key itself.
        editText!!.setOnKeyListener(OnKeyListener { _, keyCode, event ->

            val code = event.keyCode
            val action = event.action
            val messageDto = SimulationDto(
                action = action,
                keyCode = code,
                type = "input"
            )
            messageListener?.invoke(GsonUtils.toJson(messageDto))
            return@OnKeyListener true
        })

    }

    fun postRotate(width: Double, height: Double, isVertical: Boolean) {
        // toInt truncates toward zero, so a width of 1079.9 becomes 1079.
        handler.post { setRemoteView(width.toInt(), height.toInt(), isVertical) }
    }

    /**
     * Type 0 requests landscape and 1 portrait. The return inside each branch leaves the method,
     * so videoRotationMode is reset to 0 only when the orientation is actually changed or for any
     * other type, and the reset does not trigger a relayout.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun setScreenOrientation(type: Int) {
        when (type) {
            0 -> {
                if (ScreenUtils.isLandscape()) return
                activityRef?.get()?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            1 -> {
                if (ScreenUtils.isPortrait()) return
                activityRef?.get()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        videoRotationMode = 0
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setRemoteView(width: Int, height: Int, isVertical: Boolean) {
        Logger.debug(TAG, "setRemoteView")
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Measured sizes are read at layout time, when they reflect the current
                // orientation.
                val measuredWidth = this@TaskDescription.measuredWidth
                val measuredHeight = this@TaskDescription.measuredHeight
                val renderMode: Int = videoRenderMode
                val rotationMode: Int = videoRotationMode
                var layoutParams: RelativeLayout.LayoutParams? = null
                var rotation = 0
                when (renderMode) {
                    // Rotates 90 degrees only in portrait with a stream that is not vertical and
                    // rotation mode 1; both cases use the full measured size.
                    3 -> if (ScreenUtils.isPortrait() && !isVertical && rotationMode == 1) {
                        layoutParams = RelativeLayout.LayoutParams(measuredWidth, measuredHeight)
                        rotation = 90
                    } else {
                        layoutParams = RelativeLayout.LayoutParams(measuredWidth, measuredHeight)
                    }

                    // Landscape keeps the full measured height and scales the width by the aspect
                    // ratio: 720x1280 vertical at height 1080 gives 720*1080/1280 = 607.5, so
                    // 607x1080. Rotation mode 1 with a non-vertical stream swaps width and height
                    // in that ratio.
                    2 -> if (ScreenUtils.isLandscape()) {
                        layoutParams = RelativeLayout.LayoutParams(
                            ((
                                if (isVertical || rotationMode != 1
                                ) {
                                    width.toDouble() * measuredHeight
                                } else {
                                    height.toDouble() * measuredHeight
                                }
                                ) / (
                                if (isVertical || rotationMode != 1
                                ) {
                                    height
                                } else {
                                    width
                                }
                                )).toInt(),
                            measuredHeight
                        )
                    } else {
                        // Portrait keeps the full measured width: a 1920x1080 stream at width 1080
                        // gives 1080*1080/1920 = 607 high, or 1920*1080/1080 = 1920 high when
                        // rotated. A zero width or height gives infinity or NaN in the Double
                        // math, which toInt turns into Int.MAX_VALUE or 0.
                        if (!isVertical && rotationMode == 1
                        ) {
                            layoutParams = RelativeLayout.LayoutParams(
                                measuredWidth, (
                                    width.toDouble() * (
                                        measuredWidth.toDouble() / height
                                        )
                                    ).toInt()
                            )
                            rotation = 90
                        } else {
                            layoutParams = RelativeLayout.LayoutParams(
                                measuredWidth,
                                (
                                    height.toDouble() * (
                                        measuredWidth.toDouble() / width
                                        )
                                    ).toInt()
                            )
                        }
                    }

                    else -> layoutParams =
                        RelativeLayout.LayoutParams(measuredWidth, measuredHeight)
                }
                // Children are cleared before attaching so the video and edit field are re-added
                // fresh, with the size and rotation chosen above.
                this@TaskDescription.removeAllViews()
                video?.attachRemoteVideo(
                    this@TaskDescription,
                    layoutParams.width,
                    layoutParams.height,
                    rotation
                )
                // Runs after attachRemoteVideo, so it binds to whatever canvasView the video
                // reports at that point.
                bindCanvasTouch()
                createEditView()
                Logger.info(TAG, "addView ===> $editText")
                // Added last, so RelativeLayout draws the field above the video.
                editText?.let { addView(it) }
                // The clipboard is sent again on every relayout, not only when it changes.
                getClipBoard()
                this@TaskDescription.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // removeAllViews requests a layout, which gives the listener registered above a pass to
        // run in.
        removeAllViews()
    }


    fun setActivity(mActivity: Activity) {
        activityRef = WeakReference(mActivity)
    }

    fun refreshUi(refreshUiMessageDto: RefreshUiMessageDto) {
        // Stored for any type, but only "rotate" triggers a relayout now.
        refreshMessage = refreshUiMessageDto
        when (refreshUiMessageDto.refreshUiType) {
            "rotate" -> postRotate(
                refreshUiMessageDto.width.toDouble(),
                refreshUiMessageDto.height.toDouble(),
                refreshUiMessageDto.isVertical
            )
        }
    }

    fun setVideo(video: IVideo?) {
        // Takes effect on the next setRemoteView; it does not attach anything by itself.
        this.video = video
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        Logger.debug(TAG, "onConfigurationChanged : ${newConfig?.orientation}")
        // Nothing happens until refreshUi has stored a message.
        refreshMessage?.let {
            postRotate(it.width.toDouble(), it.height.toDouble(), it.isVertical)
        }

    }

    fun setRoomInfo(cloudUserId: String, roomId: String) {
        this.cloudUserId = cloudUserId
        this.roomId = roomId
    }

    fun updateInputFocus(isFocus: Boolean, imeOptions: Int) {
        Logger.debug(TAG, "input isFocus ==> $isFocus  imeOptions ==> $imeOptions")
        if (editText == null) return
        Logger.debug(TAG, "input  $isFocus")
        if (isFocus) {
            // Single-line only when the options are exactly IME_FLAG_NO_FULLSCREEN or
            // IME_ACTION_SEARCH combined; IME_ACTION_DONE with IME_FLAG_NO_FULLSCREEN gives a
            // multi-line field.
            editText!!.setSingleLine(imeOptions == (EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH))
            editText!!.imeOptions =
                imeOptions or EditorInfo.IME_FLAG_NO_FULLSCREEN
            editText!!.isFocusable = true
            editText!!.isFocusableInTouchMode = true
            editText!!.requestFocus()
            // restartInput makes the IME pick up the options just set; this method does not show
            // or hide the keyboard itself.
            inputMethodManager?.restartInput(editText)
        } else {
            editText!!.setSingleLine(imeOptions == (EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH))
            editText!!.isFocusable = false
            editText!!.isFocusableInTouchMode = false
            editText!!.clearFocus()
        }
    }

    fun setImeOptions(imeOptions: Int) {
        // Only stored; applied when the field is created or on the next keyboard change.
        this.imeOptions = imeOptions
    }

    fun setMessageListener(callBack: (String) -> Unit) {
        Logger.info(TAG, "setMessageListener $callBack")
        // Only one listener is kept; a new one replaces the previous.
        messageListener = callBack
    }

    fun setVideoRenderMode(videoRenderMode: Int) {
        // An equal value returns early, avoiding a needless relayout.
        if (this.videoRenderMode == videoRenderMode) return

        this.videoRenderMode = videoRenderMode
        refreshMessage?.let {
            postRotate(
                it.width.toDouble(),
                it.height.toDouble(),
                it.isVertical
            )
        }

    }

    fun setVideoRotationMode(videoRotationMode: Int) {
        // Same early return and replay as setVideoRenderMode.
        if (this.videoRotationMode == videoRotationMode) return
        this.videoRotationMode = videoRotationMode
        refreshMessage?.let {
            postRotate(
                it.width.toDouble(),
                it.height.toDouble(),
                it.isVertical
            )
        }

    }

    fun observeKeyboard() {
        val mActivity = activityRef?.get() ?: return
        KeyboardUtils.registerSoftInputChangedListener(mActivity.window) { height ->
            Logger.debug(TAG, "KeyboardUtils  $height ")
            keyboardHeight = height
            // Focus follows the keyboard: a positive height focuses the field, 0 clears focus.
            updateInputFocus(height > 0, imeOptions)
            Logger.debug(TAG, "height   $height ")
            if (height == 0) {
                // 收起键盘
                val messageDto = SimulationDto(
                    action = 0,
                    keyCode = 9999,
                    type = "input"
                )
                // A keyboard height of 0 is reported as an "input" message with action 0 and
                // keyCode 9999.
                Logger.debug(TAG, "KeyboardUtils   ${GsonUtils.toJson(messageDto)} ")
                messageListener?.invoke(GsonUtils.toJson(messageDto))
            }
        }
    }


}
