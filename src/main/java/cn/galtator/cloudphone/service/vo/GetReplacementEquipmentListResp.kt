package cn.galtator.cloudphone.service.vo

/** The device types a device may be changed to. */
data class GetReplacementEquipmentListResp(
    var list: List<Item>? = null,
) {
    data class Item(
        var goodId: Int? = null,
        var goodName: String? = null,
        var configId: Int? = null,
        var configName: String? = null,
        var configIconUrl: String? = null,
    )
}
