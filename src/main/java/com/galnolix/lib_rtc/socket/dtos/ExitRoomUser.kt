/*
 * Identifies a user by userId inside an exit room payload.
 */
package com.galnolix.lib_rtc.socket.dtos

data class ExitRoomUser(
    val userId: String
)
