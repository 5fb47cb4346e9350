/*
 * Confirm action for the ball-start dialog: it closes the dialog, then starts the shared ball on
 * the activity's current pod, using the activity's lifecycle scope.
 */
package cn.galtator.cloudphone.activity

import android.view.View

import androidx.lifecycle.lifecycleScope

import cn.galtator.cloudphone.activity.ball.BallController

import com.galtator.pro.view.BaseAlertDialogKt

internal class BallStartDialogConfirm(
    private val activity: CvmLYActivity,
) : (BaseAlertDialogKt, View) -> Unit {
    override fun invoke(dialog: BaseAlertDialogKt, view: View) {
        dialog.close()
        // The !! throws if inExtra or currPod is null, but only when a ball exists, because a null
        // ball skips evaluating the arguments.
        BallController.ball?.startWithPod(
            activity,
            activity.lifecycleScope,
            activity.inExtra?.currPod!!,
        )
    }
}
