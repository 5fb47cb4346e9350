/*
 * User identified by userId, shared by OwnerData and UserJoinData payloads.
 */
package com.galnolix.lib_rtc.socket.dtos

data class User(
    val userId: String
)
