package com.galtator.pro.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

/** A BaseAlertDialogKt that slides in at the bottom of the screen at full width. */
open class BaseAnimationDialog(context: Context) : BaseAlertDialogKt(context) {

    override fun show() {
        super.show()
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(android.R.style.Animation_InputMethod)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
