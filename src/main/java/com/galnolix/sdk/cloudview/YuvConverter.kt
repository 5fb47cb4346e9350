/*
 * Repacks a frame from three separate I420 planes into one tightly packed NV21 array, then turns
 * such an array into an opaque ARGB_8888 bitmap; toBitmap reads the layout convert writes.
 */
package com.galnolix.sdk.cloudview

import android.graphics.Bitmap
import java.nio.ByteBuffer

/**
 * Turns the last remote video frame (I420 planes, each with its own row stride) into NV21 and
 * into a bitmap for the local screenshot.
 */
object YuvConverter {

    fun convert(
        y: ByteBuffer, u: ByteBuffer, v: ByteBuffer,
        yStride: Int, uStride: Int, vStride: Int, width: Int, height: Int
    ): ByteArray {
        // Y takes width*height bytes and each chroma plane ceil(w/2)*ceil(h/2), doubled for the VU
        // pairs: for 5x3 that is 15 + 2*3*2 = 27 bytes.
        val out = ByteArray(width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2))
        var pos = 0
        for (row in 0 until height) {
            // Absolute get by row*stride+col skips each row's padding past width and leaves the
            // buffer's position unchanged.
            for (col in 0 until width) out[pos++] = y.get(row * yStride + col)
        }
        val chromaW = (width + 1) / 2
        val chromaH = (height + 1) / 2
        for (row in 0 until chromaH) {
            for (col in 0 until chromaW) {
                // NV21 stores V before U for each chroma sample, so the pair is written in that
                // order.
                out[pos++] = v.get(row * vStride + col)
                out[pos++] = u.get(row * uStride + col)
            }
        }
        return out
    }

    /** NV21 to an ARGB_8888 bitmap (mode 1, the full-size screenshot, is the only mode). */
    fun toBitmap(bytes: ByteArray, width: Int, height: Int, mode: Int): Bitmap? {
        if (width <= 0 || height <= 0 || bytes.size < width * height * 3 / 2) return null
        val pixels = IntArray(width * height)
        val frame = width * height
        val chromaW = (width + 1) / 2
        for (row in 0 until height) {
            for (col in 0 until width) {
                val yy = (bytes[row * width + col].toInt() and 0xff) - 16
                // Each 2x2 pixel block shares one VU pair: in a 4x2 frame, pixel (1,3) reads V at
                // 8+(0*2+1)*2=10 and U at 11.
                val c = frame + ((row / 2) * chromaW + col / 2) * 2
                val vv = (bytes[c].toInt() and 0xff) - 128
                val uu = (bytes[c + 1].toInt() and 0xff) - 128
                val y1 = 1.164f * yy.coerceAtLeast(0)
                val r = (y1 + 1.596f * vv).toInt().coerceIn(0, 255)
                val g = (y1 - 0.813f * vv - 0.391f * uu).toInt().coerceIn(0, 255)
                val b = (y1 + 2.018f * uu).toInt().coerceIn(0, 255)
                pixels[row * width + col] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
