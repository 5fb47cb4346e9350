/*
 * Immutable key-and-data string pair; the alias getters return key and data unchanged.
 */
package com.belbelio.armcloudsdk.dto

data class MessageReceivedDto(
    val key: String,
    val data: String,
) {
    val keyAlias: String get() = key
    val dataAlias: String get() = data
}
