package cn.galtator.cloudphone.mine.dialog

/**
 * What a web page asks to share: a link with its title, text and picture, or (for the image share)
 * just the picture.
 */
data class ShareVo(
    val title: String? = null,
    val content: String? = null,
    val url: String? = null,
    val imageUrl: String? = null,
)
