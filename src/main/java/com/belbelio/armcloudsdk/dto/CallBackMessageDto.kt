/*
 * Message with type and data strings; typeValue and dataValue return them unchanged.
 */
package com.belbelio.armcloudsdk.dto

data class CallBackMessageDto<T>(
    val type: String,
    val data: String
) {
    val typeValue: String get() = type
    val dataValue: String get() = data
}
