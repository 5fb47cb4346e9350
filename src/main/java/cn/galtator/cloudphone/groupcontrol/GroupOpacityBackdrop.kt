package cn.galtator.cloudphone.groupcontrol

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * Lays the background colour over the picture of [bind]'s source, so the picture shows at the
 * given opacity even where the video surface ignores view alpha.
 */
internal class GroupOpacityBackdrop(context: Context) : View(context) {
    private val paint = Paint()
    private var source: View? = null
    private var opacity = 1f

    fun bind(source: View, backgroundColor: Int) {
        this.source = source
        paint.color = backgroundColor
        invalidate()
    }

    fun setPictureOpacity(value: Float) {
        opacity = value.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (source?.isShown != true || opacity >= 1f) return
        paint.alpha = ((1f - opacity) * 255).toInt()
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}

/** The largest size of the video's aspect that fits the box; an unknown size fills the box. */
internal fun groupVideoFit(width: Int, height: Int, videoWidth: Int, videoHeight: Int): Pair<Int, Int> {
    if (width <= 0 || height <= 0 || videoWidth <= 0 || videoHeight <= 0) return width to height
    val scale = minOf(width.toFloat() / videoWidth, height.toFloat() / videoHeight)
    return (videoWidth * scale).toInt() to (videoHeight * scale).toInt()
}

/** The text shown on the viewport for a failure; blank ones get the general message. */
internal fun groupControlNotice(message: String): String =
    message.trim().ifBlank { "\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5" }

/** Screenshot width asked of the server for a card: the smallest step covering the card, 288 if unmeasured. */
internal fun mobileGroupScreenshotScale(width: Int, height: Int): Int {
    if (width <= 0 || height <= 0) return 288
    return listOf(144, 288, 432, 576).firstOrNull { it >= width } ?: 576
}
