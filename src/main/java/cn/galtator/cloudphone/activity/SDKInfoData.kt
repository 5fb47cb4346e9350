package cn.galtator.cloudphone.activity

/** The LingYi player's onInfo report: the network delay in ms. */
data class SDKInfoData(
    val netDelay: Int = 0,
)
