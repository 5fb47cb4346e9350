/*
 * Receives JPush custom messages and logs each one, then reads the JSON payload's biz field inside
 * AppScopeHolder.launch; when biz equals "AppInstall", the message is deserialized as
 * JMessage<AppInstall> through MessageTypeToken.
 */
package cn.galtator.cloudphone.push

import android.content.Context
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.service.JPushMessageService
import cn.galtator.cloudphone.helper.AppScopeHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils

class JPushReceiveService : JPushMessageService() {

    private val TAG = JPushReceiveService::class.java.simpleName

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        Log.e(TAG, "onMessage: $customMessage")

        AppScopeHolder.launch {
            JsonUtils.getString(customMessage?.message, "biz")?.let { biz ->
                //biz 类型
                 if (biz == AppInstall::class.java.simpleName) {
                     val install: JMessage<AppInstall> =
                         GsonUtils.fromJson(customMessage?.message, MessageTypeToken().type)
                }
            }
        }
    }

}
