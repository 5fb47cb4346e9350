/*
 * Turns device list items into group members, each with an eligibility verdict and a blocked
 * reason. Merges runtime status into an item and marks it stale when the status is missing or
 * mismatched. Keeps the last loaded device map in a process-wide object.
 */
package cn.galtator.cloudphone.groupcontrol

import cn.galtator.cloudphone.service.vo.DeviceListV2BaseItem
import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem

/**
 * For example, 42 becomes "00000000042"; ids with 11 or more digits are unchanged.
 */
internal fun equipmentIdLabel(id: Long): String = id.toString().padStart(11, '0')

internal fun MobileGroupMember.displayName(): String = padName?.takeIf(String::isNotBlank) ?: equipmentIdLabel(equipmentId)

internal fun DeviceListV2BaseItem.groupMember(now: Long? = System.currentTimeMillis()): MobileGroupMember {
    // Checks run in order, and the first match sets the reason. Passing null for now skips both
    // expiry checks. An authorization time of 0 or below means no limit.
    val blockedReason = when {
        supplierType !in setOf("1", "5") -> "该设备暂不支持群控"
        authorizeType == 2 -> "该设备仅可查看"
        now != null && signExpirationTime != null && signExpirationTime <= now -> "该设备已到期"
        now != null && authorizedExpirationTime != null && authorizedExpirationTime > 0L &&
            authorizedExpirationTime <= now -> "该设备授权已到期"
        stale || deleted -> "该设备状态更新中"
        equipmentStatus != 1 || cvmStatus !in setOf(100, 101) -> "该设备未开机或正在处理中"
        else -> null
    }
    return MobileGroupMember(
        equipmentId = requireNotNull(equipmentId),
        padCode = padCode.orEmpty(),
        padName = padName,
        supplierType = supplierType.orEmpty(),
        sdkKey = "supplier:$supplierType",
        bindingVersion = null,
        supported = blockedReason == null,
        blockedReason = blockedReason,
    )
}

// Runtime state that is missing or belongs to another binding marks the item as stale.
internal fun DeviceListV2BaseItem.withRuntime(state: DeviceListV2RuntimeItem?): DeviceListV2BaseItem = when {
    // Without runtime state, the item is kept as-is only if both statuses are already known.
    state == null -> if (equipmentStatus == null || cvmStatus == null) {
        copy(stale = true)
    } else {
        this
    }
    // The binding version is compared only when the item already has one.
    state.equipmentId != equipmentId ||
        state.padCode != padCode ||
        (bindingVersion != null && state.bindingVersion != bindingVersion) -> copy(stale = true)
    else -> copy(
        bindingVersion = state.bindingVersion,
        equipmentStatus = state.equipmentStatus,
        cvmStatus = state.cvmStatus,
        stale = state.stale,
        deleted = state.deleted,
    )
}

/** The devices the selection screen last loaded, by id, for the screens that follow it. */
internal object MobileGroupPresentation {
    /**
     * Replaced as a whole map and read by id from any screen.
     */
    var devices: Map<Long, DeviceListV2BaseItem> = emptyMap()

    fun device(id: Long): DeviceListV2BaseItem? = devices[id]
}
