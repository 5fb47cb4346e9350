/*
 * Shows the signed-in user's cloud storage usage as a percentage bar with used and remaining
 * sizes, plus links to an explanation page and to a storage purchase screen. refreshUsage reads
 * the current user info and storage status from UserManager, then redraws the texts and the bar.
 * It runs once when the view is attached and again whenever an "update_userInfo_finish" event
 * reaches the main-thread subscriber, which is registered in onAttachedToWindow and released in
 * onDetachedFromWindow.
 */
package cn.galtator.cloudphone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat

import cn.galtator.cloudphone.cloudspace.BuyStorageActivity
import cn.galtator.cloudphone.webview.WebViewActivity

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThrowableUtils
import com.lxj.androidktx.core.click
import com.tencent.mars.xlog.Log
import com.galtator.databinding.LayoutCloudSpaceUsageBinding
import com.galtator.user.UserManager
import com.galtator.user.util.StorageUsage
import com.galtator.utils.ImageUtils
import com.galtator.utils.ViewUtils
import com.britenia.ability.foundation.message.eventbus.EventBusHolder
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.EventReceiver
import com.britenia.ability.foundation.message.eventbus.EventSubscriber
import com.britenia.ability.utils.ResourceUtils

import kotlin.math.abs
import kotlin.math.max

import com.galtator.R

class CloudSpaceUsageView : LinearLayoutCompat, EventReceiver {

    companion object {
        const val TAG = "CloudSpaceUsageView"
    }

    private val binding: LayoutCloudSpaceUsageBinding
    /**
     * Created anew on each attach; onDetachedFromWindow relies on an attach having come first,
     * since reading it earlier throws.
     */
    private lateinit var subscriber: EventSubscriber

    /**
     * All three constructors run the same setup: vertical orientation, inflating the layout into
     * this view, and wiring the two click handlers.
     */
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        binding = LayoutCloudSpaceUsageBinding.inflate(LayoutInflater.from(context), this).also {
            it.llCloudSpacePurchasedAgreement.click {
                WebViewActivity.startWebViewActivity(
                    context,
                     context.getString(R.string.cloud_space_explanation),
                    "https://api.cloudspace.example/agreement/cloud_space_instructions.html"
                )
            }
            it.addStorage.click {
                BuyStorageActivity.start(context)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        binding = LayoutCloudSpaceUsageBinding.inflate(LayoutInflater.from(context), this).also {
            it.llCloudSpacePurchasedAgreement.click {
                WebViewActivity.startWebViewActivity(
                    context,
                    context.getString(R.string.cloud_space_explanation),
                    "https://api.cloudspace.example/agreement/cloud_space_instructions.html"
                )
            }
            it.addStorage.click {
                BuyStorageActivity.start(context)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        binding = LayoutCloudSpaceUsageBinding.inflate(LayoutInflater.from(context), this).also {
            it.llCloudSpacePurchasedAgreement.click {
                WebViewActivity.startWebViewActivity(
                    context,
                    context.getString(R.string.cloud_space_explanation),
                    "https://api.cloudspace.example/agreement/cloud_space_instructions.html"
                )
            }
            it.addStorage.click {
                BuyStorageActivity.start(context)
            }
        }
    }

    fun setAddStorageVisible(visible: Boolean) {
    }

    fun refreshUsage() {
        // Floored at 1, so a missing or zero limit never divides by zero below.
        val storageCapacityTotal =
            max(UserManager.getUserInfo()?.storageCapacityLimit ?: 1L, 1L)
        // Treated as bytes used; a missing or negative value counts as 0.
        val storageCapacityAvail =
            max(UserManager.getUserInfo()?.storageUsedAvail ?: 0L, 0L)

        // 已用空间大于 0 时进度最少显示 5%
        val progress = if (storageCapacityAvail <= 0) {
            0
        } else {
            // Example: with a total of 1000, a value of 20 gives 2, which is raised to 5; 500
            // gives 50; 1500 gives 150, so progress can exceed 100 when usage passes the limit.
            max(((storageCapacityAvail.toFloat() / storageCapacityTotal) * 100).toInt(), 5)
        }
        try {
            val byteSizeUsed = ConvertUtils.byte2FitMemorySize(storageCapacityAvail, 2)
            binding.tvUsedSpace.text = StringUtils.getString(R.string.format_used_space, progress, byteSizeUsed)
            // The difference is formatted unsigned, and a minus sign is prepended when usage
            // exceeds the limit. For example, a total of 1000 and 1500 used shows minus 500 bytes
            // in fitting units, with a remaining percent of 100 - 150 = -50.
            var byteSizeRemain = ConvertUtils.byte2FitMemorySize(abs(storageCapacityTotal - storageCapacityAvail), 2)
            if (storageCapacityTotal < storageCapacityAvail) {
                byteSizeRemain = "-$byteSizeRemain"
            }
            binding.tvRemainingSpace.text = StringUtils.getString(R.string.format_space_remaining, 100 - progress, byteSizeRemain)
        } catch (e1: Exception) {
            // A formatting failure is only logged; the texts keep their old values, and the bar
            // below is still updated.
            Log.e(TAG, ThrowableUtils.getFullStackTrace(e1))
        }
        // A null usage or any other status falls through to the default drawable; FULL always
        // shows a full bar, whatever the computed percent.
        when (UserManager.getStorageUsage()?.getStatus()) {
            StorageUsage.StorageStatus.LOW -> {
                binding.pbStorageUsage.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.cloud_space_balance_progress_insufficient_bg)
                binding.pbStorageUsage.progress = progress
            }

            StorageUsage.StorageStatus.FULL -> {
                binding.pbStorageUsage.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.cloud_space_balance_progress_full_bg)
                binding.pbStorageUsage.progress = 100
            }

            else -> {
                binding.pbStorageUsage.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.cloud_space_balance_progress_bg)
                binding.pbStorageUsage.progress =
                    progress
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshUsage()
        // Registered after the first refresh, so the view shows current data before any event
        // arrives.
        subscriber = EventBusHolder.getInstance().getSubscriberMain(this)
        subscriber.addAction("update_userInfo_finish").register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriber.unregister()
    }

    /**
     * Any other action, or a null message, is ignored.
     */
    override fun onEvent(message: EventMessage?) {
        when (message?.action) {
            "update_userInfo_finish" -> {
                refreshUsage()
            }
        }
    }

    fun setTopRightTip(tipUrl: String?) {
        // A null or blank URL leaves the tip icon as it is; nothing here hides it again.
        if (tipUrl?.isNotBlank() == true) {
            ImageUtils.loadImage(binding.ivStorageTip, tipUrl)
            ViewUtils.show(binding.ivStorageTip)
        }
    }
}
