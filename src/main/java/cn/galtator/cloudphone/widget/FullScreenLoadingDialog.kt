/*
 * Shows a full-screen loading popup with a looping Lottie animation. If a CloudVM is given,
 * onCreate fills the model image, pad name and code once. onShow starts the animation and
 * onDismiss stops it. Both return early if the binding is not yet set.
 */
package cn.galtator.cloudphone.widget

import android.content.Context
import com.airbnb.lottie.LottieDrawable
import com.lxj.xpopup.impl.FullScreenPopupView
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.DialogFullScreenLoadingPopupBinding
import com.galtator.utils.load

class FullScreenLoadingDialog(
    context: Context,
    private val cloudVM: CloudVM? = null,
) : FullScreenPopupView(context) {
    private lateinit var mBinding: DialogFullScreenLoadingPopupBinding
    private val TAG = FullScreenLoadingDialog::class.java.simpleName

    override fun getImplLayoutId(): Int = R.layout.dialog_full_screen_loading_popup

    override fun onCreate() {
        super.onCreate()
        // Binds to popupImplView, which holds the layout from getImplLayoutId, rather than
        // inflating it again.
        mBinding = DialogFullScreenLoadingPopupBinding.bind(popupImplView)
        cloudVM?.run {
            // With no avatar, the model image is left unchanged.
            androidVersionAvatar?.run {
                mBinding.ivModel.load(this)
            }
            // A null padName shows as empty text.
            mBinding.tvPadName.text = padName ?: ""
            mBinding.tvPadCode.text = subCode
        }
    }

    override fun onShow() {
        super.onShow()
        // Binding is only available once onCreate has run
        if (!::mBinding.isInitialized) return
        mBinding.apply {
            lavLoading.run {
                // The animation file is set again on every show, and INFINITE keeps it looping
                // until onDismiss cancels it.
                setAnimation("loading.json")
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!::mBinding.isInitialized) return
        mBinding.lavLoading.cancelAnimation()
    }

}
