// Stand-in for EasyFloat (the library is not served on Maven Central): an in-app floating view. The
// layout is added to the activity's window manager as a panel window at the given gravity and
// offset; it can be dragged, docks to the nearer side edge when let go (RESULT_HORIZONTAL), reports
// touches and drag ends to the registered callbacks, and is found or removed again by its tag.
package com.lzf.easyfloat

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.SidePattern
import kotlin.math.abs

object EasyFloat {
    private val floats = LinkedHashMap<String, Pair<WindowManager, View>>()

    @JvmStatic
    fun with(activity: Activity): Builder = Builder(activity)

    @JvmStatic
    fun getFloatView(tag: String? = null): View? = floats[tag ?: DEFAULT_TAG]?.second

    /** Removes the float with [tag]; [force] removes it at once (there is no exit animation here). */
    @JvmStatic
    @JvmOverloads
    fun dismiss(tag: String? = null, force: Boolean = false) {
        val (wm, view) = floats.remove(tag ?: DEFAULT_TAG) ?: return
        try {
            wm.removeViewImmediate(view)
        } catch (e: IllegalArgumentException) {
            // the window was already gone with its activity
        }
    }

    @JvmStatic
    fun isShow(tag: String? = null): Boolean = floats[tag ?: DEFAULT_TAG]?.second?.isShown == true

    /** Moves the float with [tag] to the offset ([x], [y]) from its gravity's edges. */
    @JvmStatic
    fun updateFloat(tag: String? = null, x: Int, y: Int) {
        val (wm, view) = floats[tag ?: DEFAULT_TAG] ?: return
        val lp = view.layoutParams as? WindowManager.LayoutParams ?: return
        lp.x = x
        lp.y = y
        wm.updateViewLayout(view, lp)
    }

    private const val DEFAULT_TAG = "default"

    class Callbacks {
        internal var touch: ((View, MotionEvent) -> Unit)? = null
        internal var dragEnd: ((View) -> Unit)? = null

        fun touchEvent(action: (View, MotionEvent) -> Unit) {
            touch = action
        }

        fun dragEnd(action: (View) -> Unit) {
            dragEnd = action
        }
    }

    class Builder(private val activity: Activity) {
        private var sidePattern = SidePattern.DEFAULT
        private var gravity = Gravity.START or Gravity.TOP
        private var offsetX = 0
        private var offsetY = 0
        private var layoutId = 0
        private var onCreated: ((View) -> Unit)? = null
        private var tag = DEFAULT_TAG
        private val callbacks = Callbacks()

        fun setSidePattern(pattern: SidePattern) = apply { sidePattern = pattern }

        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setLayout(layoutId: Int, onCreated: ((View) -> Unit)? = null) = apply {
            this.layoutId = layoutId
            this.onCreated = onCreated
        }

        fun setTag(tag: String?) = apply { this.tag = tag ?: DEFAULT_TAG }

        fun registerCallback(builder: Callbacks.() -> Unit) = apply { callbacks.builder() }

        @SuppressLint("ClickableViewAccessibility")
        fun show() {
            if (activity.isFinishing || activity.isDestroyed || floats.containsKey(tag)) return
            val wm = activity.windowManager
            val view = LayoutInflater.from(activity).inflate(layoutId, null)
            val lp = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT,
            )
            lp.token = activity.window.decorView.windowToken
            lp.gravity = gravity
            lp.x = offsetX
            lp.y = offsetY
            onCreated?.invoke(view)
            val touchSlop = 8 * activity.resources.displayMetrics.density
            var downX = 0f
            var downY = 0f
            var startX = 0
            var startY = 0
            var dragging = false
            val dragListener = View.OnTouchListener { v, event ->
                callbacks.touch?.invoke(view, event)
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        startX = lp.x
                        startY = lp.y
                        dragging = false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - downX
                        val dy = event.rawY - downY
                        if (dragging || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                            dragging = true
                            // With END gravity x counts from the right edge, so it moves the other way.
                            val sign = if (lp.gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.END) -1 else 1
                            lp.x = startX + sign * dx.toInt()
                            lp.y = startY + dy.toInt()
                            wm.updateViewLayout(view, lp)
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                        if (sidePattern == SidePattern.RESULT_HORIZONTAL) dock(lp, view)
                        wm.updateViewLayout(view, lp)
                        callbacks.dragEnd?.invoke(view)
                        return@OnTouchListener true
                    }
                }
                // A tap goes on to the view's own click listener; a drag is kept.
                dragging
            }
            view.setOnTouchListener(dragListener)
            // Children with click listeners would take the touches first, so they drag too.
            if (view is android.view.ViewGroup) {
                for (i in 0 until view.childCount) view.getChildAt(i).setOnTouchListener { child, event ->
                    dragListener.onTouch(child, event)
                }
            }
            wm.addView(view, lp)
            floats[tag] = wm to view
        }

        private fun dock(lp: WindowManager.LayoutParams, view: View) {
            val screenWidth = activity.resources.displayMetrics.widthPixels
            val fromLeft = if (lp.gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.END) {
                screenWidth - lp.x - view.width
            } else {
                lp.x
            }
            val toLeft = fromLeft + view.width / 2 < screenWidth / 2
            // Docked positions are kept from the left edge: 0 on the left, the far x on the right.
            lp.gravity = (lp.gravity and Gravity.HORIZONTAL_GRAVITY_MASK.inv()) or Gravity.START
            lp.x = if (toLeft) 0 else screenWidth - view.width
        }
    }
}
