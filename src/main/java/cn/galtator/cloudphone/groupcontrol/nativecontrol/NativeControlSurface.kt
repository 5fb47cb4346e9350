/*
 * Wraps a video view child in a layout that decides which touch and key input reaches it. Touches
 * go to the children only while input is enabled and the gesture starts inside the picture area.
 * Numpad digits and paste keys are turned into callbacks instead. The reported video size drives
 * two things: the size of the first child when fitVideo is set, and the picture bounds used for
 * hit-testing. lastEvent keeps a copy of the latest forwarded event, so that turning input off
 * mid-gesture can send the child a cancel built from it.
 */
package cn.galtator.cloudphone.groupcontrol.nativecontrol

import android.content.ClipboardManager
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import cn.galtator.cloudphone.groupcontrol.groupVideoFit

/**
 * With fitVideo true, only the first child is resized to the groupVideoFit size, and hit-testing
 * uses that child's layout bounds instead of the computed letterbox.
 */
internal class NativeControlSurface(
    context: Context,
    private val fitVideo: Boolean = false,
) : FrameLayout(context) {
    /**
     * Invoked after every touch event that is forwarded to the children.
     */
    var onOperation: (() -> Unit)? = null
    var onPaste: ((String) -> Unit)? = null
    /**
     * While set, numpad 0 to 9 keys are always consumed here and never reach the children.
     */
    var onNumpadDigit: ((String) -> Unit)? = null
    /**
     * If true, a forwarded ACTION_DOWN requests focus so that later key events are dispatched to
     * this view.
     */
    var focusOnTouch = false
    var inputEnabled = false
        set(value) {
            if (!value && forwardingGesture) {
                // Cancel a partially forwarded gesture so the child never keeps
                // an unfinished down/move stream after input is disabled.
                lastEvent?.let { source ->
                    val cancel = MotionEvent.obtain(source)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    super.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }
                forwardingGesture = false
            }
            field = value
        }

    /**
     * A 9:16 size is assumed until videoSize reports real dimensions.
     */
    private var videoWidth = 9
    private var videoHeight = 16
    private var forwardingGesture = false
    /**
     * A pooled copy owned by this view; it is recycled when replaced, when the gesture ends, and
     * on detach.
     */
    private var lastEvent: MotionEvent? = null

    init {
        isFocusableInTouchMode = true
    }

    fun videoSize(width: Int, height: Int) {
        // Non-positive sizes are rejected, which also keeps withinPicture from dividing by zero;
        // an unchanged size skips the relayout.
        if (width <= 0 || height <= 0 || (width == videoWidth && height == videoHeight)) return
        videoWidth = width
        videoHeight = height
        if (fitVideo) requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only child 0 is re-measured, to the exact fitted size, after the default measurement.
        if (!fitVideo || childCount == 0) return
        val (width, height) = groupVideoFit(measuredWidth, measuredHeight, videoWidth, videoHeight)
        getChildAt(0).measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val digit = onNumpadDigit
        // Numpad keycodes are contiguous, so KEYCODE_NUMPAD_7 gives 7, while other keys fall
        // outside 0..9.
        val numpadDigit = event.keyCode - KeyEvent.KEYCODE_NUMPAD_0
        if (digit != null && numpadDigit in 0..9) {
            if (inputEnabled && event.action == KeyEvent.ACTION_DOWN) digit(numpadDigit.toString())
            // Key up, and key down while input is disabled, are still consumed so the digit never
            // leaks through.
            return true
        }
        return handlePasteKey(event) || super.dispatchKeyEvent(event)
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean =
        handlePasteKey(event) || super.dispatchKeyShortcutEvent(event)

    private fun handlePasteKey(event: KeyEvent): Boolean {
        if (onPaste == null) return false
        val paste = event.keyCode == KeyEvent.KEYCODE_PASTE ||
            (event.keyCode == KeyEvent.KEYCODE_V && event.isCtrlPressed)
        if (!paste) return false
        // A recognised paste is consumed even when ignored, and auto-repeats are dropped, so
        // holding the keys pastes once.
        if (!inputEnabled || event.action != KeyEvent.ACTION_DOWN || event.repeatCount != 0) return true
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is used; an empty clipboard or empty text produces no callback.
        val text = clipboard.primaryClip
            ?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)
            ?.coerceToText(context)
            ?.toString()
            ?.takeIf { it.isNotEmpty() }
        if (text != null) onPaste?.invoke(text)
        return true
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Whether a gesture is forwarded is decided once on ACTION_DOWN; the
        // rest of that gesture is then forwarded unchanged.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            forwardingGesture = inputEnabled && withinPicture(event.x, event.y)
        }
        if (inputEnabled && forwardingGesture) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN && focusOnTouch && !hasFocus()) {
                requestFocus()
            }
            // The framework may recycle the event after dispatch, so a copy is kept.
            lastEvent?.recycle()
            lastEvent = MotionEvent.obtain(event)
            super.dispatchTouchEvent(event)
            onOperation?.invoke()
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                forwardingGesture = false
                lastEvent?.recycle()
                lastEvent = null
            }
        }
        // Always consumed, even outside the picture, so the parent never receives these touches.
        return true
    }

    private fun withinPicture(x: Float, y: Float): Boolean {
        if (fitVideo) {
            val video = getChildAt(0) ?: return false
            return x >= video.left && x < video.right && y >= video.top && y < video.bottom
        }
        // Fits the video inside the view; for a 1000x1000 view and 9x16 video, scale = 62.5, so x
        // must be within 218.75..781.25 and y within 0..1000.
        val scale = minOf(width.toFloat() / videoWidth,
            height.toFloat() / videoHeight)
        val pictureWidth = videoWidth * scale
        val pictureHeight = videoHeight * scale
        return x in ((width - pictureWidth) / 2f)..((width + pictureWidth) / 2f) &&
            y in ((height - pictureHeight) / 2f)..((height + pictureHeight) / 2f)
    }

    override fun onDetachedFromWindow() {
        // Going through the setter cancels any gesture in progress before lastEvent is recycled.
        inputEnabled = false
        lastEvent?.recycle()
        lastEvent = null
        super.onDetachedFromWindow()
    }
}
