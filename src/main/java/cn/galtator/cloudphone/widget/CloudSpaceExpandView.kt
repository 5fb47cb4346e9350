/*
 * A vertical card that inflates its cloud-space layout into itself and fills it from a
 * StorageResponse passed to setData. Taps on the explanation and renewal texts hand that same
 * StorageResponse to mOnExpandClickListener. The listener is read only when a tap happens, so it
 * can be set before or after setData. A tip icon is shown and loaded only when its tip string is
 * non-blank.
 */
package cn.galtator.cloudphone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import cn.galtator.cloudphone.service.vo.StorageResponse
import com.blankj.utilcode.util.StringUtils
import com.galtator.R
import com.galtator.databinding.LayoutCloudSpaceExpandBinding
import com.galtator.utils.GlideUtils
import com.galtator.utils.visible

class CloudSpaceExpandView : LinearLayoutCompat {

    /**
     * Assigned by every constructor, which sets vertical orientation first; inflating with this as
     * parent attaches the layout's views directly to this card.
     */
    val mBinding: LayoutCloudSpaceExpandBinding

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        mBinding = LayoutCloudSpaceExpandBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        mBinding = LayoutCloudSpaceExpandBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        orientation = VERTICAL
        mBinding = LayoutCloudSpaceExpandBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * A null listener makes both taps do nothing.
     */
    var mOnExpandClickListener: OnExpandClickListener? = null

    interface OnExpandClickListener {
        fun onExpandClick(storage: StorageResponse)

        fun onRechargeClick(storage: StorageResponse)
    }

    fun setData(storage: StorageResponse) {
        mBinding.apply {
            tvCloudSpacePurchased.text = storage.storageCapacity_2
            // With a null expirationTime the failure-time text keeps whatever it showed before.
            storage.expirationTime?.run {
                tvCloudSpaceFailureTime.text = StringUtils.getString(
                    R.string.format_cloud_space_failure_time,
                    this,
                )
            }
            // Each setData call replaces these click handlers, so taps always report the most
            // recent storage.
            tvCloudSpaceExplanation.setOnClickListener {
                mOnExpandClickListener?.onExpandClick(storage)
            }
            tvCloudSpaceRenewal.setOnClickListener {
                mOnExpandClickListener?.onRechargeClick(storage)
            }
            storage.expansionSubscriptTips?.run {
                // A null or blank tip leaves the icon's visibility as it already was.
                if (isNotBlank()) {
                    ivExplanationTip.run {
                        visible()
                        GlideUtils.load(ivExplanationTip, storage.expansionSubscriptTips)
                    }
                }
            }
            storage.renewSubscriptTips?.run {
                if (isNotBlank()) {
                    ivRenewalTip.run {
                        visible()
                        GlideUtils.load(ivRenewalTip, storage.renewSubscriptTips)
                    }
                }
            }
        }
    }
}
