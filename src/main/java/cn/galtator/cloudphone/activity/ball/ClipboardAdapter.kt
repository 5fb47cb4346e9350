/*
 * Lists clipboard strings, each with a delete button. On every bind, itemListener runs first, then
 * the text is set and the delete handler is attached. The handler reports the row's position at
 * click time, together with its text, to onDeleteClick.
 */
package cn.galtator.cloudphone.activity.ball

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.databinding.ItemClipboardBinding

class ClipboardAdapter : BaseQuickAdapter<String, ClipVH>(R.layout.item_clipboard) {
    var itemListener: ((ClipVH, String) -> Unit)? = null

    var onDeleteClick: ((position: Int, title: String) -> Unit)? = null

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ClipVH {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = ItemClipboardBinding.inflate(inflater, parent, false)
        return ClipVH(itemBinding)
    }

    override fun convert(holder: ClipVH, item: String) {
        itemListener?.invoke(holder, item)
        holder.binding.tv1.text = item
        // The handler is replaced on each bind and captures the item bound at that moment.
        holder.binding.ivDeleteBtn.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, so it stays
            // correct after earlier rows have been removed. It is NO_POSITION while the holder is
            // not tied to a valid position; in that case the click is only logged.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onDeleteClick?.invoke(position, item)
            } else {
                Log.w(
                    "ClipboardAdapter",
                    "Invalid bindingAdapterPosition: $position"
                )
            }
        }
    }
}
