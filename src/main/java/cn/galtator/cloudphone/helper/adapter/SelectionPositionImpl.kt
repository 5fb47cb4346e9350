package cn.galtator.cloudphone.helper.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the single selected position of [adapter] and redraws the rows whose selection changes.
 *
 * @param selectionPosition the starting selection; -1 means nothing is selected
 */
class SelectionPositionImpl(
    selectionPosition: Int,
    private val adapter: RecyclerView.Adapter<*>,
) {

    var selectionPosition: Int = selectionPosition
        private set

    fun isSelected(position: Int): Boolean = position >= 0 && position == selectionPosition

    /**
     * Selects [position], redraws the row left and the row chosen, then runs [block].
     */
    fun setSelectionPosition(position: Int, block: () -> Unit) {
        val old = selectionPosition
        selectionPosition = position
        if (old != position) {
            if (old in 0 until adapter.itemCount) adapter.notifyItemChanged(old)
            if (position in 0 until adapter.itemCount) adapter.notifyItemChanged(position)
        }
        block()
    }

    /**
     * Stores [position] without redrawing; for a caller that rebinds the whole list next.
     */
    fun setSelectionPositionOnly(position: Int) {
        selectionPosition = position
    }
}
