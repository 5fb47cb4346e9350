/*
 * An image view that keeps its content spinning a full turn about its centre once per second,
 * running while its window is visible and stopping when the window is hidden or the view is
 * detached.
 */
package cn.galtator.cloudphone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.appcompat.widget.AppCompatImageView

class AutoRotateImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * One shared animation is reused on every restart; pivots of 0.5 relative to self keep the
     * rotation centred whatever the view size.
     */
    private val rotateAnimation = RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        // 设置动画持续时长
        setDuration(1000)
        // 设置动画重复次数，无限循环
        repeatCount = Animation.INFINITE
        // 设置动画延迟时长
        setStartOffset(0)
        // 设置保持动画最后的状态
        fillAfter = true
        // 设置动画的插值器
        interpolator = LinearInterpolator()
        // 设置动画重复模式
        repeatMode = Animation.RESTART
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Runs on each window visibility change, so hiding and then reshowing restarts the spin
        // from 0 degrees.
        when (visibility) {
            VISIBLE -> startAnimation(rotateAnimation)
            else -> clearAnimation()
        }
    }
}
