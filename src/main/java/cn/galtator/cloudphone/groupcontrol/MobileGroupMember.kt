package cn.galtator.cloudphone.groupcontrol

/**
 * One device of a group-control selection: who it is, which player serves it ([sdkKey],
 * "supplier:<type>"), the binding version its state was read under, and whether it may join
 * ([supported]; [blockedReason] says why not).
 */
data class MobileGroupMember(
    val equipmentId: Long,
    val padCode: String,
    val padName: String?,
    val supplierType: String,
    val sdkKey: String,
    val bindingVersion: Long?,
    val supported: Boolean,
    val blockedReason: String?,
) {
    /** The key the follower window uses to pick its vendor controller. */
    val groupControlProviderKey: String get() = sdkKey
}
