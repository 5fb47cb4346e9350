package cn.galtator.cloudphone.service.vo

/**
 * The new-user guide config. getNewUserGuide returns it as a whole reply, getNewUserGuideConfigV2
 * inside the envelope's data.
 */
class NewUserPopupResp : BaseResponse() {
    var guideId: Int? = null
    var iconUrl: String? = null
    var floatBallUrl: String? = null
    var showFloatBall: Boolean? = null
    var showNewUserPop: Boolean? = null
}
