package cn.galtator.cloudphone.service.vo

/**
 * The reply of login and getUserInfo: the envelope with the signed-in user in [data].
 */
class UserInfoResponse : BaseResponse() {
    var data: DataBean? = null

    /** The signed-in user; [token] authenticates the following calls. */
    data class DataBean(
        var userId: String? = null,
        var token: String? = null,
        var mobilePhone: String? = null,
        var nickName: String? = null,
        var userImg: String? = null,
        // 1 marks a new user: local input and clipboard sharing are switched on at login.
        var userType: Long? = null,
        var accountBalance: Long = 0L,
        var cumulativeUseTime: Long = 0L,
        var storageUsedAvail: Long = 0L,
        var storageCapacityLimit: Long = 0L,
        var userMobileChangeLogTime: Long? = null,
        var ts: Long? = null,
        var autoStopFlag: String? = null,
        var registerChannelCode: String? = null,
        var replacementCount: Int = 0,
        var isCanShowCloudPhone: Boolean? = null,
        // Whitelisted for self-service device replacement (general / Baidu devices).
        var replacementWhiteUser: Boolean? = null,
        var baiduReplacementWhiteUser: Boolean? = null,
        // A member may use the timing (hourly) cloud phones.
        var vip: Boolean? = null,
    )
}
