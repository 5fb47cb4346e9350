/*
 * Exit room payload that wraps exactly one ExitRoomUser under user.
 */
package com.galnolix.lib_rtc.socket.dtos

data class ExitRoomData(
    val user: ExitRoomUser
)
