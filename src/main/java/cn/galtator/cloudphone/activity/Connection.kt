package cn.galtator.cloudphone.activity

/** Where a stream screen's connection stands, as [RenderState] tracks it. */
enum class Connection {
    INVALID,
    CONNECTING,
    CONNECTED,
    CONNECT_FAILED,
}
