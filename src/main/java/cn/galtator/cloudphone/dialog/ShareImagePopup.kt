package cn.galtator.cloudphone.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.TextView
import cn.galtator.cloudphone.helper.AppScope
import cn.galtator.cloudphone.helper.launchSafe
import cn.galtator.cloudphone.mine.dialog.ShareVo
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.galtator.R
import com.galtator.utils.ImageSaver
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bottom sheet for sharing a picture from a web page ([ShareVo.imageUrl]): to a WeChat chat, to
 * WeChat Moments, or saved to the gallery.
 */
class ShareImagePopup(context: Context, private val shareVo: ShareVo?) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_share_image

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.share_wechat).setOnClickListener { shareToWeChat(SendMessageToWX.Req.WXSceneSession) }
        findViewById<TextView>(R.id.share_moments).setOnClickListener { shareToWeChat(SendMessageToWX.Req.WXSceneTimeline) }
        findViewById<TextView>(R.id.share_save_image).setOnClickListener {
            val url = shareVo?.imageUrl
            val activity = context as? Activity
            if (url.isNullOrBlank() || activity == null) {
                ToastUtils.showShort("图片链接为空，无法保存，请联系客服")
            } else {
                AppScope.launchSafe { ImageSaver.saveImageToGallery(activity.applicationContext, url, activity) }
            }
            dismiss()
        }
        findViewById<TextView>(R.id.share_cancel).setOnClickListener { dismiss() }
    }

    private fun shareToWeChat(scene: Int) {
        val url = shareVo?.imageUrl
        if (url.isNullOrBlank()) {
            ToastUtils.showShort("图片链接为空，无法分享")
            dismiss()
            return
        }
        val appContext = context.applicationContext
        AppScope.launchSafe {
            val bitmap = withContext(Dispatchers.IO) { Glide.with(appContext).asBitmap().load(url).submit().get() }
            val message = WXMediaMessage(WXImageObject(bitmap)).apply {
                title = shareVo?.title
                description = shareVo?.content
                thumbData = thumbOf(bitmap)
            }
            val req = SendMessageToWX.Req().apply {
                transaction = "img${System.currentTimeMillis()}"
                this.message = message
                this.scene = scene
            }
            val api = WXAPIFactory.createWXAPI(appContext, WECHAT_APP_ID)
            if (!api.isWXAppInstalled || !api.sendReq(req)) {
                ToastUtils.showShort("未安装微信")
            }
        }
        dismiss()
    }

    /** WeChat takes a thumbnail of at most 32 KB: a 120 px JPEG. */
    private fun thumbOf(bitmap: Bitmap): ByteArray {
        val side = 120
        val thumb = Bitmap.createScaledBitmap(bitmap, side, side * bitmap.height / bitmap.width.coerceAtLeast(1), true)
        return java.io.ByteArrayOutputStream().use {
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, it)
            it.toByteArray()
        }
    }

    private companion object {
        const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
