/*
 * Holds a buy flag, three subscript tip texts, an expiration time and two capacity strings, all
 * nullable.
 */
package cn.galtator.cloudphone.service.vo

data class StorageResponse(
    var buyFlag: Boolean? = null,
    var subscriptTips: String? = null,
    var expansionSubscriptTips: String? = null,
    var renewSubscriptTips: String? = null,
    var expirationTime: String? = null,
    var storageCapacityText: String? = null,
    var storageCapacity_2: String? = null,
)
