package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.apiService
import com.galtator.bean.cvm.CloudVM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The server's gate before a device's stream is opened: a device granted to this user by its owner
 * may be entered only while the server says the grant stands. The flow emits once when the device
 * may be entered and fails, with a message for the user, when it may not.
 */
object CheckCVMPermission {
    fun checkIfGranted(pod: CloudVM?): Flow<Unit> = flow {
        if (pod == null) throw IllegalStateException("云机信息有误，请退出刷新再重新进入")
        if (pod.isGrantedToMe) {
            val resp = apiService.getEquipmentPermissionsStatus(pod.equipmentId ?: 0)
            if (!resp.isOk) throw IllegalStateException(resp.msg?.ifBlank { null } ?: "该云机的授权已失效")
        }
        emit(Unit)
    }
}
