/*
 * Shows one-time full-screen guide images and lets a coroutine wait until the guide is closed.
 * `FullScreenGuidePopup` steps through a list of drawables on each tap and dismisses itself after
 * the last one. The companion functions check a `KVPool` flag and resume at once if it is already
 * set. Otherwise they show the popup, set the flag, and resume the suspended caller from the
 * popup's `onDismiss` callback. Both functions resume with `true` on either path.
 */
package cn.galtator.cloudphone.dialog

import android.content.Context
import cn.galtator.cloudphone.helper.KVPool
import com.lxj.androidktx.core.click
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.galtator.R
import com.galtator.databinding.PopupFullScreenGuideBinding
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Full-screen popup that shows `pictureResIds` one at a time as the background of a single image
 * view.
 */
class FullScreenGuidePopup(
    context: Context,
    private val pictureResIds: List<Int>
) : FullScreenPopupView(context) {

    // 当前展示图片的索引。
    private var currPictureIndex = 0
    /**
     * Bound in `onCreate`, so it must not be read before the popup is created.
     */
    private lateinit var binding: PopupFullScreenGuideBinding

    override fun getImplLayoutId() = R.layout.popup_full_screen_guide

    override fun onCreate() {
        super.onCreate()
        binding = PopupFullScreenGuideBinding.bind(popupImplView)
        // With an empty list nothing is drawn, and the first tap dismisses the popup.
        pictureResIds.firstOrNull()?.let {
            binding.ivGuide.setBackgroundResource(pictureResIds.first())
        }
        binding.ivGuide.click {
            // The index is advanced before the lookup. With one picture, the first tap asks for
            // index 1, `getOrNull` returns null, and the popup dismisses.
            val resId = pictureResIds.getOrNull(++currPictureIndex)
            if (resId != null) {
                binding.ivGuide.setBackgroundResource(resId)
            } else {
                dismiss()
            }
        }
    }

    companion object {
        // 显示群控授权引导，仅展示一次
        suspend fun showGrantGroupIfNeed(context: Context) = suspendCancellableCoroutine<Boolean> { continuation ->
            if (KVPool.isGrantGroupGuideShown()) {
                // 已经展示了
                continuation.resume(true)
            } else {
                // The coroutine stays suspended while the popup is up and resumes only when it is
                // dismissed.
                XPopup.Builder(context)
                    .setPopupCallback(object : SimpleCallback() {
                        override fun onDismiss(popupView: BasePopupView?) {
                            // The check skips resuming a continuation that was already cancelled
                            // or resumed.
                            if (continuation.isActive) {
                                continuation.resume(true)
                            }
                        }
                    })
                    .asCustom(
                        FullScreenGuidePopup(
                            context = context,
                            pictureResIds = listOf(R.drawable.guide_grant_group)
                        )
                    ).show()
                // The flag is written right after `show()`, before the user closes the guide, so
                // the guide counts as shown even if it is never dismissed.
                KVPool.setGrantGroupGuideShown(true)
            }
        }

        // 显示转移控制端引导，仅展示一次
        suspend fun showTransferGroupIfNeed(context: Context) = suspendCancellableCoroutine<Boolean> { continuation ->
            if (KVPool.isTransferGroupGuideShown()) {
                // 已经展示了
                continuation.resume(true)
            } else {
                // Same flow as the group-grant guide, but with its own image and its own `KVPool`
                // flag.
                XPopup.Builder(context)
                    .setPopupCallback(object : SimpleCallback() {
                        override fun onDismiss(popupView: BasePopupView?) {
                            if (continuation.isActive) {
                                continuation.resume(true)
                            }
                        }
                    })
                    .asCustom(
                        FullScreenGuidePopup(
                            context = context,
                            pictureResIds = listOf(R.drawable.guide_transfer_group)
                        )
                    ).show()
                KVPool.setTransferGroupGuideShown(true)
            }
        }
    }
}
