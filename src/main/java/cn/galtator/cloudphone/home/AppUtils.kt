package cn.galtator.cloudphone.home

import com.galtator.user.UserManager

/** The signed-in user's membership, as the user info reports it. */
object AppUtils {
    @JvmStatic
    fun isVip(): Boolean = UserManager.userInfo?.vip == true
}
