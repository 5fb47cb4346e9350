/*
 * Holds a room token, room code and app id as one immutable value, and each getter returns its
 * field unchanged.
 */
package com.belbelio.armcloudsdk.dto

data class VolcanoRtcRomDto(
    val roomToken: String,
    val roomCode: String,
    val appId: String
){
    fun getRoomCodeCopy():String{
        return  roomCode
    }
    fun getRoomTokenCopy():String{
        return  roomToken
    }
    fun getAppIdCopy():String{
        return  appId
    }
}
