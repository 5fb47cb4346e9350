package cn.galtator.cloudphone.create.adapter

import android.widget.ImageView
import cn.galtator.cloudphone.service.vo.Config
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.utils.GlideUtils

/** The custom goods (one per game): logo, name, blurb and the buy button (child view buy_immediate). */
class GameAdapter : BaseQuickAdapter<Config, BaseViewHolder>(R.layout.item_custom_made_game) {

    init {
        addChildClickViewIds(R.id.buy_immediate)
    }

    override fun convert(holder: BaseViewHolder, item: Config) {
        holder.setText(R.id.tv_title, item.configName)
        holder.setText(R.id.tv_desc, item.configBlurb)
        GlideUtils.load(holder.getView<ImageView>(R.id.iv_image), item.configLogo)
    }
}
