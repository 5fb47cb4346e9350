/*
 * Binds GameIcon items into item_app_icon rows, showing the game name and loading its icon URL
 * through GlideUtils.
 */
package cn.galtator.cloudphone.create.cvm

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.galtator.cloudphone.service.vo.GameIcon

import com.chad.library.adapter.base.BaseQuickAdapter
import com.galtator.R
import com.galtator.databinding.ItemAppIconBinding
import com.galtator.utils.GlideUtils

class AppIconAdapter : BaseQuickAdapter<GameIcon, IconVH>(R.layout.item_app_icon) {

    var itemListener: ((IconVH, GameIcon) -> Unit)? = null

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): IconVH {
        // Inflated unattached, because the RecyclerView attaches the view itself.
        return IconVH(
            ItemAppIconBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun convert(holder: IconVH, item: GameIcon) {
        // Runs before the name and icon are set, so anything the listener writes to those views is
        // overwritten.
        itemListener?.invoke(holder, item)
        holder.binding.run {
            tvName.text = item.gameName
            GlideUtils.load(ivIcon, item.url)
        }
    }
}
