package com.galnolix.lib_rtc.socket.dtos

/**
 * socket 发送消息实体类
 */
data class SendMsgDto(
    //data 数据json 字符串，按结构体解析
    var data: String,
    //事件字符串
    var event: String,
    //目标用户 id 列表
    var targetUserIds: List<String>
)
