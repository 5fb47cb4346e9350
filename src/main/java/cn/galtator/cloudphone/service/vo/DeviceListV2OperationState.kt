/*
 * One device's current task status, content and result, its start-up error, its scheduled-reboot
 * and monthly-transfer flags, and its last backup time, keyed by equipment id and binding version
 * with an update time.
 */
package cn.galtator.cloudphone.service.vo

data class DeviceListV2OperationState(
    var equipmentId: Long? = null,
    var bindingVersion: Long? = null,
    var updatedAt: Long? = null,
    var taskStatus: Int? = null,
    var taskContent: String? = null,
    var taskResult: String? = null,
    var startupErrorMsg: String? = null,
    var hasScheduledRebootTask: Boolean? = null,
    var lastBackupTime: Long? = null,
    var monthTransferSwitch: Boolean? = null,
)
