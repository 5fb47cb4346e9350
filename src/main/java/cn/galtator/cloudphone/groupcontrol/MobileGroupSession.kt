package cn.galtator.cloudphone.groupcontrol

/** A group-control session as the server keeps it. */
data class MobileGroupSession(
    val sessionId: String? = null,
    val masterEquipmentId: Long? = null,
    val equipmentIds: List<Long>? = null,
    val expireAt: Long? = null,
)
