/*
 * Closes the given dialog and does nothing when it is null.
 */
package cn.galtator.cloudphone.home.viewmodel

import com.galtator.pro.view.BaseAlertDialogKt

internal fun dismissBatchShutdownDialog(dialog: BaseAlertDialogKt?) {
    dialog?.dismissDialog()
}
