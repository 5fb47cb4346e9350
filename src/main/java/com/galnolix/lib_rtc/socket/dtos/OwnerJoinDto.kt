package com.galnolix.lib_rtc.socket.dtos

/**
 * 主人在线事件
 */
data class OwnerJoinDto(
    //data  数据json 字符串，按结构体解析
    val data: String,
    //事件字符串
    val event: String,
    //发送方用户 id
    val sourceUserId: String,
)
