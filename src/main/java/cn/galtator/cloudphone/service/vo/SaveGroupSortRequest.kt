package cn.galtator.cloudphone.service.vo

data class SaveGroupSortRequest(
    var sortList: List<Any?>? = null,
)
