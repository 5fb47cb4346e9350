package cn.galtator.cloudphone.service.vo

/** A screenshot task's state; taskStatus 7 means done, url then holds the picture. */
class ScreenInfoResp(val taskStatus: Int? = null, val url: String? = null)
