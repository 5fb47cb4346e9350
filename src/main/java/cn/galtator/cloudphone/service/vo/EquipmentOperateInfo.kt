package cn.galtator.cloudphone.service.vo

/** Which operations a device offers now, one entry per operation type. */
data class EquipmentOperateInfo(
    var operateInfos: List<OperateInfo?>? = null,
) {
    /** [opType] is the operation's name; [opTip] / [clickToast] explain why it can't be used. */
    data class OperateInfo(
        var opType: String? = null,
        var canShow: Boolean? = null,
        var canClick: Boolean? = null,
        var opTip: String? = null,
        var clickToast: String? = null,
    )
}
