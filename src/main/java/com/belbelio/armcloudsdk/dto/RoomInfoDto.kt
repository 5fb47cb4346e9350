/*
 * Immutable group of four strings: userId, token, padCode and clientType, compared by value.
 */
package com.belbelio.armcloudsdk.dto

data class RoomInfoDto(
    val userId:String,
    val token:String,
    val padCode:String,
    val clientType:String
)
