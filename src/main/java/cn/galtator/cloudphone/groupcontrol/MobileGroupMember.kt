package cn.galtator.cloudphone.groupcontrol

/** One device taking part in a group-control session; followers repeat what the master receives. */
data class MobileGroupMember(
    val equipmentId: Long,
    val padCode: String,
    val padName: String?,
    val supplierType: String,
    val sdkKey: String,
    val bindingVersion: Long?,
    val supported: Boolean,
    val blockedReason: String?,
    val groupControlProviderKey: String? = null,
)
