package cn.galtator.cloudphone.home

import android.app.Activity
import android.app.Dialog
import com.britenia.baseview.MessageAlertDialog
import com.galtator.R

/** The prompt shown where a member-only service is asked for by a user who is no member. */
object UpgradeDialogUtils {
    @JvmStatic
    fun getUpgradeDialog(activity: Activity): Dialog =
        MessageAlertDialog(activity).setMessage(R.string.upgrade_vip_for_timing_cvm)
}
