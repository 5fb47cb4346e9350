/*
 * Wraps a code with from and to strings; the three getters return them unchanged.
 */
package com.belbelio.armcloudsdk.dto

data class VideoStreamProfileChangeDto(
    val code : Int,
    val from : String,
    val to : String,
) {
    val codeValue: Int get() = code
    val fromValue: String get() = from
    val toValue: String get() = to
}
