/*
 * Reassignable holder for nullable bytes plus width and height; the generated equals compares the
 * array by reference, not by contents.
 */
package com.belbelio.armcloudsdk.dto

data class RemoteVideoInfoDto(
    var byteArray: ByteArray?,
    var width: Int,
    var height: Int
)
