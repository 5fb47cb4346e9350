/*
 * Exposes two fire-and-forget senders that each start a coroutine through AppScope.launchSafe, the
 * first on Dispatchers.IO.
 */
package com.galtator.channel

import cn.galtator.cloudphone.helper.AppScope
import cn.galtator.cloudphone.helper.launchSafe
import kotlinx.coroutines.Dispatchers

object ChannelMessenger {
    
    fun sendRealPhoneApps(toPkg: String) {
        AppScope.launchSafe(Dispatchers.IO) {
        }
    }
    
    fun sendClientConnected(toPkg: String) {
        AppScope.launchSafe {
        }
    }
}
