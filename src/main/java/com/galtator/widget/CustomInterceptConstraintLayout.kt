/*
 * A ConstraintLayout whose touch interception can be decided by a caller-supplied predicate
 * instead of the default logic.
 */
package com.galtator.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Predicate

class CustomInterceptConstraintLayout : ConstraintLayout {

    var interceptPredicate: Predicate<MotionEvent>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When a predicate is set, its result alone decides interception; with none, the standard
        // ConstraintLayout behaviour applies.
        return interceptPredicate?.test(ev) ?: super.onInterceptTouchEvent(ev)
    }
}
