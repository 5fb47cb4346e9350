/*
 * Builds a rotation that turns a view about its own centre at a steady speed with no end, for
 * spinner-like views; the caller's listener, which may be null, is attached as is.
 */
package com.galtator.utils

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

object ViewAnimUtils {

    /** A turn about the view's centre, once a second, repeated until cancelled. */
    @JvmStatic
    fun createInfinityRotateAnimation(listener: Animation.AnimationListener?): RotateAnimation {
        return RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f,
        ).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
            // Linear interpolation keeps the speed constant, so repeats join smoothly without the
            // slow-down at each end of a turn that the default interpolator gives.
            interpolator = LinearInterpolator()
            setAnimationListener(listener)
        }
    }
}
