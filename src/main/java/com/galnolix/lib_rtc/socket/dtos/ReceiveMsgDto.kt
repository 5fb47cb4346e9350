package com.galnolix.lib_rtc.socket.dtos

/**
 * socket 消息实体类
 */
data class ReceiveMsgDto(
    //data 数据json 字符串，按结构体解析
    val data: String,
    //事件字符串
    val event: String,
    //发送方用户 id
    val sourceUserId: String
)
