package com.galtator.user

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vo.UserInfoResponse.DataBean
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.galtator.user.util.IUserAction
import com.galtator.user.util.StorageUsage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The account actions of [UserManager]: refreshing the user's info from the server and signing
 * out.
 */
internal object UserAction : IUserAction {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override val cloudSpaceStatus: IUserAction.CloudSpaceStatus
        get() = when (UserManager.getStorageUsage()?.getStatus()) {
            StorageUsage.StorageStatus.FULL -> IUserAction.CloudSpaceStatus.FULL
            StorageUsage.StorageStatus.LOW -> IUserAction.CloudSpaceStatus.LOW
            else -> IUserAction.CloudSpaceStatus.NORMAL
        }

    override fun updateUserInfo(callback: ((DataBean?) -> Unit)?) {
        val user = UserManager.getCurrentUserInfo()
        if (user == null) {
            callback?.invoke(null)
            return
        }
        scope.launch {
            val updated = withContext(Dispatchers.IO) {
                runCatching {
                    ServiceManager.retrofit.getUserInfo(user.mobilePhone ?: "", "", user.userId ?: "")
                }.getOrNull()
            }?.takeIf { it.isOk() }?.data
            // The user may have signed out or switched while the call ran: keep only a reply for
            // the same account, and keep its token when the reply carries none.
            val current = UserManager.getCurrentUserInfo()
            if (updated != null && current?.userId == user.userId) {
                if (updated.token.isNullOrEmpty()) updated.token = current?.token
                UserManager.setCurrentUserInfo(updated)
                GlobalEventBus.getInstance().publisher.post(EventMessage("userInfoUpdate"))
                callback?.invoke(updated)
            } else {
                callback?.invoke(null)
            }
        }
    }

    override fun logout() {
        UserManager.logout()
    }
}
