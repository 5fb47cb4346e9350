package com.galtator.user.util

import cn.galtator.cloudphone.service.vo.UserInfoResponse

/**
 * What can be done with the signed-in account.
 */
interface IUserAction {

    /** How full the user's cloud space is. */
    enum class CloudSpaceStatus { NORMAL, LOW, FULL }

    val cloudSpaceStatus: CloudSpaceStatus

    /**
     * Fetches the user's info again and keeps it. [callback] gets the new info, or null when there
     * is no user or the call fails.
     */
    fun updateUserInfo(callback: ((UserInfoResponse.DataBean?) -> Unit)? = null)

    /** Signs the user out: the stored user and token are dropped and "userLogout" is posted. */
    fun logout()
}
