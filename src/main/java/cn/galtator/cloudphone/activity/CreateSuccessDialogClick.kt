/*
 * Confirm handler for the creation-success dialog: it dismisses the dialog, posts a
 * "createCvmSuccess" EventMessage on the shared event bus, then finishes the activity it was built
 * with.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import com.galtator.pro.view.BaseAlertDialogKt
import com.britenia.ability.foundation.message.eventbus.EventBusHolder
import com.britenia.ability.foundation.message.eventbus.EventMessage

class CreateSuccessDialogClick(private val activity: CvmElfActivity) {

    fun onConfirm(dialog: BaseAlertDialogKt, view: View) {
        dialog.dismiss()
        EventBusHolder.getInstance().getBus().post(EventMessage("createCvmSuccess"))
        activity.finish()
    }
}
