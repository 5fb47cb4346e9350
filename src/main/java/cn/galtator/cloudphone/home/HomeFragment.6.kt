package cn.galtator.cloudphone.home

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import cn.galtator.cloudphone.activity.GroupManageParams
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.dialog.SortPopup
import cn.galtator.cloudphone.dialog.ViewingPopup
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.home.viewmodel.DeviceListV2ScreenshotCard
import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import cn.galtator.cloudphone.service.vo.DeletePadRequest
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.galtator.func.CVMStatusTester
import com.galtator.utils.ex.generateGroupManageIntent
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatFragment

class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(), HomeCVMAdapter.HomeCVMAdapterInterface,
    IEventMessageReceiver, OnItemDragListener {

    private val mWaitGroupResults: ActivityResultLauncher<Intent>

    private lateinit var mHomeCVMAdapter: HomeCVMAdapter

    private fun showViewingPop() {
        // The popup opens with the persisted only_show_boot_pod setting, false when unset.
        val onlyShowBootPodenabled = VMOSMMKV.config().getBoolean("only_show_boot_pod", false)

        XPopup.Builder(requireContext())
            .atView(mBinding.ivHomeViewing)
            .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
            .asCustom(
                ViewingPopup(requireContext(), onlyShowBootPodenabled).apply {
                    setCallback(ViewingPopupCallback())
                })
            .show()

        Reporter.fire(REvent.ON_CLICK_HOME_VIEWSLOT_POPUP())
    }

    inner class SortPopupCallback : SortPopup.Callback {
        override fun onSort(sortType: SortPopup.SortType) {
            sortCVMListHome(sortType)
        }
    }

    private fun showSortPop() {
        XPopup.Builder(requireContext())
            .atView(mBinding.tvHomeSort)
            .offsetX(20)
            .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
            .asCustom(SortPopup(requireContext(), mCurrentSortType).apply { setCallback(SortPopupCallback()) })
            .show()
    }

    private var mCurrentSortType: SortPopup.SortType? = null
    private fun sortCVMListHome(sortType: SortPopup.SortType) {

        // The sort is kept in the fragment, the view model and MMKV. MMKV stores the enum ordinal,
        // so reordering SortType entries changes what a saved value restores to.
        mCurrentSortType = sortType

        homeViewModel.setCurrentSortType(sortType)

        VMOSMMKV.config().putInt("home_cvm_sort_type", sortType.ordinal)

        // DEFAULT order is not computed locally; group data is refetched with the current search
        // text.
        if (sortType == SortPopup.SortType.DEFAULT) { // 按默认排序模式排序
            homeViewModel.fetchCVMGroupData(false, true, mBinding.edSearch.text.toString())
        } else {
            // Other sorts reorder the selected group's pads in place; with no selected group
            // nothing changes.
            homeViewModel.selectedCVMGroup.value?.let {
                // A null pad list is treated as empty.
                it.currUserPads = homeViewModel.sortCVMList(it.currUserPads ?: mutableListOf())
                this.refreshGroupUI(it)
            }
        }
    }

    private fun startGroupManageActivity() {
        // True when at least one group has pads; false when the group list is null.
        val selectAll = homeViewModel.mGroupList.value?.any { group -> group.currUserPads?.isNotEmpty() == true } ?: false

        val fab = GroupManageParams(
            isDeviceListV2 = selectAll,
            title = ResUtil.getString(R.string.move_selected_devices),
        )
        val intent = generateGroupManageIntent(context, fab)

        // When the intent is null, nothing is launched.
        intent?.let { mWaitGroupResults.launch(it) }
    }

    private fun notifyCVMChanged(newCloudVM: CloudVM) {
        // The card is replaced only if the adapter finds this VM.
        mHomeCVMAdapter.getVmPosition(newCloudVM)?.let { mHomeCVMAdapter.setData(it, newCloudVM) }

        // 穿透插槽时要把名称更新一下
        if (homeViewModel.mCurrViewSlotType.value == HomeCVMAdapter.ViewSlotType.PENETRATE) {
            mBinding.tvVmName.text = newCloudVM.padName
        }
    }

    private fun requestVisibleDeviceListV2Screenshots(periodic: Boolean = false) {
        // Posted so that visible positions are read after the RecyclerView has laid out. The
        // fragment may be detached by then, which is why isAdded and view are checked first.
        mBinding.rvHome.post {
            if (!isAdded || view == null) return@post
            val layoutManager = mBinding.rvHome.layoutManager as? GridLayoutManager ?: return@post
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            val batch = ArrayList<DeviceListV2ScreenshotCard>()
            // The visible-position lookups return -1 when nothing is laid out; the batch is then
            // sent empty.
            if (first != -1 && last != -1 && first <= last) {
                for (position in first..last) {
                    // Entries that are not CloudVM are skipped.
                    val cloudVM = mHomeCVMAdapter.data.getOrNull(position) as? CloudVM ?: continue
                    // Only cards whose screenshot view is attached join the batch, carrying its
                    // current pixel size; a view not yet measured reports 0 by 0.
                    layoutManager.findViewByPosition(position)
                        ?.findViewById<View>(R.id.iv_item_home_cvm_screenshot)
                        ?.let { imageView ->
                            batch.add(DeviceListV2ScreenshotCard(cloudVM, imageView.width, imageView.height))
                        }
                    // On a non-periodic pass, every visible card gets its own screenshot request,
                    // except pods with either provider flag set, which get one only when cvmStatus
                    // is 114. Periodic passes rely on the batch alone.
                    if (!periodic && (!cloudVM.isBaiduPod && !cloudVM.isLingYiPod || cloudVM.cvmStatus == 114)) {
                        homeViewModel.requestDeviceListV2Screenshot(cloudVM)
                    }
                }
            }
            // Periodic calls force a refresh of the batch.
            homeViewModel.requestVisibleBatchScreenshots(batch, forceRefresh = periodic)
        }
    }

    /**
     * When optimistic is true, the status is recorded as an optimistic runtime override in the
     * view model. When false, any such override is cleared, including its module status.
     */
    fun updateVmStatus(equipmentId: Int, status: Int, optimistic: Boolean = true) {

        if (optimistic) {
            homeViewModel.applyDeviceListV2OptimisticRuntime(
                equipmentId = equipmentId,
                moduleStatus = if (status == 99) 3 else null,
                cvmStatus = status
            )
        } else {
            homeViewModel.clearDeviceListV2OptimisticRuntime(equipmentId, removeModuleStatus = true)
        }

        // Every adapter entry with this equipmentId is patched, then the whole list is redrawn.
        mAdapterData.forEach {
            if (it is CloudVM && it.equipmentId == equipmentId) {
                it.cvmStatus = status
            }
        }
        mHomeCVMAdapter.notifyDataSetChanged()
    }

    override fun onEventMessageReceive(eventMessage: EventMessage) {
        eventMessage.action?.let {
            when (it) {
                "BATCH_START_APP" -> {
                    DialogPacks.showConfirmWithPic(
                        requireContext(),
                        "",
                        StringUtils.getString(R.string.start_desc),
                        null,
                        StringUtils.getString(R.string.commons_confirm),
                        R.drawable.dialog_success,
                    )
                }
                "BATCH_STOP_APP" -> {
                    DialogPacks.showConfirmWithPic(
                        requireContext(),
                        "",
                        StringUtils.getString(R.string.stop_desc),
                        null,
                        StringUtils.getString(R.string.commons_confirm),
                        R.drawable.dialog_success,
                    )
                }
                "BATCH_UNINSTALL_APP" -> {
                    DialogPacks.showConfirmWithPic(
                        requireContext(),
                        "",
                        StringUtils.getString(R.string.uninstall_desc),
                        null,
                        StringUtils.getString(R.string.commons_confirm),
                        R.drawable.dialog_success,
                    )
                }
                // 云机购买后的 action
                "BUY_CLOUD_VM_SUCCESS" -> {
                    homeViewModel.refreshAfterPurchase(mBinding.edSearch.text.toString())
                    // Scrolls to the last item currently in the adapter.
                    mBinding.rvHome.scrollToPosition(mHomeCVMAdapter.data.size - 1)
                }
                "createCvmSuccess" -> {
                    homeViewModel.fetchCVMGroupData(true, true, mBinding.edSearch.text.toString())
                }
                "reboot_cvm_action" -> {
                    val cloudVM = eventMessage.bundle.getParcelable<CloudVM>("cvm_data_extra")
                    // Reboot, reset, shutdown and backup run only when the device passes
                    // testWhetherDeviceIsNormal. A missing parcel is ignored.
                    if (cloudVM != null && CVMStatusTester.testWhetherDeviceIsNormal(cloudVM, true)) {
                        homeViewModel.batchReboot(arrayListOf(cloudVM))
                    }
                }
                "sync_reboot_cvm_action" -> {
                    val cloudVMList = eventMessage.bundle.getParcelableArrayList<CloudVM>("cvm_data_extra")
                    // Each VM gets its own batchReboot call; devices failing the check are skipped
                    // one by one.
                    cloudVMList?.forEach { cloudVM ->
                        if (CVMStatusTester.testWhetherDeviceIsNormal(cloudVM, true)) {
                            homeViewModel.batchReboot(arrayListOf(cloudVM))
                        }
                    }
                }
                "reboot_cvm_by_restore_action" -> {
                    val cloudVM = eventMessage.bundle.getParcelable<CloudVM>("cvm_data_extra")
                    if (cloudVM != null && CVMStatusTester.testWhetherDeviceIsNormal(cloudVM, true)) {
                        homeViewModel.batchReboot(arrayListOf(cloudVM))
                    }
                }
                "shutdown_cvm_action" -> {
                    val cloudVM = eventMessage.bundle.getParcelable<CloudVM>("cvm_data_extra")
                    if (cloudVM != null && CVMStatusTester.testWhetherDeviceIsNormal(cloudVM, true)) {
                        val equipmentIds = mutableListOf(cloudVM.equipmentId)
                        homeViewModel.batchShutdown(baseCVMOperRequest = BaseCVMOperRequest(equipmentIds))
                    }
                }
                "shutdown_backup_cvm_action" -> {
                    val cloudVM = eventMessage.bundle.getParcelable<CloudVM>("cvm_data_extra")
                    if (cloudVM != null && CVMStatusTester.testWhetherDeviceIsNormal(cloudVM, true)) {
                        val equipmentIds = arrayListOf(cloudVM.equipmentId)
                        homeViewModel.batchBackup(BaseCVMOperRequest(equipmentIds))
                    }
                }
                "BACKUP_EXPANSION_SUCCESS" -> {
                    // Backs up the currently shown VM; does nothing when none is set.
                    homeViewModel.mCurShowCVM.value?.let {
                        val equipmentIds = arrayListOf(it.equipmentId)
                        homeViewModel.batchBackup(BaseCVMOperRequest(equipmentIds))
                    }
                }
                "BYTEDANCE_REBOOT_CVM_ACTION" -> {
                    // This action uses its own bundle keys and skips the device check. The boolean
                    // is passed to batchReboot.
                    val cloudVM = eventMessage.bundle.getParcelable<CloudVM>("BYTEDANCE_REBOOT_POD_ID_KEY")
                    val byteDanceVpn = eventMessage.bundle.getBoolean("BYTEDANCE_REBOOT_CHANGE_IP_KEY")
                    cloudVM?.let {
                        homeViewModel.batchReboot(arrayListOf(it), byteDanceVpn)
                    }
                }
                "reset_cvm_action" -> {
                    val cloudVM = eventMessage.bundle.getParcelable<CloudVM>("cvm_data_extra")
                    if (cloudVM != null && CVMStatusTester.testWhetherDeviceIsNormal(cloudVM, true)) {
                        homeViewModel.batchReset(arrayListOf(cloudVM))
                    }
                }
                "delete_cvm_action" -> {
                    val cloudVM = eventMessage.bundle.getParcelable<CloudVM>("cvm_data_extra")
                    // Deletion runs without the device check.
                    cloudVM?.let { deviceInfo ->
                        homeViewModel.deletePad(
                            DeletePadRequest(deviceInfo.equipmentId),
                            deviceInfo
                        )
                    }
                }
            }
        }
    }

}
