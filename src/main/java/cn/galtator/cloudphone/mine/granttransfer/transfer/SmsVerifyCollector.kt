/*
 * Handles a successful device transfer. For the flow's Unit emission it reports a successful
 * transfer click with the entered phone number and an empty message, then shows a success toast,
 * then posts a createCvmSuccess event on the global bus, and finally finishes the host activity.
 */
package cn.galtator.cloudphone.mine.granttransfer.transfer

import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter

import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus

import kotlinx.coroutines.flow.FlowCollector

class SmsVerifyCollector(private val fragment: DeviceTransferFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        Reporter.fire(
            REvent.ON_CLICK_TRANSFER_DEVICE(
                fragment.mBinding.etPhone.inputText.toString(),
                true,
                ""
            )
        )
        ToastUtils.showShort(R.string.transfer_success)
        GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
        fragment.lifecycleActivity?.finish()
    }
}
