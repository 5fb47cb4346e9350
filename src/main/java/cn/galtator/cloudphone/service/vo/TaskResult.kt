/*
 * Holds one task's Long id, pad code, integer status and result text.
 */
package cn.galtator.cloudphone.service.vo

data class TaskResult(
    var taskId: Long? = null,
    var padCode: String? = null,
    var taskStatus: Int? = null,
    var taskResult: String? = null,
)
