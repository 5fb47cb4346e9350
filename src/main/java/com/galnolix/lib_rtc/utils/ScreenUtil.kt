/*
 * Maps touch pointer coordinates from a source surface to a destination size. The constructor
 * fixes per-axis scale factors once, and convertCoordinates scales each pointer in place and then
 * rotates by 90 degrees for portrait with rotation.
 */
package com.galnolix.lib_rtc.utils

import android.view.MotionEvent

class ScreenUtil(
    srcWidth: Int,
    srcHeight: Int,
    dstWidth: Int,
    dstHeight: Int,
    isLandscape: Boolean,
    rotate: Boolean
) {
    private var scaleWidth: Float
    private var scaleHeight: Float

    init {
        // Portrait with rotation swaps the destination axes, so src 1080x1920 mapped to dst
        // 1920x1080 gives both scales 1.0.
        if (!isLandscape && rotate) {
            scaleWidth = dstHeight / srcWidth.toFloat()
            scaleHeight = dstWidth / srcHeight.toFloat()
        } else {
            scaleWidth = dstWidth / srcWidth.toFloat()
            scaleHeight = dstHeight / srcHeight.toFloat()
        }
    }

    fun convertCoordinates(
        coords: Array<MotionEvent.PointerCoords>,
        isLandscape: Boolean,
        height: Int,
        rotate: Boolean
    ): Array<MotionEvent.PointerCoords> {
        for (coor in coords) {
            coor?.run {
                x *= scaleWidth
            }
            coor.y *= scaleHeight
        }
        return if (!isLandscape && rotate) {
            rotateCoordinates(coords, height)
        } else coords
    }

    /**
     * 按给定高度将坐标旋转90度
     */
    fun rotateCoordinates(
        coords: Array<MotionEvent.PointerCoords>, height: Int
    ): Array<MotionEvent.PointerCoords> {
        for (coor in coords) {
            // Old x is saved before being overwritten, so (x, y) becomes (y, height - x).
            val tmpX: Float = coor?.x!!
            coor?.run {
                coor.x = coor.y
            }
            coor.y = height - tmpX
        }
        return coords
    }
}
