/*
 * View holder that keeps the item's ItemConfigBinding for direct access to its views.
 */
package cn.galtator.cloudphone.create.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.databinding.ItemConfigBinding

class ConfigVH(val binding: ItemConfigBinding) : BaseViewHolder(binding.root)
