package cn.galtator.cloudphone.service.vo

/** The configurations a device may be upgraded or downgraded to, grouped. */
data class GetUpOrDownEquipmentListResp(
    var list: List<Wrap>? = null,
) {
    data class Wrap(
        var configs: List<UpOrDownGoodsConfigVo>? = null,
    ) {
        data class UpOrDownGoodsConfigVo(
            var configId: Int? = null,
            var configName: String? = null,
            var configBlurb: String? = null,
            var configIconUrl: String? = null,
            var dayAveragePrice: String? = null,
        ) : java.io.Serializable
    }
}
