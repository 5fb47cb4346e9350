package cn.galtator.cloudphone.activity.ball

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.databinding.ItemClipboardBinding

/** One clipboard-history row, holding its binding. */
class ClipVH(val binding: ItemClipboardBinding) : BaseViewHolder(binding.root)
