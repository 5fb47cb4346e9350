/*
 * An integer expire time and a list of pad codes whose entries may be null.
 */
package cn.galtator.cloudphone.service.vo

data class LingYiAccessReq(
    var expireTime: Int? = null,
    var padCodes: List<String?>? = null,
)
