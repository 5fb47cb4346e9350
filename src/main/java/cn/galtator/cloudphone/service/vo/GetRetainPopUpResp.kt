package cn.galtator.cloudphone.service.vo

/** The retention popup shown on leaving the purchase page: its text, the two buttons and its kind. */
data class GetRetainPopUpResp(
    val popupText: String? = null,
    val leftButtonText: String? = null,
    val rightButtonText: String? = null,
    val popupType: Int? = null,
)
