/*
 * Dismisses the dialog, then opens a ball popup for the current pod: the sync popup when a sync
 * mode list exists, otherwise the single one; a null extraLazy or currPod throws.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import cn.galtator.cloudphone.activity.ball.BallManager
import com.galtator.pro.view.BaseAlertDialogKt

class DialogConfirmClick(private val activity: CvmElfActivity) {

    fun onConfirm(dialog: BaseAlertDialogKt, view: View) {
        dialog.dismiss()
        if (activity.extraLazy?.syncModeDataList != null) {
            BallManager.instance?.showSyncPopup(activity, activity.extraLazy?.currPod!!,
                activity.extraLazy?.syncModeDataList!!
            )
        } else {
            BallManager.instance?.showSinglePopup(activity,
                activity.extraLazy?.currPod!!
            )
        }
    }
}
