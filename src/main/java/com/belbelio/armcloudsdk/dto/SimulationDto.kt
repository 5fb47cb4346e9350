package com.belbelio.armcloudsdk.dto

import android.view.MotionEvent

/**
 * Generated equals and hashCode compare these arrays by reference, not by their contents.
 */
data class SimulationDto(
    val pointCount: Int = 0,
    val properties: Array<MotionEvent.PointerProperties> = arrayOf(),
    val coords: Array<MotionEvent.PointerCoords> = arrayOf(),
    val widthPixels: Int = 0,
    val heightPixels: Int = 0,
    val action : Int = 0,
    val keyCode: Int = 0,
    val touchType : String = "",
    val text : String = "",
    val content : String = "",
    val isOpenScreenFollowRotation : Boolean = false,
)
