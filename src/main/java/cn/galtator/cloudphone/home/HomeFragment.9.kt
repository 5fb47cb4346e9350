package cn.galtator.cloudphone.home

import android.app.Activity
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.dialog.SortPopup
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.mine.AboutUsActivity
import cn.galtator.cloudphone.mine.MyBeansActivity
import cn.galtator.cloudphone.mine.adapter.ImageAdapter
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.galtator.pro.view.BaseAlertDialogKt
import com.britenia.ability.base.SafeClickListener
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatFragment
import com.youth.banner.indicator.CircleIndicator
import kotlinx.coroutines.launch

class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(), HomeCVMAdapter.HomeCVMAdapterInterface, IEventMessageReceiver,
    OnItemDragListener {

    private var isShowBanner = false
    private lateinit var mHomeCVMAdapter: HomeCVMAdapter
    private lateinit var syncModeDataList: ArrayList<CloudVM>
    private var listSyncModeData: ArrayList<CloudVM> = ArrayList()

    private fun showAutoNewDeviceDialog(context: Activity, callBack: Runnable){
        // The dialog cannot be cancelled, so the callback runs only after the positive button is
        // tapped.
        BaseAlertDialogKt(context = context, isCancelable = false).setTitle("云机组已发现更新，已自动拆分为新组存储在最后").setPositiveButton(
            R.string.commons_i_konw
        ) { dialog, _ ->
            dialog.dismissDialog()
            callBack.run()
        }.build().show()
    }

    /**
     * 开始拖拽
     * @param viewHolder 拖拽的VH
     * @param pos 开始拖拽位置
     */
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        // The dragged item is enlarged while it moves; onItemDragEnd restores the scale to 1.
        viewHolder?.itemView?.scaleX = 1.07f
        viewHolder?.itemView?.scaleY = 1.07f
    }

    /**
     * 拖拽移动中
     * @param source 拖拽的VH
     * @param from 开始的位置
     * @param target 目标位置的VH
     * @param to 目标位置
     */
    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

    }

    /**
     * 拖拽结束
     * @param viewHolder 拖拽结束的VH
     * @param pos 拖拽结束位置
     */
    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        viewHolder?.itemView?.scaleX = 1f
        viewHolder?.itemView?.scaleY = 1f

        // Only CloudVM entries get a sort value, so non-CloudVM adapter rows are skipped and do
        // not use up an index. With a header row followed by A, B, C, the values are 0, 1, 2.
        val sortedCVMList = mAdapterData.filterIsInstance<CloudVM>()
        sortedCVMList.forEachIndexed { index, cloudVM ->
            cloudVM.sort = index // 用索引作为排序值
        }

        // 拖动结束后，将新的排序应用到当前选中的分组
        syncSelectedGroupOrder(sortedCVMList)

        // The equipment ids, in the new order, are passed to updateSort after the local lists have
        // been updated.
        val pads = sortedCVMList.map { it.equipmentId.toString() }
        homeViewModel.updateSort(pads)
    }

    /**
     * Does nothing when the dragged list is empty or no group is selected.
     */
    private fun syncSelectedGroupOrder(sortedCVMList: List<CloudVM>) {
        // 1. 安全检查
        if (sortedCVMList.isEmpty()) return

        // 2. 构建一个 HashSet 实现 O(1) 复杂度的快速查找
        // 这将用于判断被拖动的列表是否完全包含在当前分组中
        val sortedItemIds = sortedCVMList.mapTo(hashSetOf()) { it.equipmentId }

        // 3. 获取当前选中的分组
        val currentGroup = homeViewModel.selectedCVMGroup.value ?: return

        // 4. 定义一个可复用的辅助函数，用于重排列表
        // 这样 userPads 和 currUserPads 的逻辑完全一样，避免了代码重复
        fun reorderVisibleItems(groupPads: MutableList<CloudVM>?) {
            // 使用安全调用 (?.) 避免null指针错误
            groupPads?.let { mutablePads ->
                // 只有分组中包含全部被拖动的项时才进行排序
                val allContained = mutablePads.count { sortedItemIds.contains(it.equipmentId) } == sortedCVMList.size

                // Items are rearranged only when the group holds as many matching items as were
                // dragged. Because of that, the iterator below gets exactly one next() call per
                // matching slot and never runs out.
                if (allContained) {
                    val newSortedItemList = sortedCVMList.iterator()
                    // Rewrites matching slots in place and leaves all other positions untouched.
                    // Group [A, X, B, C] with dragged order [C, A, B] becomes [C, X, A, B].
                    mutablePads.indices.forEach { i ->
                        val item = mutablePads[i]
                        if (sortedItemIds.contains(item.equipmentId)) {
                            // 用新list的项，依次替换旧list中的 **可见项**
                            mutablePads[i] = newSortedItemList.next()
                        }
                    }
                }
            }
        }

        // 5. 调用辅助函数，分别重排两个列表 (如果它们存在)
        reorderVisibleItems(currentGroup.userPads)
        // Each list is checked and reordered on its own, so one list can be reordered while the
        // other is left as it was.
        reorderVisibleItems(currentGroup.currUserPads)
    }

    private fun initBanner() {
        // Runs in the view lifecycle scope, so the request is cancelled once the fragment's view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val response = httpCall2 { fetchBannerResponse() }
            // The banner is shown only for a successful response with a non-empty list. In any
            // other case it is hidden, the app bar is collapsed, and top padding equal to the
            // status bar height is added.
            if (response.isOk() && !response.data.isNullOrEmpty()) {
                mBinding.banner.visibility = View.VISIBLE
                isShowBanner = true
                mBinding.appbar.setExpanded(true, true)
                val bannerAdapter = ImageAdapter(response.data)
                mBinding.banner.addBannerLifecycleObserver(viewLifecycleOwner).setAdapter(bannerAdapter).setIndicator(CircleIndicator(requireContext()))

                bannerAdapter.setOnBannerListener { data, position ->
                    Reporter.fire(REvent.ON_CLICK_HOME_BANNER())
                    // Target pages "2" and "4" open a web page only when the URL is not blank, and
                    // "3" opens an in-app screen chosen by selectPage. Other values do nothing.
                    when (data.targetPage) {
                        "2", "4" -> {
                            if (!data.targetUrl.isNullOrBlank()) {
                                WebViewActivity.startWebViewActivity(requireContext(), url = data.targetUrl)
                            }
                        }
                        "3" -> {
                            when (data.selectPage) {
                                1 -> {
                                    MyBeansActivity.startMyBeansActivity(requireContext())
                                }
                                2 -> {
                                    CvmActivity.start(requireContext())
                                }
                                3 -> {
                                    CloudSpaceActivity.startCloudSpaceActivity(requireContext())
                                }
                            }
                        }
                    }
                }
            } else {
                isShowBanner = false
                mBinding.appbar.setExpanded(false, true)
                mBinding.banner.visibility = View.GONE
                mBinding.coordinatorLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
            }
        }
    }


    inner class SortPopupCallback : SortPopup.Callback {
        override fun onSort(sortType: SortPopup.SortType) {
            sortCVMListHome(sortType)
        }
    }

    inner class ViewOnClickListener : SafeClickListener() {
        override fun onSafeClick(view: View?) {
            // Clicks are dispatched by view id, and ids that are not listed are ignored.
            when (view?.id) {
                mBinding.tvHomeGroupTitle.id -> {
                    Reporter.fire(REvent.ON_CLICK_HOME_SORT())
                    showGroupPop()
                }
                mBinding.ivHomeViewing.id -> {
                    Reporter.fire(REvent.ON_CLICK_HOME_VIEWSLOT())
                    showViewingPop()
                }
                mBinding.tvHomeSort.id -> {
                    showSortPop()
                }
                mBinding.clBatchOperate.id -> {
                    toggleBatchOperateMode(true)
                    Reporter.fire(REvent.ON_CLICK_HOME_BATCH())
                }
                mBinding.tvQualificationRules.id -> {
                    AboutUsActivity.startAboutUsActivity(requireContext())
                }
                mBinding.btnBatchAll.id -> {
                    // The button label doubles as the selection state. If it reads "unselect all",
                    // everything is cleared; otherwise everything is selected, and the label then
                    // flips.
                    if (ResUtil.getString(R.string.commons_unselect_all) == mBinding.btnBatchAll.text.toString()) {
                        // 把全部设置成false
                        mAdapterData.filterIsInstance<CloudVM>().forEach {
                            it.isSelected = false
                        }
                        mBinding.btnBatchAll.text = ResUtil.getString(R.string.commons_select_all)
                    } else {
                        mAdapterData.filterIsInstance<CloudVM>().forEach {
                            it.isSelected = true
                        }
                        mBinding.btnBatchAll.text = ResUtil.getString(R.string.commons_unselect_all)
                    }
                    mHomeCVMAdapter.setData(mAdapterData)
                    mHomeCVMAdapter.notifyDataSetChanged()
                    // The count is taken again after toggling, so it matches the flags that were
                    // just written.
                    mBinding.tvSelectVmCount.text = ResUtil.getString(R.string.home_selected_vm_count,mAdapterData.count { it is CloudVM && it.isSelected }.toString())
                }
                mBinding.ivBatchCancel.id -> {
                    toggleBatchOperateMode(false)
                }
                mBinding.tvSyncCancel.id -> {
                    toggleSyncMode(false)
                }
                mBinding.clBatchNext.id -> {
                    val list = mAdapterData.filterIsInstance<CloudVM>().count { it.isSelected }
                    if (list <=0) {
                        ToastUtils.showShort("你没有选中任何云机")
                        return
                    }
                    // Keeps a copy of the selected VMs at the moment "next" is pressed, for the
                    // batch dialog to use.
                    syncModeDataList = mAdapterData.filterIsInstance<CloudVM>().filter {it.isSelected}.toCollection(ArrayList())
                    BatchOperateBottomDialog(this@HomeFragment).show(childFragmentManager, "BatchOperateBottomDialog")
                }
                mBinding.clSync.id -> {
                    val list = mAdapterData.filterIsInstance<CloudVM>().count { it.isSelected }
                    if (list <=0){
                        ToastUtils.showShort("请选择主控设备")
                        return
                    }
                    // Sync needs exactly one selected device. Zero and more than one are rejected
                    // with different messages.
                    if (list > 1){
                        ToastUtils.showShort("只可选择一台主控设备")
                        return
                    }
                    toggleBatchOperateMode(false)
                    this@HomeFragment.enterVM(listSyncModeData[0],syncModeDataList)
                }
                mBinding.btnPenetrateCancel.id -> {
                    togglePenetrateMode(false)
                }
                mBinding.ivPenetrateMenu.id -> {
                    // Does nothing when no cloud VM is currently shown.
                    homeViewModel.mCurShowCVM.value?.run { showDetailMenu(this) }
                }
            }
        }
    }

    companion object
}
