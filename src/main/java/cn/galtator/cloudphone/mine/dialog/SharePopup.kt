/*
 * Shows a bottom popup whose buttons share the ShareVo's link: the chat and Moments buttons both
 * build a WeChat webpage message and differ only in the scene constant, while the copy button puts
 * the URL on the clipboard. Every button closes the popup, whether the share went through or not.
 */
package cn.galtator.cloudphone.mine.dialog

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Bottom sheet for sharing a link from a web page: to a WeChat chat, to WeChat Moments, or by
 * copying the link.
 */
class SharePopup(context: Context, private val shareVo: ShareVo?) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_share

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.share_wechat).setOnClickListener { shareToWeChat(SendMessageToWX.Req.WXSceneSession) }
        findViewById<TextView>(R.id.share_moments).setOnClickListener { shareToWeChat(SendMessageToWX.Req.WXSceneTimeline) }
        findViewById<TextView>(R.id.share_copy_link).setOnClickListener {
            // A null ShareVo or URL copies an empty string, yet the copied toast still shows.
            ClipboardUtils.copyText(shareVo?.url ?: "")
            ToastUtils.showShort("链接已复制")
            dismiss()
        }
        findViewById<TextView>(R.id.share_cancel).setOnClickListener { dismiss() }
    }

    private fun shareToWeChat(scene: Int) {
        val message = WXMediaMessage(WXWebpageObject(shareVo?.url)).apply {
            title = shareVo?.title
            description = shareVo?.content
        }
        val req = SendMessageToWX.Req().apply {
            // The timestamp keeps each request's transaction string distinct.
            transaction = "webpage${System.currentTimeMillis()}"
            this.message = message
            this.scene = scene
        }
        val api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID)
        // sendReq runs only when WeChat is installed; the same toast shows if it is missing or if
        // sending returns false.
        if (!api.isWXAppInstalled || !api.sendReq(req)) {
            ToastUtils.showShort("未安装微信")
        }
        dismiss()
    }

    private companion object {
        const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
