/*
 * Converts RGBA or ABGR byte arrays into WebRTC I420 buffers, packed I420 or NV21 byte arrays and
 * Android bitmaps, and writes bitmaps to image files. Each method that returns an I420Buffer
 * allocates direct Y, U and V planes. It fills them either through YuvHelper.ABGRToI420 or with
 * per-pixel arithmetic in Kotlin, then wraps them in a JavaI420Buffer. Saving runs the other way:
 * saveI420BufferToBitmapFile joins the three planes, decodes them pixel by pixel into an ARGB_8888
 * bitmap and writes it as PNG. The object holds no state, so calls are independent.
 */
package com.galnolix.lib_rtc.utils

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import org.webrtc.JavaI420Buffer
import org.webrtc.VideoFrame.I420Buffer
import org.webrtc.YuvHelper

object ConversionUtil {
    /**
     * Writes the bitmap as lossless PNG; an IOException is only printed, so the caller cannot tell
     * whether the file was written.
     */
    private fun saveBitmapToFile(bitmap: Bitmap, file: File) {
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true only when compress and flush finish without an IOException; a null bitmap or
     * file returns false before any file is opened, while a null format throws a
     * NullPointerException at the !! below.
     */
    fun saveBitmapToFile(
        bitmap: Bitmap?,
        file: File?,
        format: CompressFormat?
    ): Boolean {
        if (bitmap == null || file == null) {
            return false
        }
        var result = false
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            bitmap.compress(format!!, 100, fos)
            fos.flush()
            result = true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The stream is closed in finally so that a failed compress or flush still releases
            // the file handle.
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Produces one packed I420 array laid out as the full Y plane, then U, then V. For 4x2 input,
     * Y takes 8 bytes, U and V take 2 each, and V starts at 8 * 5 / 4 = 10, right after U.
     */
    private fun ARGBToI420(data: ByteArray, width: Int, height: Int): ByteArray {
        val nv = ByteArray(width * height)
        val u = ByteArray(width * height / 4)
        val v = ByteArray(width * height / 4)
        // Wrapping the arrays lets the converter write straight into nv, u and v, which are then
        // copied into yuv below.
        YuvHelper.ABGRToI420(
            byte2Byffer(data),
            width * 4,
            byte2Byffer(nv),
            width,
            byte2Byffer(u),
            (width + 1) / 2,
            byte2Byffer(v),
            (width + 1) / 2,
            width,
            height
        )
        val yuv = ByteArray(width * height * 3 / 2)
        System.arraycopy(nv, 0, yuv, 0, nv.size)
        System.arraycopy(u, 0, yuv, nv.size, u.size)
        System.arraycopy(v, 0, yuv, nv.size * 5 / 4, v.size)
        return yuv
    }

    private fun byte2Byffer(data: ByteArray): ByteBuffer {
        return ByteBuffer.wrap(data)
    }

    /**
     * put consumes each source from its position to its limit, so the result is Y, U and V back to
     * back with no row padding; flip sets the limit to the total written and the position to 0 for
     * the reader.
     */
    private fun combineYUVData(
        yData: ByteBuffer,
        uData: ByteBuffer,
        vData: ByteBuffer
    ): ByteBuffer {
        // 计算总数据大小
        val totalSize = yData.remaining() + uData.remaining() + vData.remaining()

        // 创建一个新的字节缓冲区，用于存储拼接后的 YUV 数据
        val yuvData = ByteBuffer.allocate(totalSize)

        // 将 Y、U 和 V 数据依次放入拼接后的 YUV 数据中
        yuvData.put(yData)
        yuvData.put(uData)
        yuvData.put(vData)

        // 重置 yuvData 的指针位置
        yuvData.flip()
        return yuvData
    }

    /**
     * Expects yuvData to be a packed I420 layout: Y rows of width bytes, then U and V planes of
     * chromaWidth by (height + 1) / 2. For width 5 and height 3, U starts at 15 and V at 15 + 3 *
     * 2 = 21.
     */
    private fun createBitmapFromYUV(yuvData: ByteBuffer, width: Int, height: Int): Bitmap {
        // 创建一个空白的 Bitmap 对象
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // 将 YUV 数据拷贝到 Bitmap 中
        val chromaWidth = (width + 1) / 2
        val uStart = width * height
        val vStart = uStart + chromaWidth * ((height + 1) / 2)
        val pixels = IntArray(width * height)
        for (i in 0 until height) {
            for (j in 0 until width) {
                // Each 2x2 block of luma pixels shares one chroma sample; pixel (2, 4) in a 5-wide
                // frame reads chroma index 1 * 3 + 2 = 5.
                val c = (i / 2) * chromaWidth + j / 2
                // Fixed-point conversion scaled by 256, with +128 for rounding before shr 8. Y 16
                // with U and V at 128 gives 0 for all channels. Y 235 gives (298 * 219 + 128) shr
                // 8 = 255.
                val y = 298 * ((yuvData.get(i * width + j).toInt() and 0xFF) - 16)
                val u = (yuvData.get(uStart + c).toInt() and 0xFF) - 128
                val v = (yuvData.get(vStart + c).toInt() and 0xFF) - 128
                // Each channel is clamped to 0..255 so that the shifts into the ARGB int cannot
                // spill into neighbouring bytes.
                val r = Math.max(0, Math.min(255, (y + 409 * v + 128) shr 8))
                val g = Math.max(0, Math.min(255, (y - 100 * u - 208 * v + 128) shr 8))
                val b = Math.max(0, Math.min(255, (y + 516 * u + 128) shr 8))
                pixels[i * width + j] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
    /**
     * The input is read as 4 bytes per pixel with no row padding, so the row stride is width * 4.
     */
    fun ARGB2I4200(bytes: ByteArray, width: Int, height: Int): I420Buffer? {
        //分配新的内存 给 I420 格式的 ByteBuffer 数据
        val chromaWidth = (width + 1) / 2
        val strideY = width

        // 分配新的内存，用于存储 I420 格式的数据
        val newDataY = ByteBuffer.allocateDirect(strideY * height)
        // For even sizes, width * height / 4 equals the chroma plane size; 640x480 gives 76800 =
        // 320 * 240.
        val newDataU = ByteBuffer.allocateDirect(strideY * height / 4)
        val newDataV = ByteBuffer.allocateDirect(strideY * height / 4)
        val buffers: ByteBuffer =
            ByteBuffer.allocateDirect(bytes.size)
        buffers.put(bytes)
        // put leaves the position at the end of the copied bytes; rewind returns it to 0 before
        // the buffer is handed to the converter.
        buffers.rewind()
        YuvHelper.ABGRToI420(
            buffers, width * 4, newDataY,
            width,
            newDataU,
            chromaWidth,
            newDataV,
            chromaWidth,
            width,
            height
        )
        // The release callback does nothing, so the direct planes are freed only when they become
        // unreachable.
        return JavaI420Buffer.wrap(
            width,
            height,
            newDataY, width, newDataU, chromaWidth, newDataV, chromaWidth,
            Runnable { })
    }

    fun ARGBTOI420(
        bytes: ByteArray,
        width: Int,
        height: Int
    ): I420Buffer? {
        val strideY = width

        // 分配新的内存，用于存储 I420 格式的数据
        val newDataY = ByteBuffer.allocateDirect(strideY * height)
        val newDataU = ByteBuffer.allocateDirect(strideY * height / 4)
        val newDataV = ByteBuffer.allocateDirect(strideY * height / 4)
        val buffers: ByteBuffer =
            ByteBuffer.allocateDirect(bytes.size)
        buffers.put(bytes)
        buffers.rewind()
        YuvHelper.ABGRToI420(
            buffers,
            width * 4,
            newDataY,
            width,
            newDataU,
            (width + 1) / 2,
            newDataV,
            (width + 1) / 2,
            width,
            height
        )
        // Unlike ARGB2I4200, this method resets the planes' positions to 0 before wrapping them.
        newDataY.rewind()
        newDataU.rewind()
        newDataV.rewind()
        return JavaI420Buffer.wrap(
            width, height,
            newDataY, width, newDataU, (width + 1) / 2, newDataV, (width + 1) / 2,
            Runnable { })
    }

    /**
     * Converts with floating-point arithmetic in Kotlin instead of YuvHelper. It reads R, G and B
     * from each 4-byte pixel, expects tightly packed rows and ignores the fourth byte.
     */
    fun convertRGBAtoI420(rgbaData: ByteArray, width: Int, height: Int): I420Buffer? {
        val strideY = width
        val strideU = (width + 1) / 2
        val strideV = strideU
        val chromaHeight = (height + 1) / 2

        val dataY = ByteBuffer.allocateDirect(strideY * height)
        val dataU = ByteBuffer.allocateDirect(chromaHeight * strideU)
        val dataV = ByteBuffer.allocateDirect(chromaHeight * strideV)

        var index = 0
        for (h in 0 until height) {
            for (w in 0 until width) {
                val r = rgbaData[index * 4].toInt() and 0xFF
                val g = rgbaData[index * 4 + 1].toInt() and 0xFF
                val b = rgbaData[index * 4 + 2].toInt() and 0xFF

                // Convert RGB to YUV
                val y = (0.299 * r + 0.587 * g + 0.114 * b).toInt()
                val u = (-0.14713 * r - 0.28886 * g + 0.436 * b + 128).toInt()
                val v = (0.615 * r - 0.51499 * g - 0.10001 * b + 128).toInt()

                // Y value
                dataY.put(y.toByte())

                // U and V value
                if (h % 2 == 0 && w % 2 == 0) {
                    dataU.put(u.toByte())
                    dataV.put(v.toByte())
                }

                index++
            }
        }
        // flip sets each limit to the number of bytes written and the position to 0, so the
        // wrapped planes expose exactly the converted data.
        dataY.flip()
        dataU.flip()
        dataV.flip()
        return JavaI420Buffer.wrap(
            width, height, dataY,
            width, dataU, strideU, dataV, strideU, Runnable { })
    }




    /**
     * stride is the byte length of one source row, for example 2560 for a tightly packed
     * 640-pixel-wide image. It lets padded rows be read, while the output planes stay tightly
     * packed.
     */
    fun createI420BufferFromRGBA(
        rgbArray: ByteArray,
        width: Int,
        height: Int,
        stride: Int
    ): JavaI420Buffer {
        val rgbaBuffer = ByteBuffer.allocateDirect(rgbArray.size)
        rgbaBuffer.put(rgbArray)
        rgbaBuffer.rewind()
        val yPlane = ByteBuffer.allocateDirect(width * height)
        val uPlane = ByteBuffer.allocateDirect((width * height) / 4)
        val vPlane = ByteBuffer.allocateDirect((width * height) / 4)
        YuvHelper.ABGRToI420(
            rgbaBuffer,
            stride,
            yPlane,
            width,
            uPlane,
            (width + 1) / 2,
            vPlane,
            (width + 1) / 2,
            width,
            height
        )
        yPlane.rewind()
        uPlane.rewind()
        vPlane.rewind()
        // The chroma strides given here are width / 2, and the release callback is null.
        return JavaI420Buffer.wrap(
            width, height, yPlane, width, uPlane, width / 2,
            vPlane, width / 2, null
        )
    }

    /**
     * Converts in Kotlin with absolute-index puts, so plane positions never move while they are
     * filled. Source pixels are addressed through strideRgba, which allows padded input rows.
     */
    fun createI420FromRGBA(
        RGBABuffer: ByteArray,
        width: Int,
        height: Int,
        strideRgba: Int
    ): JavaI420Buffer {
        //----- start, 此处代码意义需进一步确认
        val rgbaBuffer = ByteBuffer.allocateDirect(RGBABuffer.size)
        rgbaBuffer.put(RGBABuffer)
        rgbaBuffer.rewind()
        //----- end

        val dstY = ByteBuffer.allocateDirect(width * height)
        val dstU = ByteBuffer.allocateDirect((width * height) / 4)
        val dstV = ByteBuffer.allocateDirect((width * height) / 4)
        // RGBA转I420
        for (y in 0 until height) {
            for (x in 0 until width) {
                // strideRgba steps between rows and 4 bytes step between pixels; the fourth byte
                // of each pixel is never read.
                val offset: Int = y * strideRgba + x * 4
                val r: Int = (RGBABuffer[offset].toInt() and 0xff)
                val g: Int = (RGBABuffer[offset + 1].toInt() and 0xff)
                val b: Int = (RGBABuffer[offset + 2].toInt() and 0xff)
                dstY.put(y * width + x, (0.299 * r + 0.587 * g + 0.114 * b).toInt().toByte())
                // Chroma is sampled from the top-left pixel of each 2x2 block. With width 4, pixel
                // (2, 2) writes chroma index 4 / 2 * 1 + 1 = 3.
                if (y % 2 == 0 && x % 2 == 0) {
                    dstU.put(
                        (width / 2 * (y / 2)) + x / 2,
                        (-0.168736 * r - 0.331264 * g + 0.5 * b + 128).toInt().toByte()
                    )
                    dstV.put(
                        (width / 2 * (y / 2)) + x / 2,
                        (0.5 * r - 0.418688 * g - 0.081312 * b + 128).toInt().toByte()
                    )
                }
            }
        }
        dstY.rewind()
        dstU.rewind()
        dstV.rewind()
        return JavaI420Buffer.wrap(
            width,
            height,
            dstY,
            width,
            dstU,
            width / 2,
            dstV,
            width / 2,
            null
        )
    }

    /**
     * copyPixelsFromBuffer copies the bytes into the bitmap without any conversion, so the array
     * must hold at least width * height * 4 bytes in the bitmap's own pixel byte order.
     */
    fun rgbaToBitmap(rgba: ByteArray?, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba))
        return bitmap
    }

    /**
     * Output is a full Y plane followed by interleaved V,U pairs, one pair per 2x2 block. The
     * input must be tightly packed 4-byte pixels whose fourth byte is ignored.
     */
    fun rgbaToNv21(rgba: ByteArray, width: Int, height: Int): ByteArray {
        val nv21 = ByteArray(width * height + 2 * (width * height / 4))
        var index = 0
        for (i in 0 until height) {
            for (j in 0 until width) {
                val r = rgba[i * width * 4 + j * 4].toInt() and 0xFF
                val g = rgba[i * width * 4 + j * 4 + 1].toInt() and 0xFF
                val b = rgba[i * width * 4 + j * 4 + 2].toInt() and 0xFF

                // Y 分量
                val y = Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16))
                nv21[index++] = y.toByte()

                // UV 分量
                val vIndex = width * height + (i / 2) * width + (j / 2) * 2
                val uIndex = vIndex + 1
                val u = Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128))
                val v = Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) shr 8) + 128))
                nv21[uIndex] = u.toByte()
                nv21[vIndex] = v.toByte()
            }
        }
        return nv21
    }

    /**
     * Because the planes are joined without strides, the decode is correct only when each plane's
     * rows are tightly packed.
     */
    fun saveI420BufferToBitmapFile(
        i420Buffer: I420Buffer,
        file: File
    ) {
        val yBuffer: ByteBuffer = i420Buffer.dataY
        val uBuffer: ByteBuffer = i420Buffer.dataU
        val vBuffer: ByteBuffer = i420Buffer.dataV
        val width: Int = i420Buffer.width
        val height: Int = i420Buffer.height
        val yuvData = combineYUVData(yBuffer, uBuffer, vBuffer)
        val bitmap = createBitmapFromYUV(yuvData, width, height)
        saveBitmapToFile(bitmap, file)
    }
}
