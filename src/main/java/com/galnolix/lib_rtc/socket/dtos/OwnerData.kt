/*
 * Owner payload carrying a User list, each entry one userId.
 */
package com.galnolix.lib_rtc.socket.dtos

data class OwnerData(
    val users: List<User>
)
