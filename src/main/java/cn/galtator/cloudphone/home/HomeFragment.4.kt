package cn.galtator.cloudphone.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.adapter.PenetrateVH
import cn.galtator.cloudphone.home.strategy.PenetrateNumberAdapter
import cn.galtator.cloudphone.home.strategy.ViewSlotManager
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.galtator.utils.ex.isDeviceProtectionPeriod
import com.galtator.utils.ex.isPayMonthly
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.foundation.message.eventbus.Subscriber
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatFragment
import kotlinx.coroutines.launch

class HomeFragment :
        BaseCompatFragment<LayoutHomeFragmentBinding>(),
        HomeCVMAdapter.HomeCVMAdapterInterface,
        IEventMessageReceiver,
        OnItemDragListener {

    private lateinit var mHomeCVMAdapter: HomeCVMAdapter
    private var mPenetrateNumberAdapter: PenetrateNumberAdapter? = null
    private var shouldHandleBackPressed = false
    private val viewSlotManager = ViewSlotManager()
    private val mSubscriber: Subscriber

    companion object {
        /**
         * Scrolls so item i sits centred: with a 1080 px list and 600 px children the offset is
         * 540 - 300 = 240. It needs at least one laid-out child to measure.
         */
        private fun scrollToVmAndEnter(fragment: HomeFragment, i: Int, vm: CloudVM) {
            val linearLayoutManager = (fragment.mBinding.rvHome.layoutManager as? LinearLayoutManager)
            linearLayoutManager?.scrollToPositionWithOffset(
                i,
                (fragment.mBinding.rvHome.width / 2 -
                    fragment.mBinding.rvHome.getChildAt(0).width / 2)
            )
            fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.enterVmAfterScroll(vm) }
        }
    }

    override fun onResume() {
        homeViewModel.setHomeForeground(true)
        super.onResume()
        // The current search text and keepCurrentIndex = true let the refreshed list keep its
        // filter and position.
        homeViewModel.fetchCVMGroupData(
            uiLoading = false,
            fromPush = false,
            filterText = mBinding.edSearch.text.toString(),
            keepCurrentIndex = true
        )
        mBinding.rvHome.canScrollVertically(-1)
    }

    override fun onPause() {
        // The foreground flag is cleared before super.onPause, just as onResume sets it before
        // super.onResume.
        homeViewModel.setHomeForeground(false)
        // 切到后台时暂停截图拉取
        homeViewModel.pauseDeviceListV2Screenshots()
        KeyboardUtils.hideSoftInput(requireActivity())
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscriber and slot manager last as long as the fragment, not its view, so they are
        // released here.
        mSubscriber.unregister()
        viewSlotManager.destroy()
    }

    override fun shouldHandleBackPressed(): Boolean {
        // Back presses are taken here only while the flag is set. Handling one leaves batch mode.
        return shouldHandleBackPressed
    }

    override fun onFragmentBackPressed() {
        super.onFragmentBackPressed()
        toggleBatchOperateMode(false)
    }

    /**
     * The refresh is skipped while a batch header or batch sync bar is visible and while penetrate
     * mode is active.
     */
    internal fun fetchCVMGroupDataWithCalculatedDelay() {
        if (mBinding.clBatchHeader.visibility == View.VISIBLE ||
            mBinding.clBatchSync.visibility == View.VISIBLE) {
            return
        }
        if (homeViewModel.mCurrViewSlotType.value == HomeCVMAdapter.ViewSlotType.PENETRATE) {
            return
        }
        homeViewModel.fetchCVMGroupDataWithCalculatedDelay(mBinding.edSearch.text.toString())
    }

    private fun showDetailMenu(mCurShowCVM: CloudVM) {
        viewLifecycleOwner.lifecycleScope.launch {
            val cloudVM =
                homeViewModel.refreshDeviceListV2OperationState(mCurShowCVM) ?: return@launch

            val monthlyBottomDialog = MonthlyBottomDialog({ enterVM(cloudVM, null) })
            monthlyBottomDialog.show(childFragmentManager, "MonthlyBottomDialog")
        }
    }

    /** 进入/退出穿透模式 */
    internal fun togglePenetrateMode(enable: Boolean, cvmGroup: CVMGroup? = null) {
        if (enable) {
            // Non-monthly pads are always kept. Monthly pads are kept only if they can render a
            // stream and their authorization has not yet expired.
            val list =
                cvmGroup?.currUserPads?.filter {
                    ((it.canRenderStream() && isPayMonthly(it) &&
                        it.authorizedExpirationTimeTamp > System.currentTimeMillis())
                        || !isPayMonthly(it))
            }
            mHomeCVMAdapter.setData(list?.toMutableList() ?: mutableListOf())
            mPenetrateNumberAdapter =
                PenetrateNumberAdapter().apply {
                    setItemClickListener { binding, vm ->
                        binding.root.setOnClickListener {
                            viewLifecycleOwner.lifecycleScope.launch {
                                penetrateItemSelected(vm)
                            }
                        }
                    }
                }
            mBinding.rvPenetrateNumber.adapter = mPenetrateNumberAdapter
            if (list != null) {
                // Numbers start at 1 for display. Every selection is cleared so that only the
                // current pad is marked below.
                list.forEachIndexed { index, dto ->
                    dto.index = index + 1
                    dto.isSelected = false
                }
            }
            mPenetrateNumberAdapter?.setNewInstance(list?.toMutableList())
            val cvmObj = homeViewModel.mCurShowCVM.value
            // If the shown pad is missing from the filtered list, the first pad becomes current,
            // or null when the list is empty.
            if (cvmObj == null || list == null || !list.contains(cvmObj)) {
                homeViewModel.mCurShowCVM.value = list?.firstOrNull()
            } else {
                // Matching uses equipmentId, so the marked item is the one with the same device id
                // as the shown pad.
                mPenetrateNumberAdapter?.data?.find { it.equipmentId == cvmObj.equipmentId }?.run {
                    isSelected = true
                }
                mBinding.rvPenetrateNumber.scrollToPosition(
                    mPenetrateNumberAdapter?.data?.indexOfFirst {
                        it.equipmentId == cvmObj.equipmentId
                    }
                        ?: 0
                )
                // 重新设置当前值以通知观察者
                homeViewModel.mCurShowCVM.value = homeViewModel.mCurShowCVM.value
            }
        } else {
            // 退出穿透模式时停用列表中所有的穿透 ViewHolder
            mAdapterData.filterIsInstance<CloudVM>().forEachIndexed { index, _ ->
                val viewHolder = mBinding.rvHome.findViewHolderForAdapterPosition(index)
                (viewHolder as? PenetrateVH)?.deactivate()
            }
            // This asks for the home bottom tab bar to be shown again after leaving penetrate
            // mode.
            val eventMessage = EventMessage()
            eventMessage.action = "toggle_home_bottom_tab_visibility"
            eventMessage.putExtra("toggle_home_bottom_show_tab_extra", true)
            GlobalEventBus.getInstance().publisher.post(eventMessage)
            mBinding.run {
                clPenetrateTitle.gone()
                tvHomeGroupTitle.visible()
                ivHomeViewing.visible()
                clPenetrateBottom.gone()
                btnPenetrateCancel.gone()
                homeViewModel.mCurrViewSlotType.value = HomeCVMAdapter.ViewSlotType.NINE
                homeViewModel.selectedCVMGroup.value?.clearAllSelected()
                // The value is never null here because it was just set to NINE.
                mHomeCVMAdapter.setViewSlotType(homeViewModel.mCurrViewSlotType.value!!)
                mHomeCVMAdapter.setData(homeViewModel.mCurrCVMList.toMutableList())
                refreshViewSlotUI()
                refreshGroupUI(homeViewModel.selectedCVMGroup.value)
                val searchText = mBinding.edSearch.text.toString()
                if (searchText.isNotEmpty()) {
                    // Re-setting the same text puts the cursor at the start, so the selection
                    // moves it back to the end.
                    mBinding.edSearch.setText(searchText)
                    mBinding.edSearch.setSelection(searchText.length)
                }
            }
        }
    }

    // 切换月付和不限时云机列表
    private fun switchTabbedCVMList(isPayMonthly: Boolean) {
        if (isPayMonthly) {
            // Both tabs leave out isKyyPod and authorized pads. The monthly tab also leaves out
            // pads in their protection period.
            val list =
                homeViewModel.mCurrCVMList.filter {
                    isPayMonthly(it) &&
                        !isDeviceProtectionPeriod(it) &&
                        !it.isKyyPod &&
                        !it.isAuthorized
                }
            mHomeCVMAdapter.setData(list.toMutableList())
            // The count only covers selected pads in the shown tab, not the whole list.
            mBinding.tvSelectVmCount.text =
                ResUtil.getString(R.string.home_selected_vm_count, list.count { it.isSelected }.toString())
        } else {
            val list =
                homeViewModel.mCurrCVMList.filter {
                    !isPayMonthly(it) && !it.isKyyPod && !it.isAuthorized
                }
            mHomeCVMAdapter.setData(list.toMutableList())
            mBinding.tvSelectVmCount.text =
                ResUtil.getString(R.string.home_selected_vm_count, list.count { it.isSelected }.toString())
        }
    }
}
