/*
 * Immutable holder for a file's download URL, unique id and icon URL.
 */
package com.belbelio.armcloudsdk.dto

data class FileMd5ResponseDto(
    val downloadUrl: String,
    val fileUniqueId: String,
    val iconUrl: String,
)
