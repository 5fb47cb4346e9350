/*
 * Receives WeChat payment callbacks: onCreate builds an SDK handle and hands it the launching
 * intent, the SDK calls onReq or onResp, and onResp forwards the result code and text to event-bus
 * subscribers before closing the screen.
 */
package net.melvirel.android.wxapi

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.GsonUtils
import com.tencent.mars.xlog.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        // Passing this activity as the handler makes the SDK parse the intent and call onReq or
        // onResp here.
        api?.handleIntent(intent, this)
    }

    /**
     * Requests are only logged; nothing is published and the screen stays open.
     */
    override fun onReq(baseReq: BaseReq?) {
        Log.d(TAG,"baseReq" + GsonUtils.toJson(baseReq) +"]")
    }

    // Publishes the payment result on the global event bus and closes the screen.
    override fun onResp(baseResp: BaseResp) {
        Log.d(TAG," baseResp  "+ GsonUtils.toJson(baseResp))
        val message = EventMessage("WX_PAY_FINISH")
        var wxPayCode = baseResp.errCode
        var wxPayMessage =  baseResp.errStr
        message.putExtra("WX_PAY_CODE_KEY", wxPayCode)
        message.putExtra("WX_PAY_MESSAGE_KEY", wxPayMessage)
        // Subscribers must match the WX_PAY_FINISH name and read both extras by these exact keys.
        GlobalEventBus.getInstance().getPublisher().post(message)

        // Closing right after posting keeps this screen from remaining on top once the result is
        // delivered.
        finish()
    }

    companion object {
        const val TAG = "WXPayEntryActivity"
    }
}
