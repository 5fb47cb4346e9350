/*
 * A list of task entries, each holding nullable device identifiers, an operation type and task
 * content.
 */
package cn.galtator.cloudphone.service.vo

data class AddTaskRequest(
    var taskList: List<AddTaskRequest.DataBean>? = null,
) {
    /**
     * Every property is a mutable var that defaults to null, so an entry can be built empty and
     * filled in field by field.
     */
    data class DataBean(
        var deviceIp: String? = null,
        var equipmentId: Int? = null,
        var padCode: String? = null,
        var padIp: String? = null,
        var padSn: String? = null,
        var operationType: Int? = null,
        var taskContent: String? = null,
    )
}
