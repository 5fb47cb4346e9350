/*
 * Binds a list of Config packages into selectable chips and tracks one selected row through a
 * lazily created SelectionPositionImpl that starts at -1. setNewInstance picks a default row,
 * preferring a default package that is not sold out. It stores that row before handing the list to
 * the base adapter, so convert styles it as selected on the first bind. updateSelectedPosition,
 * setDefaultConfig and setDefaultRenewConfigId move the selection afterwards, and
 * getSelectedPositionData reads the current row back. convert derives text colour, the pre-order
 * label and the coupon tag from sold-out state and selection.
 */
package cn.galtator.cloudphone.create.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.MainThread

import cn.galtator.cloudphone.helper.adapter.SelectionPositionImpl
import cn.galtator.cloudphone.service.vo.Config
import cn.galtator.cloudphone.service.vo.isSellOut

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.androidktx.core.visibleOrGone
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.databinding.ItemConfigBinding

/**
 * [BaseQuickAdapter] 套餐配置适配器[Config]
 *
 */
class ConfigAdapter(@LayoutRes layoutResId: Int, data: MutableList<Config>?) :
    BaseQuickAdapter<Config, ConfigVH>(layoutResId, data) {

    /**
     * 选中项
     */
    private val mSelectedPosition by lazy { SelectionPositionImpl(-1, this) }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ConfigVH = ConfigVH(
        ItemConfigBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun convert(holder: ConfigVH, item: Config) {
        holder.setText(R.id.tv_text, item.configName)
        val pos = holder.layoutPosition
        val tv = holder.getView<TextView>(R.id.tv_text)
        tv.isSelected = mSelectedPosition.isSelected(pos)
        holder.setTextColor(
            R.id.tv_text,
            ColorUtils.getColor(if (tv.isSelected) R.color.primary else R.color.t2_color)
        )
        holder.setBackgroundResource(R.id.tv_text, R.drawable.bg_renew_filter_chip)
        // The pre-order label shows only for sold-out packages.
        holder.setGone(R.id.tv_preorder, !item.isSellOut())

        holder.binding.tvCoupon.run {
            // The coupon tag needs all three conditions: not sold out, not the selected row, and a
            // non-blank configLogo; a selected package with a logo still hides it.
            visibleOrGone(
                !item.isSellOut() &&
                        !mSelectedPosition.isSelected(pos) &&
                        !item.configLogo.isNullOrBlank()
            )
        }
        holder.binding.tvCoupon.text = item.configLogo
    }

    fun updateSelectedPosition(
        position: Int,
        block: (position: Int, data: Config) -> Unit,
    ) {
        mSelectedPosition.setSelectionPosition(position) {
            // getItem is indexed directly, unlike the getItemOrNull used by
            // getSelectedPositionData, so the position must lie inside data when the callback
            // runs.
            block(position, getItem(position))
        }
    }

    fun setDefaultConfig(configId: Int) {
        // Matches on configId; an unknown id returns early and leaves the selection unchanged, and
        // the empty block means no selection callback is passed.
        val position = data.indexOfFirst { it.configId == configId }
        if (position < 0) {
            return
        }
        mSelectedPosition.setSelectionPosition(position) {}
    }

    /**
     * @param renewConfigId 续费时的套餐id
     */
    fun setDefaultRenewConfigId(renewConfigId: Int) {
        // Renewal matching uses the package's id field rather than configId.
        val position = data.indexOfFirst { it.id == renewConfigId }
        if (position < 0) {
            return
        }
        mSelectedPosition.setSelectionPosition(position) {}
    }

    @MainThread
    override fun setNewInstance(list: MutableList<Config>?) {
        val defaultPosition = getDefaultPosition(list)
        Log.d(TAG, "post:${defaultPosition}")
        // The selection is stored before super.setNewInstance so the bind that follows already
        // sees the default row.
        if (mSelectedPosition.selectionPosition != defaultPosition) {
            mSelectedPosition.setSelectionPositionOnly(defaultPosition)
        }
        super.setNewInstance(list)
    }

    /**
     * @return 当前选中的配置
     */
    fun getSelectedPositionData(): Config? {
        return getItemOrNull(mSelectedPosition.selectionPosition)
    }

    /**
     * @return 默认配置的 位置
     */
    private fun getDefaultPosition(list: List<Config>?): Int {
        // Trace: [A default and sold out, B, C default] gives 2. With no usable default the first
        // unsold row wins. An all-sold-out, empty or null list falls back to 0.
        return (list?.indexOfFirst { it.defaultSelection == true && it.sellOutFlag != true }
            ?.takeIf { it >= 0 }
            ?: list?.indexOfFirst { it.sellOutFlag != true }
            ?: 0).takeIf { it >= 0 } ?: 0
    }

    companion object {
        val TAG = "ConfigAdapter"
    }
}
