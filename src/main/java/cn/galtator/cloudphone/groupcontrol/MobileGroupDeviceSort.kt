/*
 * Orders device ids for the group list by the chosen sort type, looking each id up in the devices
 * map; every id must have an entry, since getValue throws NoSuchElementException otherwise.
 */
package cn.galtator.cloudphone.groupcontrol

import cn.galtator.cloudphone.service.vo.DeviceListV2BaseItem
import cn.galtator.cloudphone.util.DeviceNameComparator

internal fun mobileGroupSortedDeviceIds(
    ids: List<Long>,
    devices: Map<Long, DeviceListV2BaseItem>,
    sortType: GroupSortPopup.SortType,
    currentUserId: String?,
): List<Long> = when (sortType) {
    GroupSortPopup.SortType.DEFAULT -> ids
    GroupSortPopup.SortType.DEFAULT_DESC -> ids.reversed()
    // createTime is compared as a string, with null treated as empty so it sorts first when
    // ascending.
    GroupSortPopup.SortType.CREATE_TIME_ASC -> ids.sortedBy { devices.getValue(it).createTime.orEmpty() }
    GroupSortPopup.SortType.CREATE_TIME_DESC -> ids.sortedByDescending { devices.getValue(it).createTime.orEmpty() }
    // Names that are null or blank fall back to equipmentIdLabel of the id.
    GroupSortPopup.SortType.NAME_ASC, GroupSortPopup.SortType.NAME_DESC -> ids.sortedWith { left, right ->
        DeviceNameComparator.compare(
            devices.getValue(left).padName?.takeIf(String::isNotBlank) ?: equipmentIdLabel(left),
            devices.getValue(right).padName?.takeIf(String::isNotBlank) ?: equipmentIdLabel(right),
            sortType == GroupSortPopup.SortType.NAME_ASC,
        )
    }
    GroupSortPopup.SortType.REMAINING_TIME_ASC, GroupSortPopup.SortType.REMAINING_TIME_DESC -> {
        // 当前用户为授权用户时按授权到期时间排序，否则按签约到期时间
        val comparator = compareBy<Long> { id ->
            val device = devices.getValue(id)
            (if (device.authorizedUserId?.toString() == currentUserId) device.authorizedExpirationTime
            else device.signExpirationTime) ?: 0L
        }
        // A missing expiration counts as 0L, so those devices sort first ascending and last
        // descending.
        ids.sortedWith(
            if (sortType == GroupSortPopup.SortType.REMAINING_TIME_DESC) comparator.reversed() else comparator
        )
    }
}
