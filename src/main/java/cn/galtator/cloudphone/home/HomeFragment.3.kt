package cn.galtator.cloudphone.home

import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.home.strategy.PenetrateNumberAdapter
import cn.galtator.cloudphone.home.viewmodel.HomeViewModel
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.galtator.utils.GlideUtils
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.BasePromptDialog
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.launch

class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(), HomeCVMAdapter.HomeCVMAdapterInterface, IEventMessageReceiver, OnItemDragListener {



    private lateinit var mHomeCVMAdapter : HomeCVMAdapter

    private var mPenetrateNumberAdapter: PenetrateNumberAdapter? = null

























    companion object {

        private fun handleHomeUIState(fragment: HomeFragment, state: HomeViewModel.HomeUIState) {
            when (state) {
                is HomeViewModel.HomeUIState.ShowRefresh -> {
                    fragment.mHomeCVMAdapter.mShowRefresh = state.showRefresh
                }

                is HomeViewModel.HomeUIState.Loading -> {
                    if (state.showLoading) {
                        // A positive res is a message resource for the loader; zero or less uses
                        // the default loading view.
                        if (state.res > 0) {
                            fragment.showCommonLoading(state.res, state.cancelable, null)
                        } else {
                            fragment.showCommonLoading(state.cancelable)
                        }
                    } else {
                        fragment.dismissLoading()
                    }
                }

                is HomeViewModel.HomeUIState.CloudVMShutdown -> {
                    // The same status value 2 goes to the view model's runtime and to the adapter
                    // item, so both agree before the redraw.
                    fragment.homeViewModel.applyDeviceListV2OptimisticRuntime(
                        state.item,
                        2
                    )
                    val mCloudVMGroupList = fragment.mHomeCVMAdapter.data
                    var cloudVMShutdown = mCloudVMGroupList.firstOrNull {
                        it is CloudVM && it.equipmentId == state.item
                    }
                    (cloudVMShutdown as? CloudVM)?.status = 2
                    Log.i("VMOS-HomeFragment2", "update SHUTDOWN")
                    // The item's position is not known here, so the whole list is rebound.
                    fragment.mHomeCVMAdapter.notifyDataSetChanged()
                }

                is HomeViewModel.HomeUIState.BatchReboot -> {
                    BasePromptDialog(fragment.requireContext())
                        .setPromptIcon(R.drawable.img_prompt_error)
                        .setMessage(R.string.home_cvm_reboot_failure)
                        .setMessageSecondary(
                            state.failure?.message ?: fragment.getString(R.string.commons_net_err)
                        )
                        .showDialog()
                }

                is HomeViewModel.HomeUIState.UpdateVmStatus -> {
                    fragment.updateVmStatus(state.item, state.status, state.optimistic)
                }

                is HomeViewModel.HomeUIState.BatchReset -> {
                    BasePromptDialog(fragment.requireContext())
                        .setPromptIcon(R.drawable.img_prompt_error)
                        .setMessage(R.string.home_cvm_reset_failure)
                        .setMessageSecondary(R.string.commons_net_err)
                        .showDialog()
                }

                is HomeViewModel.HomeUIState.DeletePad -> {
                    // Looks the pad up by equality first and falls back to the last item with the
                    // same equipmentId, so it is still found when the list holds a different
                    // instance; -1 from both means nothing is removed or notified.
                    val removedIndex = fragment.mAdapterData.indexOf(state.cloudVM).let { index ->
                        if (index >= 0) index else fragment.mAdapterData.indexOfLast { item ->
                            item is CloudVM && item.equipmentId == state.cloudVM.equipmentId
                        }
                    }
                    if (removedIndex >= 0) {
                        // Removal happens before the notify below, so the adapter sees the new
                        // size at that index.
                        fragment.mAdapterData.remove(fragment.mAdapterData[removedIndex])
                    }

                    if (removedIndex >= 0) {
                        fragment.mHomeCVMAdapter.notifyItemRemoved(removedIndex)
                    }
                    // An emptied list gets the ADD slot as its only item, so the grid is never
                    // blank after the last pad is deleted.
                    if (fragment.mAdapterData.isEmpty()) {
                        fragment.mAdapterData.add(HomeCVMAdapter.ViewSlotType.ADD)
                        fragment.refreshViewSlotUI()
                        fragment.mHomeCVMAdapter.notifyItemInserted(0)
                    }

                    // Drops the pad from the padCode map too; skipped while the map has no value
                    // yet.
                    val padCodeMap = fragment.homeViewModel.mPadCodeCVMMap.value
                    if (padCodeMap != null) {
                        (padCodeMap as MutableMap<String, CloudVM>).remove(state.cloudVM.padCode)
                    }
                }

                is HomeViewModel.HomeUIState.UpdateVmName -> {
                    fragment.notifyCVMChanged(state.cloudVM)
                }

                is HomeViewModel.HomeUIState.OutOfStockBootFail -> {
                    if (state.canMigrate) {
                        DialogPacks.bootFailedOrMigrateDialog(fragment.requireContext()) {
                            // Migrates the same equipment IDs that failed to boot and then starts
                            // them.
                            fragment.homeViewModel.migrateDcThenStart(state.equipmentIdList)
                        }
                    } else {
                        MessageAlertDialog(fragment.requireContext())
                            .setMessage(R.string.commons_cvm_out_of_stock)
                            .setDialogTitle(R.string.home_cvm_boot_failure)
                            .setCancelClickListener(R.string.commons_cancel, null)
                            .setConfirmClickListener(R.string.i_know) { dialog, _ ->
                                dialog.dismissDialog()
                            }
                            .showDialog()
                    }
                }

                is HomeViewModel.HomeUIState.OutOfStockChangeDeviceFail -> {
                    // Without migration this state shows nothing.
                    if (state.canMigrate) {
                        DialogPacks.changeDeviceFailedOrMigrateDialog(fragment.requireContext()) {
                            // The single device is wrapped in a list because migrateDcThenReplace
                            // takes a list.
                            val list = mutableListOf<Int>()
                            list.add(
                                state.cloudVM.equipmentId
                            )
                            fragment.homeViewModel.migrateDcThenReplace(list)
                        }
                    }
                }

                is HomeViewModel.HomeUIState.CancelScreenshot -> {
                    fragment.mHomeCVMAdapter.cancelScreenshotImage(state.image)
                }

                is HomeViewModel.HomeUIState.DeviceChanged -> {
                    fragment.notifyCVMChanged(state.cloudVM)
                }

                is HomeViewModel.HomeUIState.RuntimeStatesChanged -> {
                    // Rebinds only the changed items, then asks for screenshots of the visible
                    // ones and schedules the next group fetch.
                    fragment.mHomeCVMAdapter.notifyRuntimeStatesChanged(state.equipmentIds)
                    fragment.requestVisibleDeviceListV2Screenshots()
                    fragment.fetchCVMGroupDataWithCalculatedDelay()
                }

                HomeViewModel.HomeUIState.RequestVisibleScreenshots -> {
                    fragment.requestVisibleDeviceListV2Screenshots()
                }

                is HomeViewModel.HomeUIState.CVMRefreshing -> {
                    // Finishes the header only if a pull-to-refresh is running, so other fetches
                    // leave it alone.
                    if (fragment.mBinding.refreshCvm.isRefreshing) {
                        fragment.mBinding.refreshCvm.finishRefresh()
                    }
                }

                is HomeViewModel.HomeUIState.Fail -> {
                    // Codes without a branch here show nothing; -1 is only logged.
                    when (state.code) {
                        -1 -> {
                            Log.e("VMOS-HomeFragment2", "homeUIState: FAILED_IGNORE(-1)")
                        }

                        1080 -> {
                            Log.w("VMOS-HomeFragment2", "homeUIState: SHOW_ERROR_TIPS=${state.message}")
                            // An empty message is logged but not shown, to avoid a blank toast.
                            if (state.message.isNotEmpty()) {
                                ToastUtils.showLong(state.message)
                            }
                        }

                        1015 -> {
                            MessageAlertDialog(fragment.requireContext())
                                .setMessage(R.string.home_cvm_boot_failure_by_vbean_not_enough)
                                .setDialogTitle(R.string.home_cvm_boot_failure)
                                .setCancelClickListener(R.string.commons_cancel, null)
                                .setConfirmClickListener(R.string.go_recharge) { dialog, _ ->
                                    dialog.dismissDialog()

                                }
                                .showDialog()
                        }

                        1019 -> {
                            BasePromptDialog(fragment.requireContext())
                                .setPromptIcon(R.drawable.img_prompt_error)
                                .setMessage(R.string.home_cvm_boot_failure)
                                .setMessageSecondary(R.string.home_cvm_can_not_boot_while_back_up)
                                .showDialog()
                        }

                        1072 -> {
                            // Refetches with the current search keyword, so the reloaded list
                            // still matches the shown filter.
                            fragment.homeViewModel.fetchCVMGroupData(
                                cascadeInitPad = true,
                                searchKeyword = fragment.mBinding.edSearch.text.toString()
                            )
                        }

                        10012 -> {
                            BasePromptDialog(fragment.requireContext())
                                .setPromptIcon(R.drawable.img_prompt_error)
                                .setMessage(R.string.home_cvm_boot_failure)
                                .setMessageSecondary(state.message)
                                .showDialog()
                        }

                        100010 -> {
                            BasePromptDialog(fragment.requireContext())
                                .setPromptIcon(R.drawable.img_prompt_error)
                                .setMessage(R.string.home_cvm_shutdown_failure)
                                .setMessageSecondary(state.message)
                                .showDialog()
                            // Refetches after the shutdown error so the list shows the device's
                            // actual state.
                            fragment.homeViewModel.fetchCVMGroupData(
                                false,
                                false,
                                fragment.mBinding.edSearch.text.toString(),
                            )
                        }
                    }
                }

                is HomeViewModel.HomeUIState.BatchBootSuccess -> {
                    BasePromptDialog(fragment.requireContext())
                        .setPromptIcon(R.drawable.ic_warning_red)
                        .setMessage(R.string.batch_boot_part_success)
                        .setMessageSecondary(state.message)
                        .showDialog()

                }
            }
        }

        private fun handleCVMGroup(fragment: HomeFragment, group: CVMGroup?) {
            if (group == null) {
                return
            }
            // Runs in the fragment's lifecycleScope, so the work is cancelled when the fragment is
            // destroyed.
            fragment.lifecycleScope.launch {
                fragment.onCVMGroupSelected(group)
            }
        }

        private fun handleViewSlotType(fragment: HomeFragment, type: HomeCVMAdapter.ViewSlotType) {
            // Entering the penetrate slot pauses the list screenshots before the slot UI is
            // rebuilt.
            if (type == HomeCVMAdapter.ViewSlotType.PENETRATE) {
                fragment.homeViewModel.pauseDeviceListV2Screenshots()
                // Uses the view lifecycle scope, so the UI refresh stops when the view is
                // destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.refreshViewSlotUI()
                }
            } else {
                // Leaving the penetrate slot: reload the screenshots of the selected group
                if (fragment.mHomeCVMAdapter.mViewSlotType == HomeCVMAdapter.ViewSlotType.PENETRATE) {
                    fragment.homeViewModel.refreshDeviceListV2ScreenshotsForSelectedGroup()
                }
            }
        }

        private fun handleCurShowCVM(fragment: HomeFragment, vm: CloudVM?) {
            Log.d("VMOS-HomeFragment2", "mCurShowCVM: observe $vm")
            // A null VM is only logged.
            if (vm == null) {
                return
            }
            // Header and scroll position are only kept in step with the current VM while the
            // penetrate slot is shown.
            if (fragment.homeViewModel.mCurrViewSlotType.value == HomeCVMAdapter.ViewSlotType.PENETRATE) {
                GlideUtils.load(fragment.mBinding.ivAndroidLogo, vm.androidVersionAvatar)
                fragment.mBinding.tvVmName.text = vm.padName
                fragment.mPenetrateNumberAdapter?.currCVM = vm
                // Position of the VM among the cloud VMs only, ignoring slot placeholders
                val index = fragment.mAdapterData.filterIsInstance<CloudVM>()
                    .indexOfFirst { it.equipmentId == vm.equipmentId }
                if (index >= 0) {
                    // Posted so the scroll runs after the pending layout pass of the list.
                    fragment.mBinding.rvHome.post {
                        fragment.mBinding.rvHome.scrollToPosition(index)
                    }
                }
            }
        }

    }


















}
