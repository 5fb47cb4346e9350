package com.galtator.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat

import cn.galtator.cloudphone.service.vo.StorageResponse

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.galtator.databinding.LayoutCloudSpaceExpandBinding
import com.galtator.utils.ImageUtils
import com.galtator.utils.ViewUtils

import net.melvirel.android.R

/**
 * Vertical card showing one storage plan's capacity and expiry. Expand and renew taps are reported
 * through mOnExpandClickListener.
 */
class CloudSpaceExpandView : LinearLayoutCompat {

    interface OnExpandClickListener {
        fun onExpandClick(storageResponse: StorageResponse)
        fun onUpgradeClick(storageResponse: StorageResponse)
    }

    val mBinding: LayoutCloudSpaceExpandBinding
    var mOnExpandClickListener: OnExpandClickListener? = null

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        // Inflating with this as parent adds the layout's views directly into this view, so no
        // extra wrapper is needed.
        mBinding = LayoutCloudSpaceExpandBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        mBinding = LayoutCloudSpaceExpandBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        mBinding = LayoutCloudSpaceExpandBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Binds one StorageResponse, and both buttons pass that same object back. A null expiry or a
     * null or blank tip URL leaves the matching view untouched, so a reused card keeps earlier
     * text and any tip image already shown.
     */
    fun setData(storage: StorageResponse) {
        mBinding.tvStorageCapacity.text = storage.storageCapacityText
        storage.expirationTime?.let {
            val date = TimeUtils.b(it)
            mBinding.tvExpirationTime.text = StringUtils.getString(R.string.format_cloud_space_failure_time, date)
        }
        // The listener is read only at tap time, so it may be set before or after setData; with no
        // listener, taps do nothing.
        mBinding.tvExpand.setOnClickListener { dispatchExpandClick(this, storage, it) }
        mBinding.tvRenewal.setOnClickListener { dispatchUpgradeClick(this, storage, it) }
        storage.expansionSubscriptTips?.let {
            if (it.isNotBlank()) {
                ViewUtils.show(mBinding.ivExplanationTip)
                ImageUtils.loadImage(mBinding.ivExplanationTip, it)
            }
        }
        storage.renewSubscriptTips?.let {
            if (it.isNotBlank()) {
                ViewUtils.show(mBinding.ivRenewalTip)
                ImageUtils.loadImage(mBinding.ivRenewalTip, it)
            }
        }
    }

    private companion object {
        private fun dispatchExpandClick(
            instance: CloudSpaceExpandView,
            storageResponse: StorageResponse,
            it: View
        ) {
            instance.mOnExpandClickListener?.onExpandClick(storageResponse)
        }

        private fun dispatchUpgradeClick(
            instance: CloudSpaceExpandView,
            storageResponse: StorageResponse,
            it: View
        ) {
            instance.mOnExpandClickListener?.onUpgradeClick(storageResponse)
        }
    }

}
