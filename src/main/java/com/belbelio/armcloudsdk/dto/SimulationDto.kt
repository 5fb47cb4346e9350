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
) {
    /** The engine form: message key, its JSON data, action, int data (a key code) and input text. */
    constructor(keyAlias: String = "", dataAlias: String = "", actionAlias: Int = 0, intDataAlias: Int = 0, inputTxtAlias: String = "") :
        this(action = actionAlias, keyCode = intDataAlias, touchType = keyAlias, text = inputTxtAlias, content = dataAlias)

    /** The Volcano engine form of the same message. */
    constructor(action: Int = 0, moduleType: String = "", dataAlias: String = "", key: Int = 0, text: String = "") :
        this(action = action, keyCode = key, touchType = moduleType, text = text, content = dataAlias)

    /** The Volcano view form of an input or clipboard message: action code (a key code) and key down or up. */
    constructor(type: String = "", actionCode: Int = 0, isDown: Int = 0, text: String = "") :
        this(action = isDown, keyCode = actionCode, touchType = type, text = text)

    /** The view form: a gesture with its pointers and canvas size, or an input or clipboard message. */
    constructor(
        pointerCount: Int = 0, pointerProperties: Array<MotionEvent.PointerProperties?> = arrayOf(),
        pointCoords: Array<MotionEvent.PointerCoords?> = arrayOf(), screenWidth: Int = 0, screenHeight: Int = 0,
        action: Int = 0, type: String = "", keyCode: Int = 0, clipboardText: String = "", isVertical: Boolean = false,
    ) : this(
        pointerCount, pointerProperties.requireNoNulls(), pointCoords.requireNoNulls(), screenWidth, screenHeight,
        action, keyCode, type, clipboardText, "", isVertical
    )
}
