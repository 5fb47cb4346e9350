package cn.galtator.cloudphone.service.vo

/** The order of the user's groups. */
data class SaveGroupSortRequest(
    var sortList: List<SortItem>? = null,
)

/** A group and its place in the order. */
data class SortItem(
    var groupId: Int,
    var sort: Int,
)
