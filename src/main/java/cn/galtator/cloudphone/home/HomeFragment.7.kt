package cn.galtator.cloudphone.home

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BootRequest
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.MessageAlertDialog
import java.util.Date
import kotlinx.coroutines.launch

class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(), HomeCVMAdapter.HomeCVMAdapterInterface,
    IEventMessageReceiver, OnItemDragListener {

    companion object

    private lateinit var mHomeCVMAdapter: HomeCVMAdapter

    private var syncModeDataList = ArrayList<CloudVM>()
    /**
     * Items selected in batch mode.
     */
    private var listSyncModeData = ArrayList<CloudVM>()

    override fun onItemClick(data: Any, vh: RecyclerView.ViewHolder, pos: Int, v: View) {
        if (data is CloudVM) {
            // Stale v2 devices take no action at all. The check comes before selection, so
            // mCurShowCVM keeps its old value.
            if (data.deviceListV2 && data.stale) {
                ToastUtils.showShort(com.galtator.R.string.device_list_v2_status_syncing)
                return
            }
            // 设置选择
            (homeViewModel.mCurShowCVM as MutableLiveData<CloudVM>).value = data
            when (v.id) {
                R.id.iv_item_home_cvm_menu, R.id.tv_item_home_cvm_task_status -> {
                    (homeViewModel.mCurShowCVM as MutableLiveData<CloudVM>).value = data
                    showDetailMenu(data)

                }
                R.id.iv_item_home_cvm_screenshot, R.id.cl_time_remaining_month -> {
                    if (mHomeCVMAdapter.batchOperateMode && vh is HomeCVMAdapter.VerticalVH) {
                        // Selection flips based on whether the selected overlay is currently
                        // shown. The count is then taken from all selected CloudVM items in the
                        // adapter.
                        data.isSelected = vh.mBinding.clBatchSelected.visibility == View.GONE
                        notifyCVMChanged(data)
                        val selectedCount = mAdapterData.filterIsInstance<CloudVM>().filter { it.isSelected }.size
                        mBinding.tvSelectVmCount.text = ResUtil.getString(R.string.home_selected_vm_count, "$selectedCount")
                        // listSyncModeData follows the selection state in the order items were
                        // picked.
                        if (data.isSelected) {
                            listSyncModeData.add(data)
                        } else {
                            listSyncModeData.remove(data)
                        }
                    } else {
                        enterVM(data, null)
                    }

                }

                R.id.tv_item_home_cvm_boot -> {
                    // 如果设置了预约开机，需要再次确认是否开机
                    if (null != data.startupTime && VmosHelper.commonConfig?.appointmentStartupSwitch == true) {
                        MessageAlertDialog(requireContext())
                            .setMessage(
                                getString(
                                    R.string.boot_description,
                                    TimeUtils.date2String(Date(data.startupTime!!), "yyyy-MM-dd HH:mm:ss")
                                )
                            ).setDialogTitle(getString(R.string.boot_alert))
                            .setCancelClickListener(R.string.commons_cancel) { dialog, _ ->
                                dialog.dismissDialog()
                            }
                            .setConfirmClickListener(getString(R.string.cancel_and_boot)) { dialog, _ ->
                                homeViewModel.cancelStartUpRequest(data)
                                dialog.dismissDialog()
                            }
                            .showDialog()
                        return
                    }
                    // A failed version lookup or no new image boots directly. Only a new image
                    // shows the update dialog first, and that dialog boots on its callback.
                    lifecycleScope.launch {
                        val resp = httpCall2(false) {
                            getImageVersionList(data.equipmentId)
                        }
                        if (!resp.isOk()) {
                            doBoot(data)
                            return@launch
                        }
                        if (resp.data?.hasNewVersion != true) {
                            doBoot(data)
                            return@launch
                        }

                        BaseBottomDialog.showImageUpdateDialog(
                            requireContext(), null, lifecycleScope, data, resp.data?.latestImg?.imageId
                        ) { doBoot(data) }
                    }

                }

                R.id.tv_item_home_cvm_error_retry -> {

                    // Only statuses 104 and 105 trigger an action. Kyy pods use their own reboot
                    // call.
                    if (data.cvmStatus == 104) {
                        if (data.isKyyPod) {
                            homeViewModel.kyyReboot(data)
                        } else {
                            homeViewModel.batchReboot(arrayListOf(data))
                        }

                    } else if (data.cvmStatus == 105) {
                        homeViewModel.batchReset(arrayListOf(data))
                    }

                }

                R.id.tv_item_home_cvm_error_new_device -> {
                    // Non-ByteDance pods change device only after the dialog confirms. Other pods
                    // just refresh their status, and nothing happens when padCode is null or
                    // empty.
                    if (!data.isByteDancePod) {
                        showAutoNewDeviceDialog(data, Runnable {
                            homeViewModel.autoChangeDevice(data)
                        })
                    } else {
                        if (!data.padCode.isNullOrEmpty()) {
                            homeViewModel.updateVolcanoPodStatus(data.padCode!!)
                        }
                    }
                }

                R.id.tv_renew -> {
                    val renewParameters = RenewParameters(
                        data.goodId,
                        data.configId,
                        data.equipmentId.toString(),
                        data.padName,
                        data.subCode,
                        data.authorizedExpirationTimeTamp,
                        data
                    )
                    RenewDeviceActivity.start(requireContext(), renewParameters)
                    Reporter.fire(
                        REvent.ON_CLICK_HOME_ITEM_OP(
                            homeViewModel.mCurShowCVM.value?.padCode,
                            "renew",
                            homeViewModel.mCurShowCVM.value?.supplierType,
                            homeViewModel.mCurShowCVM.value?.equipmentId,
                        )
                    )
                    Reporter.fire(
                        REvent.ON_CLICK_HOME_ITEM_OP(
                            homeViewModel.mCurShowCVM.value?.padCode,
                            "renew",
                            homeViewModel.mCurShowCVM.value?.supplierType,
                            homeViewModel.mCurShowCVM.value?.equipmentId,
                        )
                    )
                }
            }
        } else {
            // 关闭批量模式
            toggleBatchOperateMode(false)
            // 新建虚拟机
            CvmActivity.start(requireContext(), groupId = homeViewModel.selectedCVMGroup.value?.groupId)
            Reporter.fire(REvent.ON_CLICK_HOME_ITEM_CREATE())
            Reporter.fire(REvent.ON_CLICK_HOME_ITEM_CREATE())
        }
    }

    private fun doBoot(data: CloudVM) {
        val request = BootRequest()
        request.equipmentIdList = arrayListOf(data.equipmentId)
        // backUpFileId is sent only for a positive fileId. Zero or a negative value leaves it
        // unset.
        if (data.fileId > 0) {
            request.backUpFileId = "${data.fileId}"
        }

        // The local status becomes 99 before batchBoot is called.
        updateVmStatus(data.equipmentId, 99)
        homeViewModel.batchBoot(request)
    }


    private fun enterVM(data: CloudVM, dataList: ArrayList<CloudVM>?) {

        if (data.deviceListV2 && data.stale) {
            ToastUtils.showShort(com.galtator.R.string.device_list_v2_status_syncing)
            return
        }
        // The tapped device always comes first; entries from dataList are added only if their
        // equipmentId is not already in the list, so data 1 with dataList [1, 2, 2] gives [1, 2].
        val effectiveDataList: List<CloudVM> = buildList {
            add(data)
            dataList?.forEach { vm ->
                if (none { it.equipmentId == vm.equipmentId }) add(vm)
            }
        }
        // A single stale v2 device in the set cancels the whole entry with one toast, and nothing
        // is entered.
        for (deviceListVm in effectiveDataList) {
            if (deviceListVm.deviceListV2 && deviceListVm.stale) {
                ToastUtils.showShort(com.galtator.R.string.device_list_v2_status_syncing)
                return
            }
        }
        // Only v2 devices go through the refresh, keyed by equipmentId. Entry goes ahead only when
        // the refresh returns true.
        if (effectiveDataList.any { it.deviceListV2 }) {
            val bindingVersions = effectiveDataList
                .filter { it.deviceListV2 }
                .associate { it.equipmentId to it.bindingVersion }
            // Tied to the view lifecycle, so the pending entry is dropped if the view is destroyed
            // first.
            viewLifecycleOwner.lifecycleScope.launch {
                // Refresh the v2 devices against their binding versions before entering
                if (homeViewModel.refreshDeviceListV2(effectiveDataList, bindingVersions)) {
                    enterVMResolved(data, dataList)
                }
            }
        } else {
            enterVMResolved(data, dataList)
        }
    }

}
