/*
 * An access key and a secret key for one pad code, with a long expire time.
 */
package cn.galtator.cloudphone.service.vo

data class LingYiKeyBean(
    var accessKey: String? = null,
    var accessSecretKey: String? = null,
    var padCode: String? = null,
    var expireTime: Long? = null,
)
