package com.belbelio.armcloudsdk.dto

/**
 * Keeps the options as one unparsed String next to the isOpen flag. Neither may be null.
 */
data class RequestOptionsDto(
    val isOpen: Boolean,
    val requestOptions: String
)
