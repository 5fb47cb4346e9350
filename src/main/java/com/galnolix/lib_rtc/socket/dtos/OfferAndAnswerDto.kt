package com.galnolix.lib_rtc.socket.dtos

/**
    offer、answer 事件
 */
data class OfferAndAnswerDto(
    //data.sdp json 字符串中解析
    val sdp: String,

)
