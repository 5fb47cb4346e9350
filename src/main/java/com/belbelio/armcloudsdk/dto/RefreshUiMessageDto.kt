/*
 * Immutable record of width, height, an orientation flag and a refresh type; the alias getters
 * return isVertical and refreshUiType unchanged.
 */
package com.belbelio.armcloudsdk.dto

data class RefreshUiMessageDto(
    val height: Int,
    val isVertical: Boolean,
    val refreshUiType: String,
    val width: Int,
) {
    val isVerticalAlias: Boolean get() = isVertical
    val refreshUiTypeAlias: String get() = refreshUiType
}
