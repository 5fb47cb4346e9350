/*
 * Holds one flat, mutable set of configuration values: payment and feature switches, size limits,
 * intervals, links, per-provider numbers and three nested objects, with no logic of its own.
 */
package cn.galtator.cloudphone.service.vo

/**
 * Every property is a nullable var, so even fields with non-null defaults can become null, and
 * readers must handle that. Defaults differ. Most switches start false and most counts 0.
 * userType, oneClickLoginSwitch, beanGearFactor and the short numbers start null. The two
 * penetrate quality values start at 720 and 12801, and userBuyPageBackFlag starts at 1.
 */
data class CommonConfig(
    var aliPay: Boolean? = false,
    var batchRoot: Boolean? = false,
    var weChatPay: Boolean? = false,
    var qqPay: Boolean? = false,
    var appointmentStartupSwitch: Boolean? = false,
    var defaultPay: Int? = 0,
    var dontShowActivityNextTime: Int? = 0,
    var ordinaryfileMaxSize: Long? = 0,
    var sliceSizeMaxLimit: Long? = 0,
    var isExchangesSwitch: Boolean? = false,
    var invitationCourtesySwitch: Boolean? = false,
    var invitationCourtesyUrl: String? = null,
    var contactCustomerUrl: String? = null,
    var isH5Link: Boolean? = false,
    var replacementFee: Int? = 0,
    var replacementFreecount: Int? = 0,
    var retentionPopup: PopupBean? = null,
    var topNotificationsVo: TopNotificationsVo? = null,
    var baiduPassKeyVo: BaiduPassKeyBean? = null,
    var userType: Int? = null,
    var renewalReminderMsg: String? = null,
    var oneClickLoginSwitch: Boolean? = null,

    var normalInterval: Int? = 0,
    var loadingInterval: Int? = 0,
    var startingInterval: Int? = 0,

    var enablePenetrateMode: Boolean? = false,      //穿透模式开关
    var penetrateVideoQualityBaiDu: Int? = 720,    //穿透模式视频品质(百度)
    var penetrateVideoQualityByteDance: Int? = 12801,   //穿透模式视频品质(字节)

    var registerInvitationSwitch: Boolean? = false,
    var videoStreamSwitch: Boolean? = false,
    var sysAgentSwitch: Boolean? = false,

    var sysApplyAgentH5: String? = null,
    var sysAgencyCenterH5: String? = null,
    var beanGearFactor: Int? = null,
    var volcanoShortNumber: Int? = null,
    var baiduShortNumber: Int? = null,
    var lingyiShortNumber: Int? = null,
    var tencentShortNumber: Int? = null,

    var lingyiBaseUrl: String? = null,
    var batchActivationOneCount: Int? = null,
    var userBuyPageBackFlag: Int? = 1,
)
