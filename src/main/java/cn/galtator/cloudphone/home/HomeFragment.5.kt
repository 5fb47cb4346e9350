package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.dialog.GroupPopup
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.home.strategy.ViewSlotManager
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.galtator.utils.ex.isDeviceProtectionPeriod
import com.galtator.utils.ex.isPayMonthly
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatFragment

class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(),
    HomeCVMAdapter.HomeCVMAdapterInterface,
    IEventMessageReceiver,
    OnItemDragListener {

    private lateinit var mHomeCVMAdapter: HomeCVMAdapter
    private var isShowBanner = false
    private var shouldHandleBackPressed = false
    private var snapHelper: ViewPagerSnapHelper? = null
    private lateinit var syncModeDataList: ArrayList<CloudVM>
    private val viewSlotManager = ViewSlotManager()
    private val listSyncModeData = ArrayList<CloudVM>()

    fun toggleSyncMode(enable: Boolean) {
        shouldHandleBackPressed = enable
        mHomeCVMAdapter.draggableModule.isDragEnabled = !enable
        mBinding.refreshCvm.setEnableRefresh(!enable)
        if (enable) {
            listSyncModeData.clear()
            mBinding.appbar.setExpanded(false, true)
            // The pending delayed job is cancelled so it cannot run while this mode owns the list.
            homeViewModel.getDelayJob()?.cancel()
            mBinding.clBatchHeader.gone()
            mBinding.clBatchNext.gone()
            mBinding.clHeader.gone()
            mBinding.clBatchSync.visible()
            mBinding.clSync.visible()
            mBinding.refreshCvm.setEnableRefresh(false)
            // Kyy pods never land in either list, and monthly pads still inside their protection
            // period fall in neither, so both lists can be empty even when mCurrCVMList is not.
            val protectedList = homeViewModel.mCurrCVMList.filter { vm -> vm.isPayMonthly() && !vm.isDeviceProtectionPeriod() && !vm.isKyyPod() }
            val unprotectedList = homeViewModel.mCurrCVMList.filter { vm -> !vm.isPayMonthly() && !vm.isKyyPod() }
            // The tab row is shown only when both lists have pads. With one kind or none, there is
            // nothing to switch between.
            if (protectedList.isNotEmpty() && unprotectedList.isNotEmpty()) {
                mBinding.tabLayout.visible()
                mBinding.tabLayout.getTabAt(0)?.select()
            } else {
                mBinding.tabLayout.gone()
            }
            switchTabbedCVMList(protectedList.isNotEmpty())
            // syncModeDataList is lateinit, so it must be assigned before this line or reading it
            // throws. The adapter gets a copy, not the field itself.
            mHomeCVMAdapter.setData(syncModeDataList.toMutableList())
            homeViewModel.mCurrCVMList.forEach {
                it.setSelected(false)
            }
        } else {
            if (isShowBanner) {
                mBinding.appbar.setExpanded(true, true)
            }
            mBinding.clHeader.visible()
            mBinding.clBatchSync.gone()
            mBinding.clSync.gone()
            homeViewModel.mCurrCVMList.forEach {
                it.setSelected(false)
            }
            mHomeCVMAdapter.toggleBatchOperateMode(false)
            // Re-post the current group so its observers rebuild the list
            homeViewModel.selectedCVMGroup.value = homeViewModel.selectedCVMGroup.value
        }
        // The bottom tabs are hidden while the mode is on and shown again when it ends.
        EventMessage().apply {
            action = "toggle_home_bottom_tab_visibility"
            putExtra("toggle_home_bottom_show_tab_extra", !enable)
        }.also {
            GlobalEventBus.getInstance().publisher.post(it)
        }
    }

    fun toggleBatchOperateMode(enable: Boolean) {
        shouldHandleBackPressed = enable
        mHomeCVMAdapter.draggableModule.isDragEnabled = !enable
        if (enable) {
            homeViewModel.mCurrCVMList.forEach {
                it.setSelected(false)
            }
            (mAdapterData.filterIsInstance<CloudVM>()).forEach {
                it.setSelected(false)
            }
        }
        mHomeCVMAdapter.toggleBatchOperateMode(enable)
        mBinding.refreshCvm.setEnableRefresh(!enable)

        if (enable) {
            mBinding.appbar.setExpanded(false, true)
            homeViewModel.getDelayJob()?.cancel()
            mBinding.clHeader.gone()
            mBinding.clBatchHeader.visible()
            mBinding.clBatchNext.visible()
            mBinding.refreshCvm.setEnableRefresh(false)
            // The selected count starts at 0 because every selection was just cleared above.
            mBinding.tvSelectVmCount.setText(ResUtil.getString(R.string.home_selected_vm_count, "0"))
            mBinding.btnBatchAll.setText(ResUtil.getString(R.string.commons_select_all))
            val protectedList = homeViewModel.mCurrCVMList.filter { it.isPayMonthly() && !it.isDeviceProtectionPeriod() && !it.isKyyPod() }
            val unprotectedList = homeViewModel.mCurrCVMList.filter { !it.isPayMonthly() && !it.isKyyPod() }
            if (protectedList.isNotEmpty() && unprotectedList.isNotEmpty()) {
                mBinding.tabLayout.visible()
                mBinding.tabLayout.getTabAt(0)?.select()
            } else {
                mBinding.tabLayout.gone()
            }
            switchTabbedCVMList(protectedList.isNotEmpty())
        } else {
            if (isShowBanner) {
                mBinding.appbar.setExpanded(true, true)
            }
            mBinding.clHeader.visible()
            mBinding.clBatchHeader.gone()
            mBinding.clBatchNext.gone()
            homeViewModel.mCurrCVMList.forEach {
                it.setSelected(false)
            }
            mHomeCVMAdapter.toggleBatchOperateMode(false)
            // Leaving batch mode also leaves sync mode. That call re-posts the group and publishes
            // the bottom tab event too, so both happen twice on this path.
            toggleSyncMode(false)
            // Re-post the current group so its observers rebuild the list
            homeViewModel.selectedCVMGroup.value = homeViewModel.selectedCVMGroup.value
        }
        EventMessage().apply {
            action = "toggle_home_bottom_tab_visibility"
            putExtra("toggle_home_bottom_show_tab_extra", !enable)
        }.also {
            GlobalEventBus.getInstance().publisher.post(it)
        }
    }

    private fun showGroupPop() {
        // With no saved group id, the lookup falls back to 0 and marks the group whose id is 0, if
        // there is one.
        val curSelectedGroupId = VMOSMMKV.config().getInt("GROUP_ID", 0)
        homeViewModel.mGroupList.value?.forEach { group ->
            group.setSelected(group.getGroupId() == curSelectedGroupId)
        }
        GroupPopup(requireContext(), homeViewModel.mGroupList.value ?: mutableListOf(), object :
            GroupPopup.Callback {
            override fun onItemClick(group: CVMGroup, position: Int) {
                mHomeCVMAdapter.setMShowRefresh(true)
                homeViewModel.selectedCVMGroup.value = group
                // The choice is persisted so the next popup marks the same group.
                VMOSMMKV.config().putInt("GROUP_ID", group.getGroupId())
                homeViewModel.refreshDeviceListV2ScreenshotsForSelectedGroup()
            }

            override fun onGroupClick() {
                Reporter.fire(REvent.ON_CLICK_HOME_SORT_MANAGER())
                startGroupManageActivity()
            }

            override fun onPreorderClick() {}

        }).also {
            XPopup.Builder(requireContext())
                .atView(mBinding.tvHomeGroupTitle)
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                .asCustom(it)
                .show()
        }
    }

    fun refreshGroupUI(cvmGroup: CVMGroup?) {
        mBinding.tvHomeGroupTitle.text = cvmGroup?.getGroupName()
        // A null group gives a null title and an empty pad list, so only the ADD slot is shown.
        val cvmData = homeViewModel.sortCVMList(cvmGroup?.getCurrUserPads()?.toMutableList() ?: mutableListOf())
        var tempData = cvmData.toMutableList<Any>()
        if (VMOSMMKV.config().getBoolean("only_show_boot_pod", false)) {
            // With only_show_boot_pod set, only pads whose status equals 1 are kept.
            tempData = cvmData.filter { vm -> vm.status == 1 }.toMutableList<Any>()
        }
        // The ADD slot is appended last, so it always follows the pads, even when the list is
        // empty.
        tempData.add(HomeCVMAdapter.ViewSlotType.ADD as Any)
        // This throws if mCurrViewSlotType has no value yet.
        mHomeCVMAdapter.setViewSlotType(homeViewModel.mCurrViewSlotType.value!!)
        mHomeCVMAdapter.setData(tempData)
    }

    private fun refreshViewSlotUI() {
        val strategy = viewSlotManager.getStrategy(homeViewModel.mCurrViewSlotType.value!!)
        strategy?.refreshSpanCountUI(mBinding)
        // The previous helper is detached first, so two helpers never drive rvHome at once.
        if (snapHelper != null) {
            snapHelper?.unAttachToRecyclerView(mBinding.rvHome)
            snapHelper = null
        }
        // Drag reordering works only in the grid slot types. SINGLE and PENETRATE page one item at
        // a time instead.
        if (homeViewModel.mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.SINGLE && homeViewModel.mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.PENETRATE) {
            mHomeCVMAdapter.draggableModule.isDragEnabled = true
            mHomeCVMAdapter.draggableModule.setOnItemDragListener(this)
        } else {
            mHomeCVMAdapter.draggableModule.isDragEnabled = false
        }
        when (homeViewModel.mCurrViewSlotType.value) {
            HomeCVMAdapter.ViewSlotType.SINGLE, HomeCVMAdapter.ViewSlotType.PENETRATE -> {
                snapHelper = ViewPagerSnapHelper()
                snapHelper?.attachToRecyclerView(mBinding.rvHome)
            }

            else -> {
                snapHelper?.attachToRecyclerView(null)
            }
        }
    }
}
