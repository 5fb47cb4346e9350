package cn.galtator.cloudphone.service.vo

data class EquipmentOperateInfo(
    var operateInfos: List<Any?>? = null,
)
