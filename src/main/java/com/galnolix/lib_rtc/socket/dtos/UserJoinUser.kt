package com.galnolix.lib_rtc.socket.dtos

/**
 *  抛出用户状态
 */
data class UserJoinUser(val userId:String)
