package cn.galtator.cloudphone.service.vo

/** One group of the user's devices with how many of them are valid (unexpired); group 0 is the default group. */
data class ValidEquipmentStat(
    val groupId: Long = 0L,
    val groupName: String? = null,
    val validCount: Int = 0,
)
