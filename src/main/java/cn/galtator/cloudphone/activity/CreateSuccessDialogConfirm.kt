/*
 * Confirm action for the creation-success dialog: it closes the dialog, publishes a
 * createCvmSuccess message on the shared event bus, then finishes the activity.
 */
package cn.galtator.cloudphone.activity

import android.view.View

import com.galtator.pro.view.BaseAlertDialogKt
import com.britenia.ability.foundation.message.eventbus.EventBusCenter
import com.britenia.ability.foundation.message.eventbus.EventMessage

internal class CreateSuccessDialogConfirm(
    private val activity: CvmLYActivity,
) : (BaseAlertDialogKt, View) -> Unit {
    override fun invoke(dialog: BaseAlertDialogKt, view: View) {
        dialog.close()
        EventBusCenter.getInstance().publisher.publish(EventMessage("createCvmSuccess"))
        activity.finish()
    }
}
