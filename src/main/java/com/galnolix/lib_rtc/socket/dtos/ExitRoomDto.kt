package com.galnolix.lib_rtc.socket.dtos

/**
 * 退出房间事件
 */
data class ExitRoomDto(
    //data 数据json 字符串，按结构体解析
    val data: String,
    //事件字符串
    val event: String,
    //发送方用户 id
    val sourceUserId: String,
)
