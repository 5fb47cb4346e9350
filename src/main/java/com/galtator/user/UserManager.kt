package com.galtator.user

import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.service.vo.UserInfoResponse.DataBean
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.galtator.user.util.IUserAction
import com.galtator.user.util.StorageUsage
import com.google.gson.Gson

/**
 * The signed-in user. The user (with its token) is kept as JSON under "userProfile" in the default
 * store, so it survives restarts; removing that key signs the user out. Callers use both the
 * property and the getter forms, so each value has both.
 */
object UserManager {
    private const val KEY_USER_PROFILE = "userProfile"

    private val gson = Gson()
    private var cachedJson: String? = null
    private var cachedUser: DataBean? = null

    /** True in review builds, where cloud phones are shown to every account. */
    @JvmStatic
    var isInspectMode: Boolean = false

    @get:JvmName("currentUserInfo")
    @set:JvmName("currentUserInfo")
    var currentUserInfo: DataBean?
        get() = getCurrentUserInfo()
        set(value) = setCurrentUserInfo(value)

    @get:JvmName("userInfo")
    val userInfo: DataBean?
        get() = getCurrentUserInfo()

    @get:JvmName("currentUserToken")
    val currentUserToken: String?
        get() = getCurrentUserToken()

    @get:JvmName("isLoginProperty")
    val isLogin: Boolean
        get() = isLogin()

    @Synchronized
    fun getCurrentUserInfo(): DataBean? {
        val json = VMOSMMKV.default().getString(KEY_USER_PROFILE, null)
        if (json != cachedJson) {
            cachedUser = json?.let { runCatching { gson.fromJson(it, DataBean::class.java) }.getOrNull() }
            cachedJson = json
        }
        return cachedUser
    }

    /** Keeps [info] as the signed-in user; null signs the user out without posting anything. */
    @Synchronized
    fun setCurrentUserInfo(info: DataBean?) {
        if (info == null) {
            VMOSMMKV.default().remove(KEY_USER_PROFILE)
        } else {
            VMOSMMKV.default().putString(KEY_USER_PROFILE, gson.toJson(info))
        }
    }

    fun getUserInfo(): DataBean? = getCurrentUserInfo()

    fun getCurrentUserToken(): String? = getCurrentUserInfo()?.token?.takeIf { it.isNotEmpty() }

    fun isLogin(): Boolean = getCurrentUserToken() != null

    fun getStorageUsage(): StorageUsage? =
        getCurrentUserInfo()?.let { StorageUsage(it.storageUsedAvail, it.storageCapacityLimit) }

    fun getUserAction(): IUserAction? = UserAction

    /** Signs out: drops the stored user and tells every screen through "userLogout". */
    internal fun logout() {
        setCurrentUserInfo(null)
        GlobalEventBus.getInstance().publisher.post(EventMessage("userLogout"))
    }
}
