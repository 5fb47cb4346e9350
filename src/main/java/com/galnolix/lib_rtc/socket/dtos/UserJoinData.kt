/*
 * Join payload wrapping exactly one User, unlike OwnerData's list.
 */
package com.galnolix.lib_rtc.socket.dtos

data class UserJoinData(
    val user: User
)
