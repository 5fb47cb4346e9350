/*
 * Holds the same three strings as FileMd5ResponseDto, but fileUniqueId comes first, so positional
 * constructor arguments and componentN order differ.
 */
package com.belbelio.armcloudsdk.dto

data class FileUploadDto(
    val fileUniqueId: String,
    val downloadUrl: String,
    val iconUrl: String,
)
