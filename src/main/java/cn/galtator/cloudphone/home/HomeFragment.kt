package cn.galtator.cloudphone.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.MainViewModel
import cn.galtator.cloudphone.activity.MoveGroupFragment
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.dialog.SortPopup
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.home.strategy.PenetrateNumberAdapter
import cn.galtator.cloudphone.home.strategy.ViewSlotManager
import cn.galtator.cloudphone.home.viewmodel.HomeViewModel
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.galtator.utils.ex.waitGroupResults
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.foundation.message.eventbus.Subscriber
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.FragmentContainerActivity

class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(), HomeCVMAdapter.HomeCVMAdapterInterface,
    IEventMessageReceiver, OnItemDragListener {

    companion object {
        private const val TAG = "VMOS-HomeFragment2"
    }

    /**
     * This registers when the fragment instance is created, not per view, and receives the listed
     * actions through getSubscriberMain.
     */
    private val mSubscriber: Subscriber = GlobalEventBus.getInstance()
        .getSubscriberMain(this)
        .addAction("createCvmSuccess")
        .addAction("BUY_CLOUD_VM_SUCCESS")
        .addAction("reboot_cvm_action")
        .addAction("sync_reboot_cvm_action")
        .addAction("BYTEDANCE_REBOOT_CVM_ACTION")
        .addAction("shutdown_cvm_action")
        .addAction("shutdown_backup_cvm_action")
        .addAction("delete_cvm_action")
        .addAction("recovery_cvm_action")
        .addAction("reset_cvm_action")
        .addAction("reboot_cvm_by_restore_action")
        .addAction("BATCH_UNINSTALL_APP")
        .addAction("BATCH_STOP_APP")
        .addAction("BATCH_START_APP")
        .addAction("BACKUP_EXPANSION_SUCCESS")
        .register()

    val homeViewModel: HomeViewModel by viewModels()

    val mainViewModel: MainViewModel by activityViewModels()

    private val viewOnClickListener = ViewOnClickListener()

    private var mCurrentSortType = SortPopup.SortType.DEFAULT

    private var syncModeDataList: ArrayList<CloudVM>? = null
    private var listSyncModeData = arrayListOf<CloudVM>()
    private var syncModeData: CloudVM? = null

    /** Adapter of the home CVM list. */
    private lateinit var mHomeCVMAdapter: HomeCVMAdapter
    /** Items currently held by [mHomeCVMAdapter]. */
    val mAdapterData: List<Any> get() = mHomeCVMAdapter.data
    private var isShowBanner = false
    //渗透 & 穿透
    private var mPenetrateNumberAdapter: PenetrateNumberAdapter? = null

    private var shouldHandleBackPressed = false

    private val viewSlotManager = ViewSlotManager()

    private var snapHelper: ViewPagerSnapHelper? = null

    private val mWaitGroupResults = waitGroupResults { groupList, list ->
        if (!isDetached) {
            val vmIds = mutableListOf<Int>()
            list.forEach {
                vmIds.add(it.equipmentId)
            }
            FragmentContainerActivity.startContainer(
                requireContext(),
                MoveGroupFragment::class.java,
                null,
                Bundle()
            )
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutHomeFragmentBinding {
        // attachToParent is false because the fragment manager attaches the returned view to the
        // container itself.
        return LayoutHomeFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * initViews runs after super.onCreateView, which calls inflateViewBinding. initViews reads
     * mBinding throughout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        initViews()
        return rootView
    }

    private fun initViews() {
        // Initialize UI components and list views
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Pull-to-refresh is enabled only while the app bar is fully expanded and the list is at
        // its top. Any collapse offset disables it.
        mBinding.appbar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                if (mBinding.rvHome.isScrollToTop()) {
                    initRefreshView(true)
                }
            } else {
                initRefreshView(false)
            }
        }
        mHomeCVMAdapter = HomeCVMAdapter(this, viewLifecycleOwner)
        // A single-item request goes through the batch call as a one-element list.
        mHomeCVMAdapter.deviceListV2ScreenshotRequest = { vm ->
            homeViewModel.requestDeviceListV2ScreenshotBatch(listOf(vm))
        }
        mHomeCVMAdapter.deviceListV2ScreenshotImageResult = homeViewModel::onDeviceListScreenshotImageResult
        mBinding.tvHomeGroupTitle.setOnClickListener(viewOnClickListener)
        mBinding.tvHomeSort.setOnClickListener(viewOnClickListener)
        mBinding.tvHomeGroupControl.setOnClickListener {
            AppGroupControlDialtFragment().show(childFragmentManager, "AppGroupControlDialtFragment")
        }
        mBinding.ivHomeViewing.setOnClickListener(viewOnClickListener)
        mBinding.clBatchOperate.setOnClickListener(viewOnClickListener)
        mBinding.ivPenetrateMenu.setOnClickListener(viewOnClickListener)
        mBinding.btnBatchAll.setOnClickListener(viewOnClickListener)
        mBinding.ivBatchCancel.setOnClickListener(viewOnClickListener)
        mBinding.tvQualificationRules.setOnClickListener(viewOnClickListener)
        // Synchronous mode view click event
        mBinding.tvSyncCancel.setOnClickListener(viewOnClickListener)
        mBinding.clBatchNext.setOnClickListener(viewOnClickListener)
        mBinding.clSync.setOnClickListener(viewOnClickListener)
        mBinding.btnPenetrateCancel.setOnClickListener(viewOnClickListener)

        val animator = mBinding.rvHome.itemAnimator as SimpleItemAnimator
        // Changed items rebind in place without the change cross-fade.
        animator.supportsChangeAnimations = false
        // Only one CVMItemDecoration is ever added, so item spacing is not applied twice.
        if (mBinding.rvHome.itemDecorationCount <= 0) {
            mBinding.rvHome.addItemDecoration(CVMItemDecoration(mBinding))
        }
        // Up to 50 off-screen item views stay bound, so scrolling back does not rebind them.
        mBinding.rvHome.setItemViewCacheSize(50)
        mBinding.rvHome.adapter = mHomeCVMAdapter
        mBinding.rvHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Every scroll delta asks for screenshots of the items now visible.
                requestVisibleDeviceListV2Screenshots()
            }
        })

        // 先读取存储的排序选项,然后设置到mCurrentSortType上
        val sortTypes = SortPopup.SortType.values()
        // A stored index outside sortTypes.indices falls back to DEFAULT instead of throwing. This
        // covers a negative value or an index saved when the enum had more entries.
        mCurrentSortType = VMOSMMKV.config().getInt("home_cvm_sort_type", 0).let {
            if (it in sortTypes.indices) sortTypes[it] else SortPopup.SortType.DEFAULT
        }

        // This is assigned before the first fetchCVMGroupData call below, so the view model holds
        // the stored order from the first load.
        homeViewModel.currentSortType = mCurrentSortType

        mBinding.refreshCvm.setOnRefreshListener {
            homeViewModel.fetchCVMGroupData(true, true, mBinding.edSearch.text.toString())
            BuyClientUtils.reqCloudPhoneList()
            // The refresh indicator stops after 2000 ms whether or not the fetch has finished.
            it.finishRefresh(2000) // 两秒后自动结束刷新
        }
        // 初次获取云机Data
        homeViewModel.fetchCVMGroupData(true, true, mBinding.edSearch.text.toString())
        mBinding.edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The selected group is filtered first, and then its already filtered currUserPads is
            // sorted. Reversing the two steps would sort a list that filtering then replaces.
            override fun afterTextChanged(s: Editable?) {
                //关键词搜索重新筛选并排序当前分组数据
                homeViewModel.selectedCVMGroup.value?.run {
                    filterNameOrId(s.toString())
                }
                homeViewModel.selectedCVMGroup.value?.apply {
                    currUserPads = homeViewModel.sortCVMList(
                        homeViewModel.selectedCVMGroup.value?.currUserPads ?: arrayListOf()
                    )
                }
                // The group object was changed in place, so the same instance is posted again to
                // make observers redraw.
                homeViewModel.selectedCVMGroup.postValue(homeViewModel.selectedCVMGroup.value)
                (requireActivity() as? MainActivity)?.setAutoHideImeEditText(mBinding.edSearch)
            }
        })
        mBinding.edSearch.setOnFocusChangeListener { view, b ->
            mBinding.ivSearch.visibility = if (b) View.GONE else View.VISIBLE
            mBinding.ivSearchClear.visibility = if (b) View.VISIBLE else View.GONE
        }
        mBinding.ivSearch.click {
            mBinding.edSearch.requestFocus()
        }
        mBinding.ivSearchClear.click {
            // Clearing the text fires afterTextChanged with an empty string, which re-filters the
            // current group with no keyword.
            mBinding.edSearch.text?.clear()
            mBinding.edSearch.clearFocus()
            (requireActivity() as? MainActivity)?.hideImeEditText(mBinding.edSearch)
        }

        mHomeCVMAdapter.setAnimationViewClick { openDevice() }
        refreshViewSlotUI()
        mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().apply { setText(R.string.monthly_cvm) })
        mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().apply { setText(R.string.timing_cvm) })
        mBinding.tabLayout.getTabAt(0)?.view?.setOnClickListener {
            ViewUtils.isFastClick(it)
            // This switches to the CVM_PACKAGE group, requests its list, and broadcasts the new
            // groupId on "CVMGroupTypeChange".
            val createCvmGroup = homeViewModel.setCurrentCVMGroup(CVMGroup.GroupType.CVM_PACKAGE)
            homeViewModel.requesCVMList(createCvmGroup)
            GlobalEventBus.getInstance().with("CVMGroupTypeChange").post(createCvmGroup.groupId)
        }

        mBinding.tabLayout.getTabAt(1)?.view?.setOnClickListener {
            ViewUtils.isFastClick(it)
            // Non-VIP users get the upgrade dialog instead of the timer dialog.
            if (!AppUtils.isVip()) {
                UpgradeDialogUtils.getUpgradeDialog(requireActivity()).show()
            } else {
                TimerServiceDialog().show(childFragmentManager, TimerCVMDialog.TAG)
            }
        }
        mBinding.rvHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = mBinding.rvHome.layoutManager
                    // Visibility checks apply only to a GridLayoutManager. Any other layout
                    // manager skips them.
                    val gridManager = layoutManager as? GridLayoutManager ?: return
                    val findLastVisibleItemPosition = gridManager.findLastCompletelyVisibleItemPosition()

                    Log.i(TAG, "lastVisibleItem: $findLastVisibleItemPosition")

                    (requireActivity() as MainActivity).initRefreshView(findLastVisibleItemPosition)

                    // This runs only when scrolling stops. It uses the last completely visible
                    // position, which is -1 when no item is fully shown, so the rules text then
                    // stays visible. With the last fully visible item at position 7 it is hidden;
                    // at 6 it is shown.
                    if (findLastVisibleItemPosition > 6) {
                        mBinding.tvQualificationRules.gone()
                    } else {
                        mBinding.tvQualificationRules.visible()
                    }
                }
            }
        })

        mBinding.tvHomeSort.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.icon_sort,
            0,
            R.drawable.ic_dropdown_16dp,
            0
        )

        initBanner()
    }

    override fun onDestroyView() {
        // With slot management on, the slot manager exits with the current group and a
        // notification refresh is posted.
        if (ViewSlotStrategy.CVM_SLOT_MANAGE_OPEN) {
            viewSlotManager.exit(homeViewModel.selectedCVMGroup.value)
            GlobalEventBus.getInstance().with(EventKey.REFRESH_NOTIFICATION).post()
        }
        // The snap helper is detached from the RecyclerView and dropped before
        // super.onDestroyView, so it does not hold the destroyed view.
        snapHelper?.attachToRecyclerView(null)
        snapHelper = null
        super.onDestroyView()
    }

}
