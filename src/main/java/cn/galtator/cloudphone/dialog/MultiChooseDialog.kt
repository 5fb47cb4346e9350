/*
 * Center popup showing a title, optional content text and a list of options. The row index of the
 * option the user taps is passed back to the caller. The binding and adapter are created in
 * `onCreate`, so the setters may only be called after the popup has been created. `setChoose`
 * attaches the adapter to the RecyclerView, fills it and wires the click callback.
 */
package cn.galtator.cloudphone.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.visible
import com.lxj.xpopup.core.CenterPopupView
import com.galtator.R
import com.galtator.databinding.ItemMultiChooseDialogBinding
import com.galtator.databinding.MultiLineChooseDialogBinding

/**
 * Content is hidden or shown by the layout until `setContent` calls `visible()` on it.
 */
class MultiChooseDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.multi_line_choose_dialog
    private lateinit var binding: MultiLineChooseDialogBinding
    private lateinit var chooseAdapter: ChooseAdapter
    override fun onCreate() {
        super.onCreate()
        // `binding` and `chooseAdapter` are `lateinit`. A setter called before this point throws
        // `UninitializedPropertyAccessException`.
        binding = MultiLineChooseDialogBinding.bind(getPopupImplView())
        chooseAdapter = ChooseAdapter()
    }
    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }
    fun setContent(content: String) {
        binding.tvContent.text = content
        binding.tvContent.visible()
    }
    /**
     * The callback receives the adapter position, which matches the index in `choose`. The popup
     * is not dismissed here.
     */
    fun setChoose(choose: List<String>, clickListener: (Int) -> Unit) {
        chooseAdapter.setOnItemClickListener { _, _, position ->
            clickListener(position)
        }
        binding.rvChoose.adapter = chooseAdapter
        chooseAdapter.setList(choose)
    }

    /**
     * Shows each string in one row through view binding.
     */
    class ChooseAdapter : BaseQuickAdapter<String, ChooseVH>(R.layout.item_multi_choose_dialog) {

        /**
         * Inflates through view binding so each holder carries its binding, instead of using the
         * layout id passed to the constructor.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ChooseVH {
            val binding =
                ItemMultiChooseDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ChooseVH(binding)
        }

        override fun convert(holder: ChooseVH, item: String) {
            holder.binding.tv1.text = item
        }

    }

    /**
     * Keeps the binding so `convert` can reach `tv1` directly.
     */
    class ChooseVH(val binding: ItemMultiChooseDialogBinding) : BaseViewHolder(binding.root) {

    }

}
