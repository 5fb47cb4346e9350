/*
 * Holds one clipboard text as content; equality compares that string.
 */
package com.belbelio.armcloudsdk.dto

data class ClipBoardDto(
    val content:String
)
