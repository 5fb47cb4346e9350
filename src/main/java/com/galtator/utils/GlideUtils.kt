package com.galtator.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtils {

    /** Loads [url] into [imageView]; the placeholder and error images apply when not 0. */
    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, url: String?, placeholderRes: Int = 0, errorRes: Int = 0) {
        var request = Glide.with(imageView).load(url)
        if (placeholderRes != 0) request = request.placeholder(placeholderRes)
        if (errorRes != 0) request = request.error(errorRes)
        request.into(imageView)
    }
}
