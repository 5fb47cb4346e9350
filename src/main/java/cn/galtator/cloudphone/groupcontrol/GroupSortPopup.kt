/*
 * An anchored popup lets the user choose a sort order for groups, highlighting the active row and
 * flipping direction when the same row is tapped again. onCreate binds the layout, paints the
 * starting selection and wires each row through Holder to applySort. applySort stores the new
 * type, repaints the rows and then notifies callback. The next*SortType helpers read
 * selectedSortType, so each tap's result depends on the previous one.
 */
package cn.galtator.cloudphone.groupcontrol

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.lxj.xpopup.core.AttachPopupView
import com.galtator.R
import com.galtator.databinding.LayoutGroupSortPopupBinding

class GroupSortPopup(
    context: Context,
    currentSortType: SortType,
) : AttachPopupView(context) {

    /**
     * DEFAULT_DESC is drawn exactly like DEFAULT, on the default row with no order icon. No row
     * tap in this popup yields it, so it only appears when passed in as currentSortType.
     */
    enum class SortType {
        DEFAULT,
        CREATE_TIME_DESC,
        CREATE_TIME_ASC,
        REMAINING_TIME_DESC,
        REMAINING_TIME_ASC,
        NAME_ASC,
        NAME_DESC,
        DEFAULT_DESC,
    }

    interface Callback {
        fun onSort(sortType: SortType)
    }

    /** Runs [block] whenever [view] is clicked. */
    data class Holder(
        val view: View,
        val block: () -> Unit,
    ) {
        /**
         * The listener is registered at construction, so the Holder objects built in onCreate need
         * not be kept; the view holds the listener.
         */
        init {
            view.setOnClickListener { block() }
        }
    }

    private data class SortRow(
        val container: LinearLayoutCompat,
        val label: AppCompatTextView,
        val orderIcon: AppCompatImageView,
    )

    var callback: Callback? = null
    private lateinit var binding: LayoutGroupSortPopupBinding
    /**
     * Seeded from the constructor, so the first tap on the already-active row flips its direction
     * instead of restarting it.
     */
    private var selectedSortType = currentSortType

    override fun getImplLayoutId(): Int = R.layout.layout_group_sort_popup

    override fun onCreate() {
        super.onCreate()
        // updateSelection builds its rows from binding, so binding must be assigned before that
        // call.
        binding = LayoutGroupSortPopupBinding.bind(popupImplView)
        updateSelection(selectedSortType)
        Holder(binding.rowSortDefault) { applySort(SortType.DEFAULT) }
        Holder(binding.rowSortName) { applySort(nextNameSortType()) }
        Holder(binding.rowSortCreateTime) { applySort(nextCreateTimeSortType()) }
        Holder(binding.rowSortRemainingTime) { applySort(nextRemainingTimeSortType()) }
    }

    /**
     * The type is stored before the callback fires, so the next tap's toggle sees the choice just
     * made.
     */
    private fun applySort(sortType: SortType) {
        selectedSortType = sortType
        updateSelection(sortType)
        callback?.onSort(sortType)
    }

    private fun updateSelection(currentSortType: SortType) {
        // The when below picks rows by index, so this order (default, name, create time, remaining
        // time) must match it.
        val rows = listOf(
            SortRow(binding.rowSortDefault, binding.tvSortDefault, binding.ivSortDefaultOrder),
            SortRow(binding.rowSortName, binding.tvSortName, binding.ivSortNameOrder),
            SortRow(binding.rowSortCreateTime, binding.tvSortCreateTime, binding.ivSortCreateTimeOrder),
            SortRow(binding.rowSortRemainingTime, binding.tvSortRemainingTime, binding.ivSortRemainingTimeOrder),
        )
        // Every row is reset first, so only the active row stays highlighted and shows an icon.
        rows.forEach { row ->
            row.container.setBackgroundColor(context.getColor(R.color.transparent_color))
            row.label.setTextColor(context.getColor(R.color.t1_color))
            row.orderIcon.visibility = View.GONE
        }
        val activeRow: SortRow
        val iconRes: Int
        when (currentSortType) {
            SortType.DEFAULT, SortType.DEFAULT_DESC -> {
                activeRow = rows[0]
                // Zero means no icon; the check after the when skips setImageResource for it.
                iconRes = 0
            }
            SortType.NAME_ASC, SortType.NAME_DESC -> {
                activeRow = rows[1]
                iconRes = when (currentSortType) {
                    SortType.NAME_DESC -> R.drawable.ic_sort_order_desc
                    else -> R.drawable.ic_sort_order_asc
                }
            }
            SortType.CREATE_TIME_ASC, SortType.CREATE_TIME_DESC -> {
                activeRow = rows[2]
                iconRes = when (currentSortType) {
                    SortType.CREATE_TIME_DESC -> R.drawable.ic_sort_order_desc
                    else -> R.drawable.ic_sort_order_asc
                }
            }
            SortType.REMAINING_TIME_ASC, SortType.REMAINING_TIME_DESC -> {
                activeRow = rows[3]
                iconRes = when (currentSortType) {
                    SortType.REMAINING_TIME_DESC -> R.drawable.ic_sort_order_desc
                    else -> R.drawable.ic_sort_order_asc
                }
            }
        }

        activeRow.container.setBackgroundColor(context.getColor(R.color.b5_color))
        activeRow.label.setTextColor(context.getColor(R.color.primary))
        if (iconRes != 0) {
            activeRow.orderIcon.setImageResource(iconRes)
            activeRow.orderIcon.visibility = View.VISIBLE
        }
    }

    /**
     * NAME_ASC gives NAME_DESC and back again. Any other current type, such as CREATE_TIME_DESC,
     * gives NAME_ASC, so the name row starts ascending.
     */
    private fun nextNameSortType(): SortType {
        return when (selectedSortType) {
            SortType.NAME_ASC -> SortType.NAME_DESC
            SortType.NAME_DESC -> SortType.NAME_ASC
            else -> SortType.NAME_ASC
        }
    }

    /**
     * Coming from another row, this starts at CREATE_TIME_DESC rather than ascending.
     */
    private fun nextCreateTimeSortType(): SortType {
        return when (selectedSortType) {
            SortType.CREATE_TIME_ASC -> SortType.CREATE_TIME_DESC
            SortType.CREATE_TIME_DESC -> SortType.CREATE_TIME_ASC
            else -> SortType.CREATE_TIME_DESC
        }
    }

    /**
     * Like create time, a first tap from another row gives REMAINING_TIME_DESC, and later taps
     * alternate.
     */
    private fun nextRemainingTimeSortType(): SortType {
        return when (selectedSortType) {
            SortType.REMAINING_TIME_ASC -> SortType.REMAINING_TIME_DESC
            SortType.REMAINING_TIME_DESC -> SortType.REMAINING_TIME_ASC
            else -> SortType.REMAINING_TIME_DESC
        }
    }
}
