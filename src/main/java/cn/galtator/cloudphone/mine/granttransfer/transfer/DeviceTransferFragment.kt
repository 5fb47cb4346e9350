package cn.galtator.cloudphone.mine.granttransfer.transfer

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.activity.GroupManageParams
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.mine.granttransfer.grant.GrantAdapter
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.androidktx.core.click
import com.lxj.xpopup.XPopup
import com.galtator.R
import com.galtator.databinding.FragmentDeviceTransferBinding
import com.galtator.databinding.ItemDeviceGrantFooterExpandBinding
import com.galtator.databinding.ItemRenewEmptyBinding
import com.galtator.utils.appendClickable
import com.galtator.utils.ex.generateGroupManageIntent
import com.galtator.utils.ex.waitGroupResults
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.GridSpaceItemDecoration
import kotlinx.coroutines.launch

/**
 * Screen for choosing devices, entering a phone number and accepting a protocol. Devices come back
 * from the group picker and are emitted into viewModel.vmList. Its collector in observe() redraws
 * the list and the count label. Confirm may first show a reminder dialog, then always opens the
 * SMS-verification popup.
 */
class DeviceTransferFragment : BaseCompatFragment<FragmentDeviceTransferBinding>() {

    /**
     * vmList holds the selected devices; its current value is read synchronously for the
     * confirm-button check and for the expand/collapse footer.
     */
    internal val viewModel: TransferViewModel by viewModels()
    private lateinit var transferAdapter: GrantAdapter

    // 0: 不清除; 1: 清除
    internal var clearDataFlag = 0

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDeviceTransferBinding {
        return FragmentDeviceTransferBinding.inflate(inflater, container, false)
    }

    /**
     * Wires every control. observe() is called last, after transferAdapter has been assigned,
     * because the collector writes into the adapter.
     */
    override fun setUp(savedInstanceState: Bundle?) {
        // Current equipment ids are passed as selectedCVMIdList so the picker opens with the
        // present selection; multiSelect allows several devices at once.
        mBinding.clSelectDevice.click {
            // 跳转选择组界面
            val params = GroupManageParams(
                title = getString(R.string.transfer_device_confirm_bottom),
                selectMode = 1,
                showSelectDevice = true,
                multiSelect = true,
                filterReason = getString(R.string.granted_disable_transfer),
                selectedCVMIdList = viewModel.vmList.value.map { it.equipmentId },
            )
            // When generateGroupManageIntent returns null, the tap does nothing.
            generateGroupManageIntent(requireContext(), params)?.let {
                // The picker's answer arrives in mWaitGroupResults. It is a property initialised
                // when the fragment is constructed, so it exists before any click can happen.
                mWaitGroupResults.launch(it)
            }
        }
        transferAdapter = GrantAdapter(R.layout.item_device_grant)
        val listEmptyView = ItemRenewEmptyBinding.inflate(LayoutInflater.from(requireContext()))
        listEmptyView.tvEmpty.text = getString(R.string.no_select_device)
        // The empty view is shown while the adapter has no items, i.e. before any device is
        // picked.
        transferAdapter.setEmptyView(listEmptyView.root)
        mBinding.rvDeviceTransfer.adapter = transferAdapter
        mBinding.rvDeviceTransfer.addItemDecoration(
            GridSpaceItemDecoration(
                2,
                ConvertUtils.dp2px(8f),
                ConvertUtils.dp2px(8f),
            )
        )
        // 协议
        val agreeString = SpannableStringBuilder().apply {
            append(getString(R.string.agree_grant_protocol))
            appendClickable(getString(R.string.transfer_device_protocol), ColorUtils.getColor(R.color.primary)) {
                WebViewActivity.startWebViewActivity(requireContext(),
                    getString(R.string.transfer_device_protocol), "https://docs.example/agreement/index.html?code=DEVICE_TRANSFER")
            }
        }
        mBinding.cbAgree.text = SpannedString(agreeString)
        // Without a LinkMovementMethod the clickable protocol span would not respond to taps.
        mBinding.cbAgree.movementMethod = LinkMovementMethod.getInstance()
        mBinding.cbAgree.setOnCheckedChangeListener { _, _ ->
            updateConfirmButton()
        }
        // 清除数据
        val boolean = VMOSMMKV.default().getBoolean("device_transfer_clear_data", false)
        // Restores the last saved choice: 1 when the clear-data switch was on, otherwise 0.
        clearDataFlag = if (boolean) 1 else 0
        // Sets the stored state before the listener below is attached, so restoring does not write
        // the preference back.
        mBinding.sbTransferClearData.setCheckedNoEvent(boolean)
        // Each toggle is persisted at once and mirrored into clearDataFlag.
        mBinding.sbTransferClearData.setOnCheckedChangeListener { _, isChecked ->
            VMOSMMKV.default().putBoolean("device_transfer_clear_data", isChecked)
            clearDataFlag = if (isChecked) 1 else 0
        }
        // 输入框
        mBinding.etPhone.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {

            }

            // Only afterTextChanged reacts, re-checking the button after every edit of the phone
            // field.
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton()
            }
        })
        // 确认按钮
        mBinding.btnConfirm.click {
            // Once the user ticked the checkbox in the confirm dialog, later taps skip that dialog
            // and go straight to the SMS popup.
            if (VMOSMMKV.default().getBoolean("device_transfer_popup_no_remind", false)) {
                showSmsVerifyDialog()
            } else {
                // nextCheck saves the checkbox state, closes the dialog, then opens the SMS popup.
                DialogPacks.showConfirmCheckBox(
                    requireContext(),
                    StringUtils.getString(R.string.transfer_tips),
                    StringUtils.getString(R.string.transfer_confirm),
                    nextCheck = { v, isChecked ->
                        VMOSMMKV.default().putBoolean("device_transfer_popup_no_remind", isChecked)
                        v.dismiss()
                        showSmsVerifyDialog()
                    }
                )
            }
        }
        observe()
    }

    private fun showSmsVerifyDialog() {
        XPopup.Builder(requireContext())
            .asCustom(
                PhoneSmsVerifyPopup(
                    requireContext()
                ) { popupView, i ->
                    popupView.dismiss()
                    // smsVerifyResult runs in the fragment's lifecycleScope with the popup's
                    // result value, so it is cancelled if the fragment is destroyed.
                    lifecycleScope.launch {
                        smsVerifyResult(this@DeviceTransferFragment, i)
                    }
                }
            )
            .show()
    }

    // 接收选择组界面返回的设备列表
    private val mWaitGroupResults = waitGroupResults { cvmGroupList, vmList ->
        viewModel.vmList.tryEmit(vmList)
    }

    private fun observe() {
        // launchWhenStarted suspends collection while the fragment is below STARTED.
        lifecycleScope.launchWhenStarted {
            viewModel.vmList.collect {
                // The selection is one of the three conditions in updateConfirmButton, so each new
                // list re-evaluates the button.
                updateConfirmButton()
                // Long lists are collapsed; for example, 14 devices show 10 rows plus a footer
                // that expands to all 14.
                if (it.size > 10) {
                    addFooterExpandView()
                    transferAdapter.setList(it.take(10))
                } else {
                    // Drops a footer left over from an earlier list of more than 10 devices.
                    transferAdapter.removeAllFooterView()
                    transferAdapter.setList(it)
                }
                // 显示
                if (it.isEmpty()) {
                    mBinding.tvCount.text = getString(R.string.no_select_device)
                    mBinding.tvCount.setTextColor(ColorUtils.getColor(R.color.t2_color))
                } else {
                    // The count is passed as a string into the format resource.
                    mBinding.tvCount.text = getString(R.string.grant_select_count, it.size.toString())
                    mBinding.tvCount.setTextColor(ColorUtils.getColor(R.color.primary))
                }
            }
        }
    }

    private fun updateConfirmButton() {
        // Enabled only with at least one device, a phone number accepted by isMobileSimple, and
        // the protocol checked.
        val enable = viewModel.vmList.value.isNotEmpty() &&
                RegexUtils.isMobileSimple(mBinding.etPhone.getInputText()) &&
                mBinding.cbAgree.isChecked
        mBinding.btnConfirm.isEnabled = enable
    }

    private fun addFooterExpandView() {
        val footerView = ItemDeviceGrantFooterExpandBinding.inflate(LayoutInflater.from(requireContext()))
        footerView.root.click {
            // The arrow's rotation doubles as the expand state: 0 means collapsed, anything else
            // means expanded.
            if (footerView.ivExpand.rotation == 0f) {
                // 当前未展开, 则需要被展开
                footerView.tvExpand.text = getString(R.string.collapse)
                footerView.ivExpand.animate().rotation(180f).start()
                // Reads vmList.value at tap time, so expanding shows the latest selection, not the
                // one present when the footer was built.
                transferAdapter.setList(viewModel.vmList.value)
            } else {
                // 当前已展开, 则需要被关闭
                footerView.tvExpand.text = getString(R.string.expand_all)
                footerView.ivExpand.animate().rotation(0f).start()
                // Collapsing returns to the same first-10 slice that observe() shows.
                transferAdapter.setList(viewModel.vmList.value.take(10))
            }
        }
        transferAdapter.setFooterView(footerView.root)
    }

    companion object {

        /**
         * Takes no arguments; all state comes from the view model and stored preferences.
         */
        fun newInstance(): DeviceTransferFragment {
            return DeviceTransferFragment()
        }
    }
}
