package com.galtator.utils.ex

import cn.galtator.cloudphone.helper.KVPool
import com.galtator.bean.cvm.CloudVM
import com.galtator.utils.ExpiredTimerUtils

/**
 * A device rented by the month: it carries an expiry of its rental. A device paid by the minute
 * (the home screen's other tab) has none.
 */
@JvmName("isPayMonthlyOf")
fun isPayMonthly(cloudVM: CloudVM): Boolean = cloudVM.signExpirationTimeTamp > 0

/** [isPayMonthly] of this device. */
fun CloudVM.isPayMonthly(): Boolean = isPayMonthly(this)

/** [isPayMonthly] of this device, read as a property. */
val CloudVM.isPayMonthly: Boolean
    @JvmName("isPayMonthlyProperty") get() = isPayMonthly(this)

/**
 * A monthly device whose time has run out (by the server's clock), kept for a while before it is
 * released: it can't be opened or operated until it is renewed. For a device granted to the
 * current user the grant's expiry counts.
 */
@JvmName("isDeviceProtectionPeriodOf")
fun isDeviceProtectionPeriod(cloudVM: CloudVM): Boolean =
    isPayMonthly(cloudVM) && cloudVM.authorizedExpirationTimeTamp <= ExpiredTimerUtils.currentTimeMillis()

/** [isDeviceProtectionPeriod] of this device. */
fun CloudVM.isDeviceProtectionPeriod(): Boolean = isDeviceProtectionPeriod(this)

/** Kept across launches: set once the user has confirmed the preorder agreement. */
private const val KEY_PREORDER_CONFIRMED = "firstExecutionPreorder"

/** True until the user has confirmed the preorder agreement once. */
fun isFirstExecutionPreorder(): Boolean = !KVPool.mmkv.getBoolean(KEY_PREORDER_CONFIRMED, false)

/** Records that the preorder agreement was confirmed, so it is not shown again. */
fun setFirstExecutionPreorder() {
    KVPool.mmkv.putBoolean(KEY_PREORDER_CONFIRMED, true)
}
