package cn.galtator.cloudphone.adapter

import android.graphics.Bitmap
import android.graphics.Matrix

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Fits a device screenshot to a portrait preview card: with [rotateLandscape], a landscape
 * screenshot (a device showing a landscape app) is turned a quarter clockwise so it fills the card
 * upright; a portrait screenshot passes unchanged.
 */
class HomeScreenshotTransformation(private val rotateLandscape: Boolean) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (!rotateLandscape || toTransform.width <= toTransform.height) return toTransform
        val matrix = Matrix().apply { postRotate(90f) }
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$rotateLandscape".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is HomeScreenshotTransformation && other.rotateLandscape == rotateLandscape

    override fun hashCode(): Int = ID.hashCode() * 31 + rotateLandscape.hashCode()

    private companion object {
        const val ID = "cn.galtator.cloudphone.adapter.HomeScreenshotTransformation"
    }
}
