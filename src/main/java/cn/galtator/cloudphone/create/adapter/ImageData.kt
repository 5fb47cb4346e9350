package cn.galtator.cloudphone.create.adapter

/** An image of a good's detail page: its URL and caption. */
data class ImageData(val url: String, val name: String)
