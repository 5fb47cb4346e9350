package cn.galtator.cloudphone.service.vo

import java.io.Serializable

/** A tag shown on a good's card. */
data class Icon(
    val id: Int? = null,
    val name: String? = null,
    val url: String? = null,
) : Serializable
