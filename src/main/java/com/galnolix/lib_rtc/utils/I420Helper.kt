/*
 * Converts RGBA frames of one size into I420 buffers and reuses its direct buffers across calls.
 * init must run before rgbaToI420, and it reallocates only when the size changes. The returned
 * JavaI420Buffer wraps the helper's own planes, so the next call overwrites the data of the
 * previous frame.
 */
package com.galnolix.lib_rtc.utils

import java.nio.ByteBuffer
import org.webrtc.JavaI420Buffer
import org.webrtc.YuvHelper

class I420Helper {
    private var rgbaBuffer: ByteBuffer? = null
    private var yPlane: ByteBuffer? = null
    private var uPlane: ByteBuffer? = null
    private var vPlane: ByteBuffer? = null
    private var width = 0
    private var height = 0

    fun init(width: Int, height: Int) {
        // The fields start at 0, so the first call with a nonzero size always allocates.
        if (this.width == width && this.height == height) {
            return
        }
        this.width = width
        this.height = height
        rgbaBuffer = ByteBuffer.allocateDirect(width * height * 4)
        yPlane = ByteBuffer.allocateDirect(width * height)
        // Chroma planes round odd sizes up; 5x3 gives 3 * 2 = 6 bytes per plane.
        uPlane = ByteBuffer.allocateDirect(((width + 1) / 2) * ((height + 1) / 2))
        vPlane = ByteBuffer.allocateDirect(((width + 1) / 2) * ((height + 1) / 2))
    }

    fun rgbaToI420(rgbArray: ByteArray): JavaI420Buffer {
        rgbaBuffer?.clear()
        // The array must fit the width * height * 4 bytes allocated by init; a longer array makes
        // put throw BufferOverflowException.
        rgbaBuffer?.put(rgbArray)
        rgbaBuffer?.rewind()
        yPlane?.clear()
        uPlane?.clear()
        vPlane?.clear()
        YuvHelper.ABGRToI420(
            rgbaBuffer,
            width * 4,
            yPlane,
            width,
            uPlane,
            (width + 1) / 2,
            vPlane,
            (width + 1) / 2,
            width,
            height
        )
        yPlane?.rewind()
        uPlane?.rewind()
        vPlane?.rewind()
        return JavaI420Buffer.wrap(
            width,
            height,
            yPlane,
            width,
            uPlane,
            (width + 1) / 2,
            vPlane,
            (width + 1) / 2,
            null
        )
    }
}
