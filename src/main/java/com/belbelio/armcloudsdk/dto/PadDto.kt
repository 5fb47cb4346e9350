package com.belbelio.armcloudsdk.dto

/** One cloud phone of a share-token request. */
data class PadDto(
    val padCode: String,
)
