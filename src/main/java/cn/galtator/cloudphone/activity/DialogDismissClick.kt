/*
 * Dismisses the dialog and does nothing else; the clicked view is ignored.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import com.galtator.pro.view.BaseAlertDialogKt

object DialogDismissClick {

    fun onDismiss(dialog: BaseAlertDialogKt, view: View) {
        dialog.dismiss()
    }
}
