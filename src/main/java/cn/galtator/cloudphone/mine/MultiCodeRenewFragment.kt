/*
 * Keeps the selection state on the Renew items themselves. The argument list is all ticked and
 * handed to an inline adapter, and each tick box writes its item's isSelected and refreshes the
 * chosen/total counter. On submit, the codes come from codeLines and the ticked items' equipment
 * ids are joined with commas, then sent in one request with the channel name. If no code is
 * refused, the activity finishes; otherwise the refused lines are shown.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.create.adapter.CvmItemData.Renew
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponseV3
import cn.galtator.cloudphone.service.vo.RenewActiveCodeRequest
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.MainApplication
import com.galtator.R
import com.galtator.databinding.FragmentMultiRenewBinding
import com.britenia.baseview.BaseCompatFragment
import com.lxj.androidktx.core.click
import kotlinx.coroutines.launch

/**
 * 批量续费: the devices passed in (all ticked at first) and one activation code per line; the codes
 * renew the ticked devices. Codes the backend refuses are listed; when all go through the screen
 * closes.
 */
class MultiCodeRenewFragment : BaseCompatFragment<FragmentMultiRenewBinding>() {

    /**
     * Rows use item_exchange_select_device with the plain BaseViewHolder, and views are looked up
     * by id.
     */
    private val cvmAdapter = object : BaseQuickAdapter<Renew, BaseViewHolder>(R.layout.item_exchange_select_device) {
        override fun convert(holder: BaseViewHolder, item: Renew) {
            holder.setText(R.id.tv_name, item.deviceName)
            val box = holder.getView<CheckBox>(R.id.cb_exchange_new)
            // The listener is detached first, so setting isChecked for a recycled row does not
            // fire the previous item's listener and change that item's selection.
            box.setOnCheckedChangeListener(null)
            box.isChecked = item.isSelected
            box.setOnCheckedChangeListener { _, isChecked ->
                item.isSelected = isChecked
                // The counter is recounted over all the data on each toggle, whichever row
                // changed.
                showChosen()
            }
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMultiRenewBinding {
        return FragmentMultiRenewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val devices = (arguments?.getSerializable(ARG_CVM_LIST) as ArrayList<Renew>?).orEmpty()
        // Every device starts ticked, replacing whatever isSelected value the items arrived with.
        devices.forEach { it.isSelected = true }
        mBinding.rvCvm.adapter = cvmAdapter
        cvmAdapter.setList(devices)
        mBinding.tvEmpty.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        mBinding.tvFail.visibility = View.GONE
        // For example, three devices show "已选 3/3" before any tap.
        showChosen()
        mBinding.activeNowMulti.click {
            val codes = mBinding.queryCodeMulti.text.codeLines()
            // Taken at tap time, so it reflects the ticks as they stand when the button is
            // pressed.
            val chosen = cvmAdapter.data.filter { it.isSelected }
            if (codes.isEmpty()) {
                ToastUtils.showShort("请输入激活码")
                return@click
            }
            // Codes are checked first, so with neither codes nor ticked devices only the code
            // prompt shows.
            if (chosen.isEmpty()) {
                ToastUtils.showShort(R.string.no_select_device)
                return@click
            }
            viewLifecycleOwner.lifecycleScope.launch {
                val result = vmosHttpRequest<BaseResponseV3> {
                    setApiServer {
                        // For example, ticked ids 101 and 205 are sent as "101,205", while the
                        // codes go as a list.
                        ServiceManager.retrofit.renewActiveCode(
                            RenewActiveCodeRequest(
                                codes,
                                chosen.joinToString(",") { it.equipmentId.toString() },
                                MainApplication.getChannelName(),
                            )
                        )
                    }
                    // A request error only toasts; the ticks and the typed codes stay for another
                    // try.
                    setErrorHandler { ToastUtils.showShort(it.message) }
                } ?: return@launch
                val failed = result.result.failedCodesText()
                if (failed.isEmpty()) {
                    ToastUtils.showLong(getString(R.string.text_active_success))
                    requireActivity().finish()
                } else {
                    mBinding.tvFail.visibility = View.VISIBLE
                    mBinding.tvFail.text = failed
                }
            }
        }
    }

    private fun showChosen() {
        // Counts isSelected over the adapter's data. For example, two of five ticked shows "已选
        // 2/5".
        mBinding.tvChooseNum.text = "已选 ${cvmAdapter.data.count { it.isSelected }}/${cvmAdapter.data.size}"
    }

    companion object {
        private const val ARG_CVM_LIST = "cvm_list"

        /**
         * A null list is stored as null and read back in onViewCreated as an empty list.
         */
        fun newInstance(cvmList: ArrayList<Renew>?) = MultiCodeRenewFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_CVM_LIST, cvmList) }
        }
    }
}
