package cn.galtator.cloudphone.service.vo

/** The zones a device may move to. */
data class ZoneListResp(
    var zoneList: List<Node>? = null,
) {
    /** One zone: [inventory] is its stock level. */
    data class Node(
        var dc: String? = null,
        var dcName: String? = null,
        var inventory: Int? = null,
    ) : java.io.Serializable
}
