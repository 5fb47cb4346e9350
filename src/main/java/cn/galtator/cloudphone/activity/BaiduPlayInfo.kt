package cn.galtator.cloudphone.activity

/** The Baidu player's onPlayInfo report: delay in ms and packet loss as text. */
data class BaiduPlayInfo(
    val delayTime: Int? = null,
    val packetsLost: String? = null,
)
