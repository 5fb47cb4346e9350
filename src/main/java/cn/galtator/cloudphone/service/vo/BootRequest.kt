/*
 * Equipment ids, a backup file id and a restore flag; every field defaults to null.
 */
package cn.galtator.cloudphone.service.vo

data class BootRequest(
    var equipmentIdList: List<Int>? = null,
    var backUpFileId: String? = null,
    var restoreIfNeed: Boolean? = null,
)
