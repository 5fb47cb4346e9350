/*
 * Immutable pair of an on/off flag and an options string.
 */
package com.belbelio.armcloudsdk.dto

data class RequestOptionsDto(
    val isOpen: Boolean,
    val requestOptions: String
) {
    /**
     * These getters are aliases only; each returns a constructor value unchanged.
     */
    val isOpenAlt: Boolean get() = isOpen
    val requestOptionsAlt: String get() = requestOptions
    val isOpenValue: Boolean get() = isOpen
    val dataValue: String get() = requestOptions
}
