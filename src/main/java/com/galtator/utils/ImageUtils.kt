/*
 * Loads a URL into an ImageView through GlideUtils, without placeholder images.
 */
package com.galtator.utils

import android.widget.ImageView

object ImageUtils {

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        GlideUtils.load(imageView, url)
    }
}
