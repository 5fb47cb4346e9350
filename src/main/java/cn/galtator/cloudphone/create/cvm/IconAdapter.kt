/*
 * Binds each ImageData to a title and an image loaded through GlideUtils, in whatever layout the
 * caller passes in. IconDiffCallback treats entries with the same url as the same item and
 * compares url and name together to detect content changes.
 */
package cn.galtator.cloudphone.create.cvm

import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import cn.galtator.cloudphone.create.adapter.ImageData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.utils.GlideUtils

/** The games a config supports, as small icons with their names. */
class IconAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<ImageData, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: ImageData) {
        holder.setText(R.id.tv_title, item.name)
        GlideUtils.load(holder.getView<ImageView>(R.id.iv_image), item.url)
    }

    class IconDiffCallback : DiffUtil.ItemCallback<ImageData>() {
        override fun areItemsTheSame(oldItem: ImageData, newItem: ImageData): Boolean = oldItem.url == newItem.url

        override fun areContentsTheSame(oldItem: ImageData, newItem: ImageData): Boolean = oldItem == newItem
    }
}
