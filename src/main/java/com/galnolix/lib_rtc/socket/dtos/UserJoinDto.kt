package com.galnolix.lib_rtc.socket.dtos

/**
 *  抛出用户状态
 */
data class UserJoinDto(val data:String,val event:String,val sourceUserId:String)
