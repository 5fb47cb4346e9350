package cn.galtator.cloudphone.service.vo

/** The auto-shutdown switch: "1" on, "0" off. */
class UpdateAutoStopRequest(val autoStopFlag: String? = null)
