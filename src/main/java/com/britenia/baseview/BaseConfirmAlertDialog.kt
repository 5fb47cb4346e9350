package com.britenia.baseview

import android.content.Context
import android.content.DialogInterface
import com.galtator.R

/**
 * The confirm dialog without a close button: BaseConfirmAlertCloseDialog's title, content slot,
 * cancel and confirm on the base_dialog_confirm layout (which has no dialog_close view).
 */
open class BaseConfirmAlertDialog : BaseConfirmAlertCloseDialog {
    constructor(context: Context) : super(context) {
        setDialogContentView(R.layout.base_dialog_confirm)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setDialogContentView(R.layout.base_dialog_confirm)
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context, cancelable, cancelListener
    ) {
        setDialogContentView(R.layout.base_dialog_confirm)
    }
}
