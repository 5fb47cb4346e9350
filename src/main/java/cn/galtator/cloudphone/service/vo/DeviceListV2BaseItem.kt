package cn.galtator.cloudphone.service.vo

/**
 * 云机列表项
 */
data class DeviceListV2BaseItem(
    val equipmentId: Long? = null,
    val padCode: String? = null,
    val groupId: Long? = null,
    val padName: String? = null,
    val supplierType: String? = null,
    val goodId: Int? = null,
    val goodName: String? = null,
    val configId: Int? = null,
    val configCode: String? = null,
    val androidVersion: String? = null,
    val androidVersionAvatar: String? = null,
    val cloudConfigurationCode: String? = null,
    val changeConfig: Int? = null,
    val dc: String? = null,
    val dcName: String? = null,
    val signExpirationTime: Long? = null,
    val sort: Int? = null,
    val authorizedUserId: Long? = null,
    val authorizedExpirationTime: Long? = null,
    val authorizeType: Int? = null,
    val createTime: String? = null,
    val bindingVersion: Long? = null,
    val equipmentStatus: Int? = null,
    val cvmStatus: Int? = null,
    val stale: Boolean = false,
    val deleted: Boolean = false,
)
