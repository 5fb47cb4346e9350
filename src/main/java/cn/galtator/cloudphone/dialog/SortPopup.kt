/*
 * Shows an attached popup listing seven sort orders, highlights the order passed in, and reports a
 * tapped choice through callback before closing itself. onCreate binds the layout, highlights the
 * current row, then wires every row through a Holder whose init installs the click listener.
 * callback is read at click time, so it can be assigned any time before a tap; while it is null a
 * tap only dismisses the popup.
 */
package cn.galtator.cloudphone.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.lxj.xpopup.core.AttachPopupView
import com.galtator.R
import com.galtator.databinding.LayoutSortPopupBinding

class SortPopup(context: Context,private val currentSortType:SortType):AttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_sort_popup
    }

    private lateinit var binding:LayoutSortPopupBinding

    var callback:Callback ?= null

    override fun onCreate() {
        super.onCreate()
        binding = LayoutSortPopupBinding.bind(popupImplView)
        // Must come after bind because it reads binding; the highlight is set only here, since any
        // tap closes the popup.
        updateSelection(currentSortType)
        Holder(binding.tvSortDefault){
            callback?.onSort(SortType.DEFAULT)
            dismiss()
        }
        Holder(binding.tvSortNameAsc){
            callback?.onSort(SortType.NAME_ASC)
            dismiss()
        }
        Holder(binding.tvSortNameDesc){
            callback?.onSort(SortType.NAME_DESC)
            dismiss()
        }
        Holder(binding.tvSortCreateTimeDesc){
            callback?.onSort(SortType.CREATE_TIME_DESC)
            dismiss()
        }
        Holder(binding.tvSortCreateTimeAsc){
            callback?.onSort(SortType.CREATE_TIME_ASC)
            dismiss()
        }
        Holder(binding.tvSortRemainingTimeDesc){
            callback?.onSort(SortType.REMAINING_TIME_DESC)
            dismiss()
        }
        Holder(binding.tvSortRemainingTimeAsc){
            callback?.onSort(SortType.REMAINING_TIME_ASC)
            dismiss()
        }
    }

    /**
     * Resets all seven rows to transparent first, then paints only the matching row with b5_color;
     * e.g. NAME_DESC leaves six rows transparent and tvSortNameDesc highlighted.
     */
    private fun updateSelection(currentSortType:SortType){
        binding.tvSortDefault.setBackgroundColor(context.getColor(R.color.transparent_color))
        binding.tvSortNameAsc.setBackgroundColor(context.getColor(R.color.transparent_color))
        binding.tvSortNameDesc.setBackgroundColor(context.getColor(R.color.transparent_color))
        binding.tvSortCreateTimeDesc.setBackgroundColor(context.getColor(R.color.transparent_color))
        binding.tvSortCreateTimeAsc.setBackgroundColor(context.getColor(R.color.transparent_color))
        binding.tvSortRemainingTimeDesc.setBackgroundColor(context.getColor(R.color.transparent_color))
        binding.tvSortRemainingTimeAsc.setBackgroundColor(context.getColor(R.color.transparent_color))
        when(currentSortType){
            SortType.DEFAULT -> binding.tvSortDefault.setBackgroundColor(context.getColor(R.color.b5_color))
            SortType.NAME_ASC -> binding.tvSortNameAsc.setBackgroundColor(context.getColor(R.color.b5_color))
            SortType.NAME_DESC -> binding.tvSortNameDesc.setBackgroundColor(context.getColor(R.color.b5_color))
            SortType.CREATE_TIME_DESC -> binding.tvSortCreateTimeDesc.setBackgroundColor(context.getColor(R.color.b5_color))
            SortType.CREATE_TIME_ASC -> binding.tvSortCreateTimeAsc.setBackgroundColor(context.getColor(R.color.b5_color))
            SortType.REMAINING_TIME_DESC -> binding.tvSortRemainingTimeDesc.setBackgroundColor(context.getColor(R.color.b5_color))
            SortType.REMAINING_TIME_ASC -> binding.tvSortRemainingTimeAsc.setBackgroundColor(context.getColor(R.color.b5_color))
        }
    }

    /**
     * onSort is called once per tap, before dismiss runs.
     */
    interface Callback{
        fun onSort(sortType:SortType)
    }

    /**
     * Built only for the listener installed in init; onCreate keeps no reference, and the block
     * stays alive through the view's listener.
     */
    data class Holder(val appCompatTextView: AppCompatTextView,val block:()->Unit){
        init {
            appCompatTextView.setOnClickListener {
                block()
            }
        }
    }

    /**
     * Each value maps to one row here; a new value needs its own branch in updateSelection and its
     * own Holder in onCreate to be highlightable and selectable.
     */
    enum class SortType{
        DEFAULT,//默认
        NAME_ASC,//a-z
        NAME_DESC,//z-a
        CREATE_TIME_DESC,//由新到旧(创建时间)
        CREATE_TIME_ASC,//由旧到新(创建时间)
        REMAINING_TIME_DESC,//由长到短排序(剩余时间)
        REMAINING_TIME_ASC,//由短到长排序(剩余时间)
    }
}
