/*
 * Renders the renew rows and keeps each row's checked state in the item itself. The init block
 * registers the only layout and a click handler. The handler flips a row's flag unless the row is
 * in single mode, then reports the position and the new state to the listener set by
 * setOnCheckRenewCallback.
 */
package cn.galtator.cloudphone.create.adapter

import cn.galtator.cloudphone.helper.adapter.SimpleOnCheckListener
import cn.galtator.cloudphone.home.RenewMode
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import java.util.concurrent.TimeUnit

/**
 * The renew list: one checkable row per device (TYPE_RENEW) showing its name and the days left.
 * A tap on a bulk-mode row toggles its check and tells the listener.
 */
class CvmAdapter : BaseMultiItemQuickAdapter<CvmItemData, BaseViewHolder>(), LoadMoreModule {

    private var onCheckRenewCallback: SimpleOnCheckListener? = null

    init {
        addItemType(CvmItemData.TYPE_RENEW, R.layout.item_cvm_renew)
        setOnItemClickListener { _, _, position ->
            val item = getItem(position) as? CvmItemData.Renew ?: return@setOnItemClickListener
            if (item.mode is RenewMode.SingleMode) return@setOnItemClickListener
            item.isSelected = !item.isSelected
            // Adapter positions do not count header views, so the header count is added to reach
            // the right row on screen. The listener still gets the data position.
            notifyItemChanged(position + headerLayoutCount)
            onCheckRenewCallback?.onCheck(position, item.isSelected)
        }
    }

    fun setOnCheckRenewCallback(listener: SimpleOnCheckListener) {
        onCheckRenewCallback = listener
    }

    override fun convert(holder: BaseViewHolder, item: CvmItemData) {
        if (item !is CvmItemData.Renew) return
        holder.setText(R.id.tv_name, item.deviceName)
        // deviceTimeRemaining is treated as an end time in epoch milliseconds. The days left are
        // truncated and never go below 0, so 36 hours ahead shows 1天 and a time already past shows
        // 0天.
        val days = TimeUnit.MILLISECONDS.toDays(item.deviceTimeRemaining - System.currentTimeMillis()).coerceAtLeast(0)
        holder.setText(R.id.tv_remaining, "${days}天")
        holder.setImageResource(
            R.id.iv_check,
            if (item.isSelected) R.drawable.ic_round_selected_16dp else R.drawable.ic_round_unselect_16dp
        )
    }
}
