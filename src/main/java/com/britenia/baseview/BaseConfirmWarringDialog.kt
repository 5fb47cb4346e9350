package com.britenia.baseview

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.galtator.R

/** The warning form of MessageAlertDialog: its confirm button is red, for destructive actions. */
open class BaseConfirmWarringDialog(context: Context) : MessageAlertDialog(context) {
    init {
        getConfirmTextView().background = ColorDrawable(ContextCompat.getColor(context, R.color.red_primary))
    }
}
