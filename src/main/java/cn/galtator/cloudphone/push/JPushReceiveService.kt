package cn.galtator.cloudphone.push

import android.content.Context
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.service.JPushMessageService
import cn.galtator.cloudphone.helper.AppScopeHolder
import cn.galtator.cloudphone.helper.launch
import com.blankj.utilcode.util.f0
import com.blankj.utilcode.util.i0

class JPushReceiveService : JPushMessageService() {

    private val TAG = JPushReceiveService::class.java.simpleName

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        Log.e(TAG, "onMessage: $customMessage")

        AppScopeHolder.launch {
            // A null biz value skips the message entirely; the raw text is read again below for
            // the full parse.
            i0.w(customMessage?.message, "biz")?.let { biz ->
                //biz 类型
                 if (biz == AppInstall::class.java.simpleName) {
                     val install: JMessage<AppInstall> =
                         f0.i(customMessage?.message, MessageTypeToken().type)
                }
            }
        }
    }

}
