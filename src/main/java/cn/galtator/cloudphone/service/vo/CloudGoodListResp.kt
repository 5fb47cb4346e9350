/*
 * Holds a goods-list response: configs (read from JSON key "configs" or "local"), recommendations,
 * a good id and an avatar.
 */
package cn.galtator.cloudphone.service.vo

import com.google.gson.annotations.SerializedName

data class CloudGoodListResp(
    @SerializedName(value = "configs", alternate = ["local"])
    val configs: List<Config>?,
    val recommend: List<Config>?,
    val goodId: Int?,
    val androidVersionAvatar: String?
)
