package cn.galtator.cloudphone.mine

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.databinding.ItemLoginHistoryBinding

/**
 * One row of the login record list, holding its binding.
 */
class HistoryVH(val binding: ItemLoginHistoryBinding) : BaseViewHolder(binding.root)
