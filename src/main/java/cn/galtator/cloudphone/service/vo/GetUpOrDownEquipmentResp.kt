/*
 * A device's current config name, icon and daily average price, with its pad code and provider
 * type; it is Serializable for Java serialization.
 */
package cn.galtator.cloudphone.service.vo

data class GetUpOrDownEquipmentResp(
    var configIconUrl: String? = null,
    var configName: String? = null,
    var dayAveragePrice: String? = null,
    var padCode: String? = null,
    var serviceProviderType: Int? = null,
) : java.io.Serializable
