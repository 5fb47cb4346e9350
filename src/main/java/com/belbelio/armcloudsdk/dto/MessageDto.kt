/*
 * Immutable message-and-code string pair; the alias getters return msg and code unchanged.
 */
package com.belbelio.armcloudsdk.dto

data class MessageDto(
    val msg: String,
    val code: String,
) {
    val msgAlias: String get() = msg
    val codeAlias: String get() = code
}
