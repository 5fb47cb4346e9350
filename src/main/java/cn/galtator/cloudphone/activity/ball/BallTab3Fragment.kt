/*
 * Shows a list of cloud VMs taken from the shared IBall.ball state and lets the user switch the
 * active one. onViewCreated sorts that shared list in place, hands it to VmAdapter and then
 * installs a row listener. VmAdapter calls that listener on every bind to attach the click
 * handler. A click marks the chosen VM as the only selected one, both in the adapter's data and in
 * the shared list, then asks IBall.ball to switch to it. Switching is refused while sync mode is
 * on.
 */
package cn.galtator.cloudphone.activity.ball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.DialogFloatBallTab3Binding
import com.galtator.databinding.ItemFloatBallCvmListBinding
import kotlin.comparisons.compareBy

class BallTab3Fragment : BaseBallTabFragment<DialogFloatBallTab3Binding>() {
    companion object {
        fun newInstance(
        ): BallTab3Fragment {
            val args = Bundle()
            val fragment = BallTab3Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): DialogFloatBallTab3Binding {
        return DialogFloatBallTab3Binding.inflate(inflater, container, false)
    }

    class VmVH(val binding: ItemFloatBallCvmListBinding) : BaseViewHolder(binding.root)

    /**
     * Each bind calls itemListener before filling the row, so every recycled row gets a fresh
     * click handler tied to its current item.
     */
    class VmAdapter : BaseQuickAdapter<CloudVM, VmVH>(R.layout.item_float_ball_cvm_list) {
        var itemListener: ((VmVH, CloudVM) -> Unit)? = null

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VmVH {
            val inflater = LayoutInflater.from(parent.context)
            val itemBinding = ItemFloatBallCvmListBinding.inflate(inflater, parent, false)
            return VmVH(itemBinding)
        }

        override fun convert(holder: VmVH, item: CloudVM) {
            itemListener?.invoke(holder, item)
            // The activated state mirrors isSelected so the row layout can style the selected VM;
            // it is refreshed whenever the row is rebound.
            holder.binding.root.isActivated = item.isSelected
            holder.binding.tvName.text = item.padName
            holder.binding.tvId.text =
                StringUtils.getString(R.string.commons_id_prefix, item.subCode)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vmAdapter = VmAdapter()
        mBinding.rv.adapter = vmAdapter
        val vmList = IBall.ball?.vmList
        // Sort by name prefix, then trailing number, then equipment id descending
        vmList?.sortWith(compareBy<CloudVM>({ getPadNameAndNum(it.padName!!).first }, {
            getPadNameAndNum(it.padName!!).second
        }).thenByDescending { it.equipmentId })
        vmAdapter.setList(vmList)
        // The listener is read inside convert, so rows bound after this assignment pick it up.
        vmAdapter.itemListener = { holder, item ->
            holder.binding.root.click {
                // Tapping the row that is already selected does nothing.
                if (!item.isSelected) {
                    if (IBall.ball?.isSyncMode != true) {
                        // Only the tapped item stays selected; notifyDataSetChanged rebinds every
                        // row so the activated highlight moves.
                        vmAdapter.data.forEach { it.isSelected = it == item }
                        vmAdapter.notifyDataSetChanged()
                        // The shared list is updated by the same equality rule, so its selection
                        // matches the adapter's.
                        IBall.ball?.vmList?.forEach { it.isSelected = it == item }
                        IBall.ball?.toggleVm(requireContext(), lifecycleScope, item)
                    } else {
                        ToastUtils.showLong(R.string.sync_mode_desc)
                    }
                }
            }
        }
    }


    /**
     * The last run of digits becomes the number, or 0 if there is none. Every occurrence of that
     * digit string is removed to form the prefix, so "A12-12" gives ("A-", 12) and "Pad" gives
     * ("Pad", 0). A digit run too long for a Long makes toLong throw.
     */
    fun getPadNameAndNum(padName: String): Pair<String, Long> {
        val numList = Regex("\\d+").findAll(padName).toList()
        val num = if (numList.isNotEmpty()) numList.last().value.toLong() else 0L
        val prefix = if (numList.isNotEmpty()) padName.replace(numList.last().value, "") else padName
        return prefix to num
    }

}
