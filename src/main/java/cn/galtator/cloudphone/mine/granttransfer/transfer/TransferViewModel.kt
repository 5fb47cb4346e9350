/*
 * Holds the cloud VMs chosen for transfer and hands their equipment IDs to another phone number
 * through a cold flow. Each collection of `transfer` reads `vmList` at that moment, sends one
 * request, and emits a single Unit on success or fails the flow otherwise.
 */
package cn.galtator.cloudphone.mine.granttransfer.transfer

import androidx.lifecycle.ViewModel

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.MakeOverEquipmentsRequest

import com.blankj.utilcode.util.ToastUtils
import com.galtator.bean.cvm.CloudVM

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow

class TransferViewModel : ViewModel() {
    /**
     * Must be filled before `transfer` is collected, because the request reads its value only at
     * that time.
     */
    val vmList = MutableStateFlow<List<CloudVM>>(arrayListOf())

    @OptIn(ExperimentalCoroutinesApi::class)
    fun transfer(phone: String, verifyCode: Int?, clearDataFlag: Int): Flow<Unit> {
        return callbackFlow {
            // Written by the error handler so the exception thrown below can carry the same
            // message that was toasted.
            var errorMessage: String? = null
            MakeOverEquipmentsRequest().apply {
                equipmentIds = vmList.value.map { it.equipmentId }
                makeOverMobilePhone = phone
                this.verifyCode = verifyCode
                this.clearDataFlag = clearDataFlag
            }.let { request ->
                vmosHttpRequest {
                    apiServer = {
                        ServiceManager.retrofit.makeOverEquipments(request)
                    }
                    errorHandler = {
                        errorMessage = it.message
                        ToastUtils.showShort(it.message)
                    }
                }
            }?.let {
                if (it.isOk) {
                    send(Unit)
                } else {
                    // A response that arrives but is not OK fails the flow with an exception that
                    // has no message.
                    throw Exception()
                }
            } ?: throw Exception(errorMessage)
            // Keeps the flow open after the single emission until the collector cancels, since a
            // callbackFlow block that ends without awaitClose throws.
            awaitClose { }
        }
    }
}
