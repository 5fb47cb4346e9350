/*
 * View holder that keeps the ItemAppIconBinding for direct access to an icon row's views.
 */
package cn.galtator.cloudphone.create.cvm

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.databinding.ItemAppIconBinding

class IconVH(val binding: ItemAppIconBinding) : BaseViewHolder(binding.root)
