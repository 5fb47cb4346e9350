/*
 * Builds `CloudVM` groups from v2 device-list base payloads, then folds later runtime, screenshot,
 * operation and connection updates into those same device objects in place. `mapBaseGroups`
 * creates fresh devices and copies transient state from the current list, matched by equipment id.
 * `mergeRuntimeStates` then applies runtime items ordered by binding and status versions, honoring
 * optimistic overrides until they resolve or expire. The other merge methods accept an update only
 * when its equipment id and binding version match the device. The screenshot helpers keep a
 * refresh token that `screenshotLoadUrl` appends as a `_ts` cache-buster.
 */
package cn.galtator.cloudphone.service

import cn.galtator.cloudphone.service.vo.DeviceListV2BaseItem
import cn.galtator.cloudphone.service.vo.DeviceListV2ConnectionInfo
import cn.galtator.cloudphone.service.vo.DeviceListV2Group
import cn.galtator.cloudphone.service.vo.DeviceListV2OperationState
import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem
import cn.galtator.cloudphone.service.vo.DeviceListV2Screenshot

import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM

import java.util.Collections
import java.util.IdentityHashMap
import kotlin.math.max

object DeviceListV2Mapper {

    /**
     * Flattens the groups in order and keeps the first occurrence of each device. A repeated
     * instance is dropped, and so is a different object with an already-seen nonzero equipmentId;
     * devices with id 0 are all kept. Example: groups [d1(id 5)] and [d1, d2(id 5), d3(id 0),
     * d4(id 0)] give [d1, d3, d4].
     */
    fun collectUniqueDevices(groups: List<CVMGroup>?): List<CloudVM> {
        val result = mutableListOf<CloudVM>()
        // Identity-based, so two distinct objects that are equal by equals() are not merged here;
        // only the equipmentId check can drop them.
        val seenObjects = Collections.newSetFromMap(IdentityHashMap<CloudVM, Boolean>())
        val seenEquipmentIds = HashSet<Int>()
        (groups ?: emptyList()).forEach { group ->
            (group.userPads ?: emptyList()).forEach { device ->
                if (seenObjects.add(device) && (device.equipmentId == 0 || seenEquipmentIds.add(device.equipmentId))) {
                    result += device
                }
            }
        }
        return result
    }

    fun mapBaseGroups(
        baseGroups: List<DeviceListV2Group>?,
        currentGroups: List<CVMGroup> = emptyList()
    ): MutableList<CVMGroup> {
        // Duplicate nonzero ids were already removed, so only id 0 can collide here, and
        // `associateBy` keeps the last such device.
        val currentByEquipmentId = collectUniqueDevices(currentGroups).associateBy { it.equipmentId }
        return (baseGroups ?: emptyList()).map { group ->
            val devices = (group.userPads ?: emptyList()).map { item ->
                val mapped = mapBaseItem(group, item)
                // Without this copy, rebuilding from a base payload would wipe runtime, screenshot
                // and connection data until the next merges arrived.
                currentByEquipmentId[mapped.equipmentId]?.let { oldDevice ->
                    preserveTransientState(mapped, oldDevice)
                }
                mapped
            }.toMutableList()
            CVMGroup(group.groupName ?: "", devices).apply {
                groupId = group.groupId.legacyInt()
                groupName = group.groupName
                groupPadCount = group.groupPadCount
                // Only an explicit true gives 1; null and false both give 0.
                editable = if (group.defaultFlag == true) 1 else 0
                // `currUserPads` is a separate list that holds the same device objects as
                // `devices`.
                currUserPads = devices.toMutableList()
            }
        }.toMutableList()
    }

    /**
     * Returns counts of applied items, ignored items and devices newly marked stale. A
     * caller-supplied optimistic map is modified: entries are removed when they expire or when the
     * server catches up.
     */
    fun mergeRuntimeStates(
        groups: List<CVMGroup>?,
        states: List<DeviceListV2RuntimeItem>?,
        markMissingStale: Boolean = true,
        optimisticStates: MutableMap<Int, DeviceListV2OptimisticRuntime>? = null,
        now: Long = System.currentTimeMillis(),
        preserveSelectedCacheOnEmpty: Boolean = false,
    ): DeviceListV2MergeResult {
        val devicesByEquipmentId = collectUniqueDevices(groups).associateBy { it.equipmentId }
        val seenEquipmentIds = HashSet<Int>()
        var applied = 0
        var ignored = 0

        states.orEmpty().forEach { state ->
            val equipmentId = state.equipmentId.legacyIntOrNull() ?: return@forEach
            val device = devicesByEquipmentId[equipmentId] ?: return@forEach
            // Recorded before the version checks, so an item that is ignored as older still keeps
            // its device from being marked stale below.
            seenEquipmentIds += equipmentId

            val incomingBindingVersion = state.bindingVersion.version()
            val incomingStatusVersion = state.statusVersion.version()

            // Expired overrides are rolled back before the version comparison, so the device is
            // compared and updated from its pre-optimistic values.
            optimisticStates?.get(equipmentId)?.let { optimistic ->
                if (now >= optimistic.expiresAt) {
                    restoreOptimisticState(device, optimistic)
                    optimisticStates.remove(equipmentId)
                }
            }

            // Binding version decides first, and status version breaks ties. Example: device (3,
            // 10) ignores (3, 9), accepts (3, 10) and accepts (4, 0).
            if (
                incomingBindingVersion < device.bindingVersion ||
                (incomingBindingVersion == device.bindingVersion && incomingStatusVersion < device.statusVersion)
            ) {
                ignored++
                return@forEach
            }

            // An optimistic state stays in effect until the server reports a change past its baseline.
            optimisticStates?.get(equipmentId)?.let { optimistic ->
                val optimisticResolved = incomingBindingVersion != optimistic.bindingVersion ||
                        (!optimistic.requireBindingChange && incomingStatusVersion > optimistic.baselineStatusVersion)
                // Example: optimistic binding 3 with baseline 10. Incoming (3, 10) keeps the
                // override and is ignored, while (3, 11) and (4, 0) resolve it. With
                // `requireBindingChange` set, only a different binding resolves it.
                if (optimisticResolved) {
                    optimisticStates.remove(equipmentId)
                } else {
                    ignored++
                    return@forEach
                }
            }

            // Screenshot, task and connection data belong to the old binding, so they are cleared
            // before the new values are written.
            if (incomingBindingVersion > device.bindingVersion) {
                clearBindingSpecificState(device)
            }

            state.padCode?.let { device.padCode = it }
            device.deviceListV2 = true
            device.bindingVersion = incomingBindingVersion
            device.statusVersion = incomingStatusVersion
            // Nullable fields overwrite only when present. `waitMaintenance`, the versions and the
            // stale flag are always overwritten.
            state.equipmentStatus?.let { device.status = it }
            state.cvmStatus?.let { device.cvmStatus = it }
            device.waitMaintenance = state.waitMaintenance
            device.runtimeUpdatedAt = state.updatedAt.version()
            // A deleted device is shown as stale as well.
            device.stale = state.stale || state.deleted
            device.runtimeStateLoaded = true
            applied++
        }

        var markedStale = 0
        // Skipped when disabled, or when `preserveSelectedCacheOnEmpty` is set and the response
        // has no states; in that case a null or empty reply leaves every device as it was.
        if (markMissingStale && !(preserveSelectedCacheOnEmpty && states.isNullOrEmpty())) {
            devicesByEquipmentId.forEach { (equipmentId, device) ->
                if (equipmentId !in seenEquipmentIds) {
                    // A device whose optimistic override has not expired is left untouched and is
                    // not counted.
                    optimisticStates?.get(equipmentId)?.let { optimistic ->
                        if (now < optimistic.expiresAt) return@forEach
                        restoreOptimisticState(device, optimistic)
                        optimisticStates.remove(equipmentId)
                    }
                    device.stale = true
                    markedStale++
                }
            }
        }
        return DeviceListV2MergeResult(applied, ignored, markedStale)
    }

    /**
     * Rejects updates for another equipment id, another binding, or an older `screenshotVersion`.
     * An equal version is accepted so that URL or expiry changes at that version still apply.
     * Returns whether any stored field actually changed.
     */
    fun mergeScreenshot(device: CloudVM?, screenshot: DeviceListV2Screenshot?): Boolean {
        if (device == null || screenshot == null || !sameDevice(device, screenshot.equipmentId)) return false
        val incomingBindingVersion = screenshot.bindingVersion.version()
        if (incomingBindingVersion != device.bindingVersion) return false
        val incomingVersion = screenshot.screenshotVersion.version()
        if (incomingVersion < device.screenshotVersion) return false
        val incomingUpdatedAt = screenshot.updatedAt.version()
        val changed = incomingVersion != device.screenshotVersion ||
                screenshot.screenshotUrl != device.screenshotLink ||
                screenshot.expireAt != device.screenshotExpireAt ||
                incomingUpdatedAt != device.screenshotUpdatedAt
        device.screenshotVersion = incomingVersion
        device.screenshotLink = screenshot.screenshotUrl
        device.screenshotExpireAt = screenshot.expireAt
        device.screenshotUpdatedAt = incomingUpdatedAt
        return changed
    }

    /**
     * Bumps the refresh token so it is strictly greater than before and at least
     * `responseGeneratedAt`. Example: token 0 with response 1700 gives 1700, and calling again
     * with 1700 gives 1701. Returns false and changes nothing when there is no link, or when the
     * pod type needs no refresh and `forceReload` is off.
     */
    fun markFixedUrlScreenshotRefresh(
        device: CloudVM,
        responseGeneratedAt: Long,
        forceReload: Boolean = false
    ): Boolean {
        val link = device.screenshotLink
        if (link.isNullOrBlank() || !(forceReload || device.isLingYiPod || device.isKyyPod)) return false
        // Checking for `MAX_VALUE` stops the +1 from overflowing; a saturated token stays at
        // `MAX_VALUE`.
        val previousToken = when {
            device.screenshotRefreshToken != Long.MAX_VALUE -> device.screenshotRefreshToken + 1L
            else -> Long.MAX_VALUE
        }
        // Held at 1 or above so that `screenshotLoadUrl`, which ignores tokens of 0 or less,
        // always sees the bump.
        device.screenshotRefreshToken = max(responseGeneratedAt, previousToken.coerceAtLeast(1L))
        return true
    }

    fun screenshotLoadUrl(device: CloudVM): String? {
        val link = device.screenshotLink ?: return null
        // In these cases the stored link is used unchanged, with no cache-buster.
        if (
            (device.deviceListV2 && (device.isBaiduPod || device.isLingYiPod)) ||
            device.screenshotRefreshToken <= 0L ||
            (!device.isLingYiPod && !device.isKyyPod)
        ) return link
        // Append or replace the "_ts" cache-buster query parameter, keeping any fragment at the end.
        val fragmentIndex = link.indexOf('#')
        val base = if (fragmentIndex >= 0) link.substring(0, fragmentIndex) else link
        val fragment = if (fragmentIndex >= 0) link.substring(fragmentIndex) else ""
        val token = device.screenshotRefreshToken
        // Example: base "a?x=1&_ts=5" with token 9 becomes "a?x=1&_ts=9", and any "#f" fragment is
        // appended back. Every `_ts` occurrence is rewritten.
        val replaced = base.replace(screenshotCacheBusterPattern) { "${it.groupValues[1]}_ts=$token" }
        if (replaced != base) return replaced + fragment
        // Examples with token 9: "a" gives "a?_ts=9", "a?" gives "a?_ts=9", and "a?x=1" gives
        // "a?x=1&_ts=9".
        val separator = when {
            '?' !in base -> "?"
            base.endsWith('?') || base.endsWith('&') -> ""
            else -> "&"
        }
        return "$base${separator}_ts=$token$fragment"
    }

    /**
     * Accepts only a matching id and binding, with an `updatedAt` no older than the last one
     * applied; an equal timestamp is reapplied. Every field is overwritten, so null values in the
     * update clear the device's values.
     */
    fun mergeOperationState(
        device: CloudVM?,
        operationState: DeviceListV2OperationState?
    ): Boolean {
        if (device == null || operationState == null || !sameDevice(device, operationState.equipmentId)) {
            return false
        }
        val version = operationState.updatedAt.version()
        if (
            operationState.bindingVersion.version() != device.bindingVersion ||
            version < device.operationStateUpdatedAt
        ) {
            return false
        }
        device.taskStatus = operationState.taskStatus
        device.taskContent = operationState.taskContent
        device.taskResult = operationState.taskResult
        device.startupErrorMsg = operationState.startupErrorMsg
        device.hasScheduledRebootTask = operationState.hasScheduledRebootTask ?: false
        device.lastBackupTime = operationState.lastBackupTime?.toString()
        device.monthTransferSwitch = operationState.monthTransferSwitch
        device.operationStateUpdatedAt = version
        return true
    }

    /**
     * Checks only the id and binding, with no timestamp ordering, so the last accepted call wins.
     * Null addresses overwrite existing ones.
     */
    fun mergeConnectionInfo(
        device: CloudVM?,
        connectionInfo: DeviceListV2ConnectionInfo?
    ): Boolean {
        if (device == null || connectionInfo == null || !sameDevice(device, connectionInfo.equipmentId)) {
            return false
        }
        if (connectionInfo.bindingVersion.version() != device.bindingVersion) return false
        device.padIp = connectionInfo.padIp
        device.publicIp = connectionInfo.publicIp
        device.sslPublicIp = connectionInfo.sslPublicIp
        device.connectionLoaded = true
        return true
    }

    /**
     * A new device starts stale and not runtime-loaded; `mergeRuntimeStates` clears those flags
     * once a runtime item arrives. The item's own `groupId` takes precedence over the group's.
     */
    private fun mapBaseItem(
        group: DeviceListV2Group,
        item: DeviceListV2BaseItem
    ): CloudVM {
        return CloudVM().apply {
            deviceListV2 = true
            stale = true
            runtimeStateLoaded = false
            equipmentId = item.equipmentId.legacyInt()
            sort = item.sort
            padCode = item.padCode
            groupId = (item.groupId ?: group.groupId)?.toString()
            groupName = group.groupName
            padName = item.padName
            supplierType = item.supplierType
            goodId = item.goodId
            goodName = item.goodName
            // A missing config id becomes -1 and a missing expiration timestamp becomes 0, while
            // the string forms stay null.
            configId = item.configId ?: -1
            configCode = item.configCode
            androidVersion = item.androidVersion
            androidVersionAvatar = item.androidVersionAvatar
            dcName = item.dcName
            signExpirationTimeTamp = item.signExpirationTime ?: 0L
            signExpirationTime = item.signExpirationTime?.toString()
            authorizedUserId = item.authorizedUserId?.toString()
            authorizedExpirationTimeTamp = item.authorizedExpirationTime ?: 0L
            authorizedExpirationTime = item.authorizedExpirationTime?.toString()
            authorizeType = item.authorizeType ?: 0
        }
    }

    /**
     * Base fields come from the new payload. Runtime, screenshot, operation and connection data,
     * the selection and the index are taken from the old device.
     */
    private fun preserveTransientState(target: CloudVM, source: CloudVM) {
        target.bindingVersion = source.bindingVersion
        target.statusVersion = source.statusVersion
        target.status = source.status
        target.cvmStatus = source.cvmStatus
        target.waitMaintenance = source.waitMaintenance
        target.runtimeUpdatedAt = source.runtimeUpdatedAt
        target.stale = source.stale
        target.runtimeStateLoaded = source.runtimeStateLoaded
        target.screenshotLink = source.screenshotLink
        target.screenshotVersion = source.screenshotVersion
        target.screenshotExpireAt = source.screenshotExpireAt
        target.screenshotUpdatedAt = source.screenshotUpdatedAt
        target.screenshotRefreshToken = source.screenshotRefreshToken
        target.taskId = source.taskId
        target.taskType = source.taskType
        target.taskStatus = source.taskStatus
        target.taskContent = source.taskContent
        target.taskResult = source.taskResult
        target.startupErrorMsg = source.startupErrorMsg
        target.hasScheduledRebootTask = source.hasScheduledRebootTask
        target.lastBackupTime = source.lastBackupTime
        target.monthTransferSwitch = source.monthTransferSwitch
        target.operationStateUpdatedAt = source.operationStateUpdatedAt
        target.padIp = source.padIp
        target.padSn = source.padSn
        target.deviceIp = source.deviceIp
        target.publicIp = source.publicIp
        target.sslPublicIp = source.sslPublicIp
        target.token = source.token
        target.connectionLoaded = source.connectionLoaded
        target.fileId = source.fileId
        target.bootTime = source.bootTime
        target.startupTime = source.startupTime
        target.createTime = source.createTime
        target.maintainContent = source.maintainContent
        target.isSelected = source.isSelected
        target.index = source.index
    }

    /**
     * Returns nothing when the request was not accepted. Otherwise it returns the non-empty
     * requested codes, narrowed to those in `executeList` when that list is given. Example:
     * requested [a, b, b], executed [b, c] gives {b}; a null `executeList` gives {a, b}.
     */
    fun resolveExecutedPadCodes(
        accepted: Boolean,
        requestedPadCodes: List<String>,
        executeList: List<String>?
    ): Set<String> {
        if (!accepted) return emptySet()
        val requested = requestedPadCodes.filter { it.isNotEmpty() }.distinct()
        return executeList?.filter { it.isNotEmpty() }?.toHashSet()?.let { executed ->
            requested.filter(executed::contains).toSet()
        } ?: requested.toSet()
    }

    /**
     * Status, cvmStatus and versions are not reset, because `mergeRuntimeStates` overwrites them
     * right after calling this.
     */
    private fun clearBindingSpecificState(device: CloudVM) {
        device.screenshotLink = null
        device.screenshotVersion = 0L
        device.screenshotExpireAt = null
        device.screenshotUpdatedAt = 0L
        device.screenshotRefreshToken = 0L
        device.taskId = null
        device.taskType = null
        device.taskStatus = null
        device.taskContent = null
        device.taskResult = null
        device.startupErrorMsg = null
        device.hasScheduledRebootTask = false
        device.lastBackupTime = null
        device.monthTransferSwitch = null
        device.operationStateUpdatedAt = 0L
        device.startupTime = null
        device.padIp = null
        device.padSn = null
        device.deviceIp = null
        device.publicIp = null
        device.sslPublicIp = null
        device.token = null
        device.connectionLoaded = false
    }

    /**
     * Puts back the values the override replaced.
     */
    private fun restoreOptimisticState(
        device: CloudVM,
        optimistic: DeviceListV2OptimisticRuntime
    ) {
        device.status = optimistic.previousEquipmentStatus
        device.cvmStatus = optimistic.previousCvmStatus
        device.stale = optimistic.previousStale
    }

    /**
     * A null or out-of-range id becomes null and so never equals the device's id.
     */
    private fun sameDevice(device: CloudVM, equipmentId: Long?): Boolean =
        equipmentId?.legacyIntOrNull() == device.equipmentId

    /**
     * Null and negative values both become 0, so a missing version never outranks a stored one.
     */
    private fun Long?.version(): Long = this?.coerceAtLeast(0L) ?: 0L

    /**
     * Null and out-of-range values map to 0.
     */
    private fun Long?.legacyInt(): Int = legacyIntOrNull() ?: 0

    private fun Long?.legacyIntOrNull(): Int? =
        this?.takeIf { it in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong() }?.toInt()

    /**
     * The captured '?' or '&' is written back by the replacement, and the value runs up to the
     * next '&' or '#'.
     */
    private val screenshotCacheBusterPattern = Regex("([?&])_ts=[^&#]*")
}
