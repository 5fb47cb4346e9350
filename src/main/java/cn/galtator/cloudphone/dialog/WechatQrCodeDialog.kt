package cn.galtator.cloudphone.dialog

import android.content.Context
import com.bumptech.glide.Glide
import com.galtator.R
import com.galtator.databinding.LayoutWechatQrCodeBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * The customer-service WeChat QR code: the picture at [localPicPath] (a file path or URL from the
 * server config), closed by its close icon.
 */
class WechatQrCodeDialog(
    context: Context,
    private val localPicPath: String,
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.layout_wechat_qr_code

    override fun onCreate() {
        super.onCreate()
        val binding = LayoutWechatQrCodeBinding.bind(popupImplView)
        Glide.with(binding.imageView).load(localPicPath).into(binding.imageView)
        binding.ivClose.setOnClickListener { dismiss() }
    }
}
