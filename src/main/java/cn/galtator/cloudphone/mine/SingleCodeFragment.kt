/*
 * Redeems one activation code in two steps: query looks the code up and fills the goods summary
 * and the renewable-device list, then redeem sends that lookup back with the ticked devices. The
 * latest lookup, kept in activationResponse, is the only source of the redeem request and of the
 * tick limit, so query must succeed before either works. Errors appear in a prompt dialog instead
 * of a toast.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.ExchangeActiveCodeRequest
import cn.galtator.cloudphone.service.vo.GetGoodInfoByActiveCodeResponse
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtator.MainApplication
import com.galtator.R
import com.galtator.databinding.FragmentSingleCodeBinding
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.BasePromptDialog
import com.lxj.androidktx.core.click
import kotlinx.coroutines.launch

/**
 * 单个激活码/续费: look up one code, see what it gives, tick the devices it should renew (up to its
 * device count; the rest become new devices) and redeem it, as ActivationCodeActivity does.
 */
class SingleCodeFragment : BaseCompatFragment<FragmentSingleCodeBinding>() {

    private val renewAdapter by lazy { SelectExchangeDeviceAdapter() }
    /**
     * Result of the latest lookup; null before any query or when the latest one brought no data.
     */
    private var activationResponse: GetGoodInfoByActiveCodeResponse? = null

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSingleCodeBinding {
        return FragmentSingleCodeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host screen has its own title bar.
        mBinding.activeCodeTitle.root.visibility = View.GONE
        mBinding.clRenew.visibility = View.GONE
        mBinding.queryCode.setKeyword(arguments?.getString(ARG_CODE))
        mBinding.rvRenew.adapter = renewAdapter
        renewAdapter.setItemListener { holder, item ->
            holder.binding.cbExchangeNew.setOnCheckedChangeListener { _, isChecked ->
                val limit = activationResponse?.equipmentNumber ?: 0
                if (isChecked && renewAdapter.data.count { it.isSelected } >= limit) {
                    ToastUtils.showShort("选择的设备数量已超出限制")
                    holder.binding.cbExchangeNew.isChecked = false
                    return@setOnCheckedChangeListener
                }
                item.isSelected = isChecked
            }
        }
        mBinding.query.click { query() }
        mBinding.activeNow.click { redeem() }
    }

    private fun query() {
        KeyboardUtils.hideSoftInput(requireActivity())
        val keyword = mBinding.queryCode.editText.text.trim().toString()
        if (keyword.isBlank()) return
        viewLifecycleOwner.lifecycleScope.launch {
            // showToast is false, so a failure's message reaches the user only through the error
            // dialog below.
            val res = httpCall2(false) { getGoodInfoByActiveCode(keyword) }
            // Stored before the status check, so a failed lookup replaces an earlier result with
            // its own data (null for a local failure), and redeem then does nothing.
            activationResponse = res.data
            if (res.isBad()) {
                showError(res.msg)
                return@launch
            }
            val d = res.data ?: return@launch
            mBinding.tvShoppingName.text = "${d.configName ?: ""} ${d.goodName ?: ""}"
            mBinding.tvShoppingContent.text = d.goodShowName
            mBinding.tvShoppingCount.text = "数量: ${d.equipmentNumber ?: 0}台"
            renewAdapter.setList(d.equipmentList)
            // Renewal is offered only for monthly goods that list at least one device; otherwise
            // the section stays hidden and the request's renewEquipmentIds ends up empty.
            val canRenew = d.isMonthly == true && !d.equipmentList.isNullOrEmpty()
            mBinding.clRenew.visibility = if (canRenew) View.VISIBLE else View.GONE
        }
    }

    private fun redeem() {
        val keyword = mBinding.queryCode.editText.text.trim().toString()
        val info = activationResponse
        // Redemption uses the last query, so a changed code needs a new query first.
        if (keyword.isBlank() || info?.activeCode != keyword) return
        val request = ExchangeActiveCodeRequest().apply {
            // Selected ids joined by commas, e.g. "a,b"; none selected gives an empty string, and
            // a null id leaves an empty slot between commas.
            renewEquipmentIds = renewAdapter.data.filter { it.isSelected }.joinToString(",") { it.equipmentId.orEmpty() }
            activeCodeId = info.activeCodeId
            activeCode = info.activeCode
            activeGoodType = info.activeGoodType
            goodId = info.goodId
            // An empty or null channel from the lookup falls back to the app's own channel name.
            appChannel = info.appChannel?.takeIf { it.isNotEmpty() } ?: MainApplication.getChannelName()
            goodTimeId = info.goodTimeId
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val res = httpCall2(false) { exchangeActiveCode(request) }
            if (!res.isOk()) {
                showError(res.msg)
            } else {
                ToastUtils.showShort(R.string.redemption_successful)
                requireActivity().finish()
            }
        }
    }

    private fun showError(message: String?) {
        BasePromptDialog(requireContext(), false)
            .setPromptIcon(R.drawable.img_prompt_error)
            .setMessage(message)
            .showDialog()
    }

    companion object {
        private const val ARG_CODE = "activationCode"

        fun newInstance(activationCode: String?) = SingleCodeFragment().apply {
            arguments = Bundle().apply { putString(ARG_CODE, activationCode) }
        }
    }
}
