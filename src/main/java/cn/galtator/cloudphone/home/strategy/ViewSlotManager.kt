package cn.galtator.cloudphone.home.strategy

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import com.galtator.bean.cvm.CVMGroup
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible

/**
 * How each slot type lays the home list out: the single and penetrate slots page one device at a
 * time horizontally (penetrate adds its number strip and bottom bar), the grids show 2, 3 or 4
 * devices a row.
 */
class ViewSlotManager {

    /** One slot type's layout of the home list. */
    interface Strategy {
        fun refreshSpanCountUI(binding: LayoutHomeFragmentBinding)
    }

    private class GridStrategy(
        private val spanCount: Int,
        private val orientation: Int,
        private val penetrate: Boolean,
    ) : Strategy {
        override fun refreshSpanCountUI(binding: LayoutHomeFragmentBinding) {
            val current = binding.rvHome.layoutManager as? GridLayoutManager
            if (current == null || current.spanCount != spanCount || current.orientation != orientation) {
                binding.rvHome.layoutManager =
                    GridLayoutManager(binding.rvHome.context, spanCount, orientation, false)
            }
            if (penetrate) {
                binding.rvPenetrateNumber.visible()
                binding.clPenetrateBottom.visible()
                binding.clPenetrateTitle.visible()
            } else {
                binding.rvPenetrateNumber.gone()
                binding.clPenetrateBottom.gone()
                binding.clPenetrateTitle.gone()
            }
            binding.rvHome.invalidateItemDecorations()
        }
    }

    private val strategies = mutableMapOf<HomeCVMAdapter.ViewSlotType, Strategy>()
    private var lastGroupId: Int? = null

    fun getStrategy(type: HomeCVMAdapter.ViewSlotType): Strategy? = strategies.getOrPut(type) {
        when (type) {
            HomeCVMAdapter.ViewSlotType.SINGLE -> GridStrategy(1, RecyclerView.HORIZONTAL, false)
            HomeCVMAdapter.ViewSlotType.PENETRATE -> GridStrategy(1, RecyclerView.HORIZONTAL, true)
            HomeCVMAdapter.ViewSlotType.FOUR -> GridStrategy(2, RecyclerView.VERTICAL, false)
            HomeCVMAdapter.ViewSlotType.NINE -> GridStrategy(3, RecyclerView.VERTICAL, false)
            HomeCVMAdapter.ViewSlotType.SIXTEEN -> GridStrategy(4, RecyclerView.VERTICAL, false)
            HomeCVMAdapter.ViewSlotType.ADD -> GridStrategy(2, RecyclerView.VERTICAL, false)
        }
    }

    /** The list leaves [group]; the group left last is remembered. */
    fun exit(group: CVMGroup?) {
        lastGroupId = group?.groupId
    }

    /** Drops every strategy (the view is gone). */
    fun destroy() {
        strategies.clear()
        lastGroupId = null
    }
}
