// Stand-in for the slider-captcha widget's puzzle view (a captcha demo library the app copied in;
// not served): the background picture with the puzzle piece on it and a slider under it. Moving
// the slider moves the piece; letting go reports where the piece stands, in the picture's pixels.
package com.example.verificationcodedemo.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

class DragImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val picture = FrameLayout(context)
    private val background = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
    private val piece = ImageView(context)
    private val slider = SeekBar(context).apply { max = SLIDER_MAX }

    private var pictureWidth = 0
    private var pieceWidth = 0
    private var listener: ((Float) -> Unit)? = null

    /** Where the piece stands now, in the picture's pixels from its left edge. */
    var pieceX: Float = 0f
        private set

    init {
        orientation = VERTICAL
        picture.addView(background, FrameLayout.LayoutParams(-1, -2))
        picture.addView(piece, FrameLayout.LayoutParams(-2, -2, Gravity.START or Gravity.TOP))
        addView(picture, LayoutParams(-1, -2))
        addView(slider, LayoutParams(-1, -2))
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                moveTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                release()
            }
        })
    }

    /** Shows a new puzzle and puts the slider back to the start. */
    fun setUp(backgroundBitmap: Bitmap, pieceBitmap: Bitmap) {
        pictureWidth = backgroundBitmap.width
        pieceWidth = pieceBitmap.width
        background.setImageBitmap(backgroundBitmap)
        piece.setImageBitmap(pieceBitmap)
        reset()
    }

    /** Called with the piece's x when the user lets go of the slider. */
    fun setDragListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    fun reset() {
        slider.isEnabled = true
        slider.progress = 0
        moveTo(0)
    }

    /** Slides to [x] (picture pixels) and lets go, as a finger would. */
    fun dragTo(x: Float) {
        val travel = (pictureWidth - pieceWidth).coerceAtLeast(1)
        slider.progress = (x / travel * SLIDER_MAX).toInt().coerceIn(0, SLIDER_MAX)
        pieceX = x.coerceIn(0f, travel.toFloat())
        release()
    }

    private fun moveTo(progress: Int) {
        val travel = (pictureWidth - pieceWidth).coerceAtLeast(0)
        pieceX = travel * progress / SLIDER_MAX.toFloat()
        val shown = background.width
        val scale = if (pictureWidth > 0 && shown > 0) shown / pictureWidth.toFloat() else 1f
        piece.translationX = pieceX * scale
    }

    private fun release() {
        slider.isEnabled = false
        listener?.invoke(pieceX)
    }

    private companion object {
        const val SLIDER_MAX = 1000
    }
}
