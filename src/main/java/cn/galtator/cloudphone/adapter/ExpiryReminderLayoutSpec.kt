/*
 * Holds the sizes, paddings, margins and text sizes for laying out the expiry reminder view.
 */
package cn.galtator.cloudphone.adapter

internal data class ExpiryReminderLayoutSpec(
    val height: Int,
    val paddingStart: Int,
    val paddingVertical: Int,
    val paddingEnd: Int,
    val closeSize: Int,
    val closePadding: Int,
    val titleSize: Float,
    val timeSize: Float,
    val timeTopMargin: Int,
    val buttonHeight: Int,
    val buttonTopMargin: Int,
    val buttonTextSize: Float
)
