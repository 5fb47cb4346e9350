package com.galtator.func

import com.blankj.utilcode.util.ToastUtils
import com.britenia.ability.utils.ResUtil
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.utils.ex.isDeviceProtectionPeriod

/**
 * Whether a device may take a command (reboot, reset, shut down, boot, root...) in the state the
 * device list last reported. A refused device is left out of the command; with `showToast` the
 * user is told why.
 */
object CVMStatusTester {

    /** Operation states in which the device is busy with something else and takes no command. */
    private val BUSY_STATUSES = setOf(
        CloudVM.CVMStatus.LOADING,
        CloudVM.CVMStatus.REBOOTING,
        CloudVM.CVMStatus.RESETTING,
        CloudVM.CVMStatus.DEVICE_MAINTAIN,
        CloudVM.CVMStatus.UPDATE_VERSION,
        CloudVM.CVMStatus.CHANGE_DEVICE,
    )

    /**
     * A running device that is not busy: powered on, in a normal (or refreshing) state, or in a
     * failed reboot/reset that a new command may repair.
     */
    @JvmStatic
    fun testWhetherDeviceIsNormal(cloudVM: CloudVM, showToast: Boolean): Boolean {
        val normal = cloudVM.status == CloudVM.Status.BOOT && isIdle(cloudVM)
        if (!normal && showToast) toastRefused(cloudVM)
        return normal
    }

    /**
     * A device the user may operate now: one that [testWhetherDeviceIsNormal] passes, not expired
     * (a monthly device in its protection period waits for renewal), and, where the server sent a
     * rule for its state, one that rule allows.
     */
    @JvmStatic
    fun canOperateCloudVm(cloudVM: CloudVM, showToast: Boolean): Boolean {
        val allowed = cloudVM.status == CloudVM.Status.BOOT && isIdle(cloudVM) &&
            !cloudVM.isDeviceProtectionPeriod() && cloudVM.statusConfig?.canOp() != false
        if (!allowed && showToast) toastRefused(cloudVM)
        return allowed
    }

    /**
     * Whether a device may join a batch command: a boot ([isBoot]) needs a device that is shut
     * down, any other command a running one; either way it must not be busy or expired.
     */
    @JvmStatic
    fun getBatchStatus(cloudVM: CloudVM, isBoot: Boolean, showToast: Boolean): Boolean {
        val powerFits = if (isBoot) {
            cloudVM.status == CloudVM.Status.SHUTDOWN
        } else {
            cloudVM.status == CloudVM.Status.BOOT
        }
        val allowed = powerFits && isIdle(cloudVM) && !cloudVM.isDeviceProtectionPeriod()
        if (!allowed && showToast) toastRefused(cloudVM)
        return allowed
    }

    private fun isIdle(cloudVM: CloudVM): Boolean =
        cloudVM.cvmStatus !in BUSY_STATUSES && !(cloudVM.deviceListV2 && cloudVM.stale)

    /** The server's text for the device's state where it sent one, else a general one. */
    private fun toastRefused(cloudVM: CloudVM) {
        val text = cloudVM.statusConfig?.copywriting
        ToastUtils.showShort(if (text.isNullOrBlank()) ResUtil.getString(R.string.device_error_please_wait) else text)
    }
}
