package cn.galtator.cloudphone.home

import androidx.annotation.LayoutRes
import cn.galtator.cloudphone.service.vo.OperateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R

/** The grid of an operations menu: each entry's icon over its label. */
class OperateAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<OperateBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: OperateBean) {
        holder.setImageResource(R.id.iv_operate_icon, item.icon)
        holder.setText(R.id.tv_operate_name, item.name)
    }
}
