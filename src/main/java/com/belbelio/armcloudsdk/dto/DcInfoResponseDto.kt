/*
 * Holds dcName plus the ossEndpoint and ossEndpointInternal strings, compared by value.
 */
package com.belbelio.armcloudsdk.dto

data class DcInfoResponseDto(
    val dcName:String,
    val ossEndpoint:String,
    val ossEndpointInternal:String
)
