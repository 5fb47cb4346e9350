/*
 * Shows cloud-device groups as a two-level tree of group headers (CVMGroupNode) and device rows
 * (CVMNode), and lets the user reorder whole groups by long-press dragging a collapsed header.
 * attachDragHelper connects a GroupDragCallback to a RecyclerView. On each accepted drag step the
 * callback rescans the flat data list for group ranges, moves the header together with every row
 * up to the next header, and reports start, move and end through OnItemDragListener. Expanded
 * headers, device rows and the first group can't be dragged, and no group may swap with the first.
 * getGroupNodes reads the headers back in their current order.
 */
package cn.galtator.cloudphone.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cn.galtator.cloudphone.widget.OnRVItemClickListener

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.model.CVMGroupNode
import com.galtator.model.CVMGroupNodeProvider
import com.galtator.model.CVMNode
import com.galtator.model.CVMNodeProvider

/**
 * 分组管理适配器
 * 支持分组拖拽排序
 *
 * 功能说明：
 * - 分组拖拽排序：可拖动已折叠的分组来调整顺序
 * - 排序保护：第一个分组始终保持在第一位
 */
class GroupManageAdapter(
    mOnRVItemClickListener: OnRVItemClickListener<Any, BaseViewHolder>
) : BaseNodeAdapter() {

    companion object {
        /**
         * getItemType returns HEAD for headers and CHILD for device rows, and BaseNodeAdapter
         * binds each row with the registered provider whose item type equals that value.
         */
        const val HEAD = 1  // 分组头类型，CVMGroupNode
        const val CHILD = 2 // 子设备节点类型

        const val EXPAND_COLLAPSE_PAYLOAD = 110  // 展开/折叠
    }

    /**
     * Never changed inside this class, so both providers always receive 0 at construction.
     */
    private var groupType = 0

    /**
     * 注册节点提供者
     * CVMGroupNode: 分组头（type=1）
     * CVMNode: 子设备节点（type=2）
     */
    init {
        // Both providers share the constructor's click listener, so header clicks and device
        // clicks reach one callback.
        addNodeProvider(CVMGroupNodeProvider(mOnRVItemClickListener, groupType))
        addNodeProvider(CVMNodeProvider(mOnRVItemClickListener, groupType))
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        // Any other node type yields -1, and no provider is registered for that type here.
        return when (node) {
            // 分组节点，返回HEAD(1)
            is CVMGroupNode -> HEAD
            // 设备节点，返回CHILD(2)
            is CVMNode -> CHILD
            else -> -1
        }
    }

    // 拖拽监听器
    var onItemDragListener: OnItemDragListener? = null

    /**
     * 为 RecyclerView 附加拖拽帮助器
     */
    fun attachDragHelper(recyclerView: RecyclerView): ItemTouchHelper {
        // Each call creates a fresh callback with its own hasMoved flag and toast timer, and the
        // helper is returned so the caller can keep or detach it.
        val callback = GroupDragCallback()
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)
        return touchHelper
    }

    /**
     * 拖拽回调
     * 仅处理 GroupHead 节点的拖拽排序，CVMNode 节点不可拖拽
     */
    inner class GroupDragCallback : ItemTouchHelper.Callback() {

        /**
         * Set by an accepted onMove and cleared when a drag starts and in clearView, so
         * onItemDragEnd fires only for drags that actually reordered something.
         */
        private var hasMoved = false
        /**
         * Wall-clock milliseconds of the last expanded-group tip, used to throttle that toast.
         */
        private var lastToastTime = 0L

        /**
         * ItemTouchHelper asks for these flags when a long press starts a drag, and a zero result
         * means the row can't be dragged.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val position = viewHolder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return makeMovementFlags(0, 0)
            }

            // getOrNull protects against a position that is stale relative to the current data
            // list.
            val node = data.getOrNull(position)
            return when {
                node is CVMGroupNode -> {
                    if (node.isExpanded) {
                        // Dragging an expanded header would also have to carry its visible
                        // children, so the drag is refused and the user is told to collapse first.
                        showExpandedGroupDragTip()
                        return makeMovementFlags(0, 0)
                    }
                    // Example: data [G0, d, d, G1, d, G2] gives ranges [(0,2), (3,4), (5,5)]. A
                    // header at position 3 maps to group index 1 and may move, while position 0
                    // maps to 0 and may not.
                    val groupRanges = calculateGroupRanges()
                    val groupIndex = findGroupIndexByPosition(position, groupRanges)
                    // 第一分组（默认分组）不可拖动
                    if (groupIndex == 0) {
                        makeMovementFlags(0, 0)
                    } else {
                        // Only vertical dragging is allowed, and the swipe flags are 0, so
                        // onSwiped is never reached.
                        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                    }
                }
                // CVMNode 节点不可拖拽
                else -> makeMovementFlags(0, 0)
            }
        }

        private fun showExpandedGroupDragTip() {
            val now = System.currentTimeMillis()
            // Example: the last toast was at 10,000 ms. At 12,500 the gap of 2,500 is not above
            // 3000, so nothing is shown; at 13,001 the toast appears again and the timestamp moves
            // forward.
            if (now - lastToastTime > 3000L) {
                lastToastTime = now
                ToastUtils.showShort("请先折叠分组再进行拖动排序")
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Adapter positions are read at call time and become NO_POSITION when a holder is no
            // longer bound.
            val fromPosition = source.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition

            if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
                return false
            }

            // 确保只允许 GroupHead 之间的拖拽
            val fromNode = data.getOrNull(fromPosition)
            val toNode = data.getOrNull(toPosition)

            // A header hovering over a device row returns false, so ItemTouchHelper changes
            // nothing and keeps looking for a header target.
            if (fromNode !is CVMGroupNode || toNode !is CVMGroupNode) {
                return false
            }

            // 计算分组范围
            val groupRanges = calculateGroupRanges()

            // 找出源和目标所属的分组
            val fromGroupIndex = findGroupIndexByPosition(fromPosition, groupRanges)
            val toGroupIndex = findGroupIndexByPosition(toPosition, groupRanges)

            // -1 means the position lies before the first header. Equal indices mean the target is
            // inside the dragged group itself.
            if (fromGroupIndex == -1 || toGroupIndex == -1 || fromGroupIndex == toGroupIndex) {
                return false
            }

            // 不允许与第一个分组（索引0）交换位置
            if (fromGroupIndex == 0 || toGroupIndex == 0) {
                return false
            }

            // 移动源分组的所有节点
            moveGroupInData(fromGroupIndex, toGroupIndex, groupRanges)
            hasMoved = true

            // 通知拖拽移动
            onItemDragListener?.onItemDragMoving(source, fromPosition, target, toPosition)

            // Returning true tells ItemTouchHelper the move was applied, so the dragged view
            // continues from its new position.
            return true
        }

        /**
         * 计算每个分组的范围（从头节点到下一个头节点之前）
         */
        private fun calculateGroupRanges(): List<Pair<Int, Int>> {
            // Each pair is an inclusive (headerIndex, lastIndexBeforeNextHeader) range. Rows
            // before the first header belong to no range. Empty data or data without headers
            // yields an empty list.
            val ranges = mutableListOf<Pair<Int, Int>>()
            var currentGroupStart = -1

            for (i in 0 until data.size) {
                val node = data[i]
                if (node is CVMGroupNode) {
                    if (currentGroupStart != -1) {
                        // 结束上一个分组
                        ranges.add(Pair(currentGroupStart, i - 1))
                    }
                    // 开始新分组
                    currentGroupStart = i
                }
            }

            // 添加最后一个分组
            if (currentGroupStart != -1) {
                // The last group runs to the end of the list, so a header with no rows after it
                // gets a range like (5, 5).
                ranges.add(Pair(currentGroupStart, data.size - 1))
            }

            return ranges
        }

        /**
         * 根据位置找到对应的分组索引
         */
        private fun findGroupIndexByPosition(
            position: Int,
            groupRanges: List<Pair<Int, Int>>
        ): Int {
            // Linear scan over the ranges. It returns -1 when the position is before the first
            // header or past the end of the data.
            for (i in groupRanges.indices) {
                val range = groupRanges[i]
                if (position >= range.first && position <= range.second) {
                    return i
                }
            }
            return -1
        }

        /**
         * 在数据中移动分组
         */
        private fun moveGroupInData(
            fromGroupIndex: Int,
            toGroupIndex: Int,
            groupRanges: List<Pair<Int, Int>>
        ) {
            // The ranges were computed before any removal. The indices below are adjusted for that
            // instead of rescanning.
            if (fromGroupIndex >= groupRanges.size || toGroupIndex >= groupRanges.size) {
                return
            }

            // 获取源分组范围
            val fromRange = groupRanges[fromGroupIndex]
            val fromStart = fromRange.first
            val fromEnd = fromRange.second
            // Example: range (3, 4) gives fromSize 2, the header plus one device row.
            val fromSize = fromEnd - fromStart + 1

            // 提取源分组的所有节点
            val sourceNodes = mutableListOf<BaseNode>()
            for (j in fromStart..fromEnd) {
                // 后续节点前移，始终从 fromStart 处移除
                val node = data.removeAt(fromStart)
                sourceNodes.add(node)
            }

            // 获取目标分组范围
            val toRange = groupRanges[toGroupIndex]
            // Example with ranges [(0,2), (3,4), (5,7)]. Moving group 1 (size 2) down onto group
            // 2: after removal group 2 sits at 3..5, insert at 7 - 2 + 1 = 6, and the block ends
            // at 7. Moving group 2 up onto group 1: earlier indices are unchanged, insert at 3,
            // and group 1 shifts to 6..7.
            val insertPosition =
                if (fromGroupIndex < toGroupIndex) {
                    // 向下移动，插入到目标分组之后
                    toRange.second - fromSize + 1
                } else {
                    // 向上移动，插入到目标分组之前
                    toRange.first
                }

            // 插入源节点到新位置
            data.addAll(insertPosition, sourceNodes)

            // 批量更新UI
            if (fromGroupIndex < toGroupIndex) {
                // Each call moves the current first row of the block from fromStart to the block's
                // final last slot. Repeating this fromSize times replays the order. In the
                // downward example that is two moves of 3 to 7.
                for (j in 0 until fromSize) {
                    notifyItemMoved(fromStart, insertPosition + fromSize - 1)
                }
            } else {
                for (j in 0 until fromSize) {
                    // Row j moves from fromStart + j to insertPosition + j. In the upward example
                    // that is 5 to 3, 6 to 4 and 7 to 5.
                    notifyItemMoved(fromStart + j, insertPosition + j)
                }
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // 不需要滑动
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // ItemTouchHelper also calls this on release with a null holder and the idle state.
            // That case is left to clearView.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                // 开始拖拽时重置移动标记
                hasMoved = false
                // 拖拽时的视觉反馈
                viewHolder.itemView.scaleX = 1.05f
                viewHolder.itemView.scaleY = 1.05f
                viewHolder.itemView.alpha = 0.9f

                // This reports the position where the drag started. Later positions come through
                // onItemDragMoving.
                onItemDragListener?.onItemDragStart(viewHolder, viewHolder.bindingAdapterPosition)
            }
        }

        /**
         * Runs when the interaction ends, whether or not the row moved, so the visual state is
         * always restored here.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // 拖拽结束时恢复样式
            viewHolder.itemView.scaleX = 1.0f
            viewHolder.itemView.scaleY = 1.0f
            viewHolder.itemView.alpha = 1.0f

            // 只有真正发生移动时才触发拖拽结束回调
            if (hasMoved) {
                // After the moves, bindingAdapterPosition is the dragged header's final position.
                onItemDragListener?.onItemDragEnd(viewHolder, viewHolder.bindingAdapterPosition)
            }
            hasMoved = false
        }

        /**
         * Any long press starts a drag attempt, and getMovementFlags decides whether the row may
         * actually move.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }
    }

    /**
     * 拖拽监听器
     */
    interface OnItemDragListener {
        /**
         * onItemDragStart gets the start position. onItemDragMoving is called after each accepted
         * step, with the data already reordered. onItemDragEnd is called only if at least one step
         * was accepted.
         */
        fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int)
        fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int)
        fun onItemDragMoving(
            source: RecyclerView.ViewHolder,
            from: Int,
            target: RecyclerView.ViewHolder,
            to: Int,
        )
    }

    /**
     * 获取所有分组节点
     */
    fun getGroupNodes(): List<CVMGroupNode> {
        // The headers are moved in place in data, so this list reflects every completed drag, in
        // top-to-bottom order.
        return data.filterIsInstance<CVMGroupNode>()
    }

}
