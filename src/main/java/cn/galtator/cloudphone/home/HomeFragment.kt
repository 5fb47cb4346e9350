/*
 * Drives the home screen's list of cloud devices. HomeViewModel publishes the selected group, the
 * slot layout, the focused device and one-shot UI states, and the observers set up in
 * onViewCreated hand each of them to a companion handler that patches HomeCVMAdapter and the
 * binding. The adapter data mixes CloudVM items with a ViewSlotType.ADD placeholder, so device
 * counts and positions go through filterIsInstance<CloudVM>(). Batch-operate, sync and penetrate
 * modes share one RecyclerView, and their toggle methods swap the adapter data, header panels,
 * drag support and pull-to-refresh together. Event-bus actions and item taps lead either to
 * view-model operations or to enterVM, which fills PodsCache and opens a render activity picked by
 * supplier.
 */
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
import com.galtator.utils.ViewUtils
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
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.dialog.DialogPacks
import com.blankj.utilcode.util.ToastUtils
import com.galtator.utils.GlideUtils
import com.britenia.baseview.BasePromptDialog
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.adapter.PenetrateVH
import com.blankj.utilcode.util.KeyboardUtils
import com.galtator.utils.ex.isDeviceProtectionPeriod
import com.galtator.utils.ex.isPayMonthly
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.utils.ResUtil
import cn.galtator.cloudphone.dialog.GroupPopup
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import cn.galtator.cloudphone.activity.GroupManageParams
import cn.galtator.cloudphone.dialog.ViewingPopup
import cn.galtator.cloudphone.home.viewmodel.DeviceListV2ScreenshotCard
import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import cn.galtator.cloudphone.service.vo.DeletePadRequest
import com.blankj.utilcode.util.StringUtils
import com.galtator.func.CVMStatusTester
import com.galtator.utils.ex.generateGroupManageIntent
import androidx.lifecycle.MutableLiveData
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.HttpApiResult
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BootRequest
import com.blankj.utilcode.util.TimeUtils
import java.util.Date
import android.app.Activity
import android.text.TextUtils
import cn.galtator.cloudphone.activity.CvmBaiduActivity
import cn.galtator.cloudphone.activity.CvmLingYiActivity
import cn.galtator.cloudphone.activity.CvmTencentActivity
import cn.galtator.cloudphone.dialog.ChangeDeviceNoticeDialog
import com.galtator.user.UserManager
import com.galtator.utils.ex.PodsCache
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.mine.AboutUsActivity
import cn.galtator.cloudphone.mine.MyBeansActivity
import cn.galtator.cloudphone.mine.adapter.ImageAdapter
import cn.galtator.cloudphone.webview.WebViewActivity
import com.galtator.pro.view.BaseAlertDialogKt
import com.britenia.ability.base.SafeClickListener
import com.youth.banner.indicator.CircleIndicator

/**
 * Implements three interfaces: the adapter's callback (onItemClick), the event-bus receiver fed by
 * mSubscriber, and the drag listener that refreshViewSlotUI registers on the adapter's draggable
 * module.
 */
class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(), HomeCVMAdapter.HomeCVMAdapterInterface,
    IEventMessageReceiver, OnItemDragListener {

    companion object {
        private const val TAG = "VMOS-HomeFragment2"

        /**
         * Renders one HomeUIState from homeViewModel.homeUIState. Each branch either shows a
         * dialog or toast or patches adapter rows, and the handler keeps no state of its own.
         * LiveData replays its last value to a new observer, so the most recent state is rendered
         * again when the view is recreated.
         */
        private fun handleHomeUIState(fragment: HomeFragment, state: HomeViewModel.HomeUIState) {
            when (state) {
                is HomeViewModel.HomeUIState.ShowRefresh -> {
                    fragment.mHomeCVMAdapter.mShowRefresh = state.showRefresh
                }

                is HomeViewModel.HomeUIState.Loading -> {
                    if (state.showLoading) {
                        // A positive res is passed to the loading view as its message resource.
                        // Zero or a negative value falls back to the default loading view, which
                        // gets only the cancelable flag.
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
                    // Writes status 2 into the view model's optimistic runtime record first, then
                    // into the matching adapter row, so both copies show the same status.
                    fragment.homeViewModel.applyDeviceListV2OptimisticRuntime(
                        state.item,
                        2
                    )
                    val mCloudVMGroupList = fragment.mHomeCVMAdapter.data
                    // Only the first CloudVM with this equipmentId is patched. Non-CloudVM entries
                    // such as the ADD tile never match, and a missing device changes nothing
                    // before the rebind.
                    var cloudVMShutdown = mCloudVMGroupList.firstOrNull {
                        it is CloudVM && it.equipmentId == state.item
                    }
                    (cloudVMShutdown as? CloudVM)?.status = 2
                    Log.i("VMOS-HomeFragment2", "update SHUTDOWN")
                    // A full rebind is used because the row's position is never looked up.
                    fragment.mHomeCVMAdapter.notifyDataSetChanged()
                }

                is HomeViewModel.HomeUIState.BatchReboot -> {
                    // The secondary line falls back to the generic network-error string when the
                    // state carries no failure message.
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
                    // Looks up the row by equality first. If that misses, for example when the
                    // state holds an instance that is not equal to the listed one, it searches by
                    // equipmentId from the end. Example: data [vmA, vmB, ADD] with a non-equal
                    // copy of vmB gives index 1, which is removed and reported with
                    // notifyItemRemoved(1).
                    val removedIndex = fragment.mAdapterData.indexOf(state.cloudVM).let { index ->
                        if (index >= 0) index else fragment.mAdapterData.indexOfLast { item ->
                            item is CloudVM && item.equipmentId == state.cloudVM.equipmentId
                        }
                    }
                    if (removedIndex >= 0) {
                        fragment.mAdapterData.remove(fragment.mAdapterData[removedIndex])
                    }

                    if (removedIndex >= 0) {
                        fragment.mHomeCVMAdapter.notifyItemRemoved(removedIndex)
                    }
                    // If nothing remains, the ADD tile is reinserted as the only item. The span
                    // layout is refreshed before the insert at position 0 is notified, so the
                    // create tile stays reachable.
                    if (fragment.mAdapterData.isEmpty()) {
                        fragment.mAdapterData.add(HomeCVMAdapter.ViewSlotType.ADD)
                        fragment.refreshViewSlotUI()
                        fragment.mHomeCVMAdapter.notifyItemInserted(0)
                    }

                    // Also drops the device from the padCode lookup map, keyed by padCode, through
                    // a MutableMap cast of the LiveData's value. A null map is skipped.
                    val padCodeMap = fragment.homeViewModel.mPadCodeCVMMap.value
                    if (padCodeMap != null) {
                        (padCodeMap as MutableMap<String, CloudVM>).remove(state.cloudVM.padCode)
                    }
                }

                is HomeViewModel.HomeUIState.UpdateVmName -> {
                    fragment.notifyCVMChanged(state.cloudVM)
                }

                is HomeViewModel.HomeUIState.OutOfStockBootFail -> {
                    // canMigrate chooses between two dialogs. One offers migration, and its action
                    // migrates and then boots the listed devices. The other is a plain
                    // out-of-stock notice whose buttons only close it.
                    if (state.canMigrate) {
                        DialogPacks.bootFailedOrMigrateDialog(fragment.requireContext()) {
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
                    // Only the migratable case shows a dialog. Its action wraps the single
                    // equipmentId in a list for migrateDcThenReplace, and the non-migratable case
                    // shows nothing.
                    if (state.canMigrate) {
                        DialogPacks.changeDeviceFailedOrMigrateDialog(fragment.requireContext()) {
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
                    // Rebinds only the affected rows and asks for screenshots of whatever is on
                    // screen now. It then schedules a delayed group refresh, which
                    // fetchCVMGroupDataWithCalculatedDelay skips in batch, sync or penetrate mode.
                    fragment.mHomeCVMAdapter.notifyRuntimeStatesChanged(state.equipmentIds)
                    fragment.requestVisibleDeviceListV2Screenshots()
                    fragment.fetchCVMGroupDataWithCalculatedDelay()
                }

                HomeViewModel.HomeUIState.RequestVisibleScreenshots -> {
                    fragment.requestVisibleDeviceListV2Screenshots()
                }

                is HomeViewModel.HomeUIState.CVMRefreshing -> {
                    // Closes the pull-to-refresh spinner only if it is currently running. The
                    // spinner may already have closed on its 2000 ms timer.
                    if (fragment.mBinding.refreshCvm.isRefreshing) {
                        fragment.mBinding.refreshCvm.finishRefresh()
                    }
                }

                is HomeViewModel.HomeUIState.Fail -> {
                    // Dispatches on the result code, and codes not listed here are ignored. -1 is
                    // only logged, and the other branches show a toast or dialog, re-fetch, or
                    // both.
                    when (state.code) {
                        -1 -> {
                            Log.e("VMOS-HomeFragment2", "homeUIState: FAILED_IGNORE(-1)")
                        }

                        HttpApiResult.SHOW_ERROR_TIPS -> {
                            Log.w("VMOS-HomeFragment2", "homeUIState: SHOW_ERROR_TIPS=${state.message}")
                            // An empty message gives no toast; the code is still logged as a
                            // warning.
                            if (state.message.isNotEmpty()) {
                                ToastUtils.showLong(state.message)
                            }
                        }

                        HttpApiResult.VBEAN_NUM_NOT_ENOUGH -> {
                            MessageAlertDialog(fragment.requireContext())
                                .setMessage(R.string.home_cvm_boot_failure_by_vbean_not_enough)
                                .setDialogTitle(R.string.home_cvm_boot_failure)
                                .setCancelClickListener(R.string.commons_cancel, null)
                                .setConfirmClickListener(R.string.go_recharge) { dialog, _ ->
                                    dialog.dismissDialog()

                                }
                                .showDialog()
                        }

                        HttpApiResult.DOES_NOT_MEET_THE_STARTUP_STANDARD -> {
                            BasePromptDialog(fragment.requireContext())
                                .setPromptIcon(R.drawable.img_prompt_error)
                                .setMessage(R.string.home_cvm_boot_failure)
                                .setMessageSecondary(R.string.home_cvm_can_not_boot_while_back_up)
                                .showDialog()
                        }

                        // This code re-fetches the groups with the current search text and the
                        // default loading and refresh flags.
                        1072 -> {
                            fragment.homeViewModel.fetchCVMGroupData(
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

                        // This code shows a shutdown-failure prompt with the server message. It
                        // then re-fetches without the loading or refresh indicators, so the rows
                        // show the server's status again.
                        100010 -> {
                            BasePromptDialog(fragment.requireContext())
                                .setPromptIcon(R.drawable.img_prompt_error)
                                .setMessage(R.string.home_cvm_shutdown_failure)
                                .setMessageSecondary(state.message)
                                .showDialog()
                            fragment.homeViewModel.fetchCVMGroupData(
                                false,
                                false,
                                fragment.mBinding.edSearch.text.toString(),
                            )
                        }
                    }
                }

                is HomeViewModel.HomeUIState.BatchBootSuccess -> {
                    // A partial batch boot shows the state's message under the partial-success
                    // text, with a warning icon instead of the error icon.
                    BasePromptDialog(fragment.requireContext())
                        .setPromptIcon(R.drawable.ic_warning_red)
                        .setMessage(R.string.batch_boot_part_success)
                        .setMessageSecondary(state.message)
                        .showDialog()

                }
            }
        }

        /**
         * Null groups are ignored. Otherwise showGroupGuidesAndRefresh runs in the fragment's
         * lifecycleScope, which is cancelled when the fragment is destroyed, not when its view is.
         */
        private fun handleCVMGroup(fragment: HomeFragment, group: CVMGroup?) {
            if (group == null) {
                return
            }
            fragment.lifecycleScope.launch {
                fragment.showGroupGuidesAndRefresh(group)
            }
        }

        /**
         * Switching into PENETRATE pauses screenshot fetching and rebuilds the span and snap
         * setup. Switching to any other type reloads screenshots only while the adapter still
         * reports PENETRATE. That works because callers set this LiveData, which dispatches at
         * once, before calling mHomeCVMAdapter.setViewSlotType, so the adapter still holds the old
         * type here.
         */
        private fun handleViewSlotType(fragment: HomeFragment, type: HomeCVMAdapter.ViewSlotType) {
            if (type == HomeCVMAdapter.ViewSlotType.PENETRATE) {
                fragment.homeViewModel.pauseDeviceListV2Screenshots()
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

        /**
         * Only in the PENETRATE layout does the focused device drive the header avatar and name,
         * the number strip's current item and a list scroll. Other layouts just log it.
         */
        private fun handleCurShowCVM(fragment: HomeFragment, vm: CloudVM?) {
            Log.d("VMOS-HomeFragment2", "mCurShowCVM: observe $vm")
            if (vm == null) {
                return
            }
            if (fragment.homeViewModel.mCurrViewSlotType.value == HomeCVMAdapter.ViewSlotType.PENETRATE) {
                GlideUtils.load(fragment.mBinding.ivAndroidLogo, vm.androidVersionAvatar)
                fragment.mBinding.tvVmName.text = vm.padName
                fragment.mPenetrateNumberAdapter?.currCVM = vm
                // Position of the VM among the cloud VMs only, ignoring slot placeholders
                val index = fragment.mAdapterData.filterIsInstance<CloudVM>()
                    .indexOfFirst { it.equipmentId == vm.equipmentId }
                if (index >= 0) {
                    // The data that togglePenetrateMode sets holds no ADD tile, so the CloudVM
                    // index equals the adapter position. The scroll is posted to run after any
                    // pending layout of new data.
                    fragment.mBinding.rvHome.post {
                        fragment.mBinding.rvHome.scrollToPosition(index)
                    }
                }
            }
        }

        /**
         * Centres item i. The offset is half the list width minus half the first child's width,
         * e.g. a 1080 px list and a 900 px child give 90 px. GridLayoutManager extends
         * LinearLayoutManager, so the cast works for the grid too. The first child's width is
         * read, so at least one child must be laid out. Entry follows after enterVmAfterScroll's
         * delay.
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

    /**
     * Built and registered when the fragment instance is constructed, and unregistered in
     * onDestroy, so it is not tied to the view lifecycle. An action listed here has an effect only
     * if onEventMessageReceive has a branch for it, and a new action needs both.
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

    /**
     * Scoped to this fragment and recreated with it, while mainViewModel is shared with the host
     * activity.
     */
    val homeViewModel: HomeViewModel by viewModels()

    val mainViewModel: MainViewModel by activityViewModels()

    private val viewOnClickListener = ViewOnClickListener()

    private var mCurrentSortType = SortPopup.SortType.DEFAULT

    /**
     * Set by the batch "next" button to the devices selected at that moment. toggleSyncMode shows
     * it in the adapter, and it is passed along when the sync controller is entered.
     */
    private var syncModeDataList = ArrayList<CloudVM>()
    /**
     * Mirrors batch-mode taps on tiles: selected devices are added and deselected ones removed.
     * Its first entry is the device entered by the sync button.
     */
    private var listSyncModeData = arrayListOf<CloudVM>()
    private var syncModeData: CloudVM? = null

    /** Adapter of the home CVM list. */
    private lateinit var mHomeCVMAdapter: HomeCVMAdapter
    /** Items currently held by [mHomeCVMAdapter]. */
    val mAdapterData: MutableList<Any> get() = mHomeCVMAdapter.data
    /**
     * Whether the banner loaded with data. Leaving batch or sync mode re-expands the app bar only
     * when it did.
     */
    private var isShowBanner = false
    //渗透 & 穿透
    private var mPenetrateNumberAdapter: PenetrateNumberAdapter? = null

    /**
     * Returned by shouldHandleBackPressed. It is true while batch or sync mode is on, so back
     * leaves the mode instead of the screen.
     */
    private var shouldHandleBackPressed = false

    /**
     * Supplies the per-layout strategy used by refreshViewSlotUI. When slot management is on it
     * exits in onDestroyView, and it is destroyed in onDestroy.
     */
    private val viewSlotManager = ViewSlotManager()

    /**
     * Exists only for the SINGLE and PENETRATE layouts, where the list pages one item at a time.
     * refreshViewSlotUI and onDestroyView detach it and set it back to null.
     */
    private var snapHelper: ViewPagerSnapHelper? = null

    /**
     * Result handler for the group-manage screen that startGroupManageActivity launches. It
     * collects the equipmentIds of the returned devices and opens MoveGroupFragment with them as
     * an integer list under "vmIds". Nothing happens once the fragment is detached.
     */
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
                Bundle().apply { putIntegerArrayList("vmIds", ArrayList(vmIds)) }
            )
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutHomeFragmentBinding {
        return LayoutHomeFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * initViews runs here, right after the base class has inflated the binding. The LiveData
     * observers are attached only later, in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        initViews()
        return rootView
    }

    override fun initViews() {
        // Initialize UI components and list views
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0) and the
        // list is at its top. Any other offset disables it.
        mBinding.appbar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                if (mBinding.rvHome.isScrollToTop()) {
                    initRefreshView(true)
                }
            } else {
                initRefreshView(false)
            }
        }
        // A new adapter is built each time the view is created and gets the view lifecycle owner,
        // so it never outlives the view it feeds.
        mHomeCVMAdapter = HomeCVMAdapter(this, viewLifecycleOwner)
        // A single tile's screenshot request is sent to the view model as a batch of one.
        mHomeCVMAdapter.deviceListV2ScreenshotRequest = { vm ->
            homeViewModel.requestDeviceListV2ScreenshotBatch(listOf(vm))
        }
        mHomeCVMAdapter.deviceListV2ScreenshotImageResult = ScreenshotResultCallback(homeViewModel)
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

        // Turning off change animations stops rows from cross-fading on the frequent status and
        // screenshot rebinds. The cast assumes the list's item animator is a SimpleItemAnimator.
        val animator = mBinding.rvHome.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        // This guard keeps the decoration from being added twice when initViews runs again on the
        // same RecyclerView.
        if (mBinding.rvHome.itemDecorationCount <= 0) {
            mBinding.rvHome.addItemDecoration(CVMItemDecoration(mBinding))
        }
        // Keeps up to 50 off-screen item views cached, so scrolling back to them does not rebind.
        mBinding.rvHome.setItemViewCacheSize(50)
        mBinding.rvHome.adapter = mHomeCVMAdapter
        // Every scroll delta asks for screenshots of the visible rows. The request is posted to
        // the list, so it reads positions after layout.
        mBinding.rvHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                requestVisibleDeviceListV2Screenshots()
            }
        })

        // 先读取存储的排序选项,然后设置到mCurrentSortType上
        val sortTypes = SortPopup.SortType.values()
        // Reads the stored ordinal from MMKV. An out-of-range value, e.g. 9 with fewer sort types,
        // falls back to DEFAULT. sortCVMListHome stores the ordinal, so reordering the enum
        // changes what saved values mean.
        mCurrentSortType = VMOSMMKV.config().getInt("home_cvm_sort_type", 0).let {
            if (it in sortTypes.indices) sortTypes[it] else SortPopup.SortType.DEFAULT
        }

        homeViewModel.currentSortType = mCurrentSortType

        // A manual refresh re-fetches with the loading and refresh flags and also reloads the
        // purchase list. The spinner closes after 2000 ms whatever the fetch does; a CVMRefreshing
        // state can close it sooner.
        mBinding.refreshCvm.setOnRefreshListener {
            homeViewModel.fetchCVMGroupData(true, true, mBinding.edSearch.text.toString())
            BuyClientUtils.reqCloudPhoneList()
            it.finishRefresh(2000) // 两秒后自动结束刷新
        }
        // 初次获取云机Data
        homeViewModel.fetchCVMGroupData(true, true, mBinding.edSearch.text.toString())
        mBinding.edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit filters the selected group in place, re-sorts its visible pads with the
            // current sort type and re-posts the same group object. handleCVMGroup then rebuilds
            // the list. The group itself is changed, so anything else holding it sees the filtered
            // pads.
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
                // postValue delivers on the main thread later even though the value is the same
                // object, so the observer still runs.
                homeViewModel.selectedCVMGroup.postValue(homeViewModel.selectedCVMGroup.value)
                (requireActivity() as? MainActivity)?.setAutoHideImeEditText(mBinding.edSearch)
            }
        })
        // While the field has focus, the search icon gives way to the clear icon, and the two swap
        // back when focus leaves.
        mBinding.edSearch.setOnFocusChangeListener { view, b ->
            mBinding.ivSearch.visibility = if (b) View.GONE else View.VISIBLE
            mBinding.ivSearchClear.visibility = if (b) View.VISIBLE else View.GONE
        }
        mBinding.ivSearch.click {
            mBinding.edSearch.requestFocus()
        }
        // Clearing the text fires afterTextChanged with an empty keyword, which resets the group
        // filter before focus and the keyboard are dropped.
        mBinding.ivSearchClear.click {
            mBinding.edSearch.text?.clear()
            mBinding.edSearch.clearFocus()
            (requireActivity() as? MainActivity)?.hideImeEditText(mBinding.edSearch)
        }

        // The play animation on a tile opens the device held in mCurShowCVM.
        mHomeCVMAdapter.animationViewClick = { openDevice() }
        // Applies the span count, drag and snap setup for the view model's current layout.
        // mCurrViewSlotType must already hold a value, because it is read with !!.
        refreshViewSlotUI()
        mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().apply { setText(R.string.monthly_cvm) })
        mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().apply { setText(R.string.timing_cvm) })
        // Tab 0 switches the current group to the CVM_PACKAGE type, requests its device list and
        // broadcasts the group id on the CVMGroupTypeChange channel. Fast repeat taps are dropped.
        mBinding.tabLayout.getTabAt(0)?.view?.setOnClickListener {
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            val createCvmGroup = homeViewModel.setCurrentCVMGroup(CVMGroup.GroupType.CVM_PACKAGE)
            homeViewModel.requesCVMList(createCvmGroup)
            GlobalEventBus.getInstance().with("CVMGroupTypeChange").post(createCvmGroup.groupId)
        }

        // Tab 1 is gated on VIP status. Non-VIP users get the upgrade dialog, and VIP users the
        // timer service dialog.
        mBinding.tabLayout.getTabAt(1)?.view?.setOnClickListener {
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            if (!AppUtils.isVip()) {
                UpgradeDialogUtils.getUpgradeDialog(requireActivity()).show()
            } else {
                TimerServiceDialog().show(childFragmentManager, TimerCVMDialog.TAG)
            }
        }
        // Once scrolling stops, the last fully visible position is passed to the activity's
        // refresh view. It also toggles the qualification-rules link, which shows while that
        // position is 6 or less, e.g. position 7 hides it. Layout managers other than the grid
        // skip all of this.
        mBinding.rvHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = mBinding.rvHome.layoutManager
                    val gridManager = layoutManager as? GridLayoutManager ?: return
                    val findLastVisibleItemPosition = gridManager.findLastCompletelyVisibleItemPosition()

                    Log.i(TAG, "lastVisibleItem: $findLastVisibleItemPosition")

                    (requireActivity() as MainActivity).initRefreshView(findLastVisibleItemPosition)

                    if (findLastVisibleItemPosition > 6) {
                        mBinding.tvQualificationRules.gone()
                    } else {
                        mBinding.tvQualificationRules.visible()
                    }
                }
            }
        })

        // Puts the sort icon at the start and the dropdown arrow at the end; 0 leaves the top and
        // bottom empty.
        mBinding.tvHomeSort.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.icon_sort,
            0,
            R.drawable.ic_dropdown_16dp,
            0
        )

        // The banner loads asynchronously. Until it answers, the app bar keeps its layout state
        // and isShowBanner stays false.
        initBanner()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop with the view. A recreated view
        // gets each LiveData's current value again.
        homeViewModel.homeUIState.observe(viewLifecycleOwner) { handleHomeUIState(this, it) }
        homeViewModel.selectedCVMGroup.observe(viewLifecycleOwner) { handleCVMGroup(this, it) }
        homeViewModel.mCurrViewSlotType.observe(viewLifecycleOwner) { handleViewSlotType(this, it) }
        homeViewModel.mCurShowCVM.observe(viewLifecycleOwner) { handleCurShowCVM(this, it) }
    }

    override fun onDestroyView() {
        // With slot management on, the slot manager exits with the current group and a
        // notification refresh is broadcast.
        if (ViewSlotStrategy.CVM_SLOT_MANAGE_OPEN) {
            viewSlotManager.exit(homeViewModel.selectedCVMGroup.value)
            GlobalEventBus.getInstance().with(EventKey.REFRESH_NOTIFICATION).post()
        }
        // Detaches the snap helper so it releases the RecyclerView before the view is destroyed.
        snapHelper?.attachToRecyclerView(null)
        snapHelper = null
        super.onDestroyView()
    }

    override fun onResume() {
        // The foreground flag is set before super.onResume and cleared in onPause. Every resume
        // re-fetches quietly with the current search text.
        homeViewModel.setHomeForeground(true)
        super.onResume()
        homeViewModel.fetchCVMGroupData(
            showLoading = false,
            showRefresh = false,
            searchKeyword = mBinding.edSearch.text.toString(),
        )
        mBinding.rvHome.canScrollVertically(-1)
    }

    override fun onPause() {
        homeViewModel.setHomeForeground(false)
        // 切到后台时暂停截图拉取
        homeViewModel.pauseDeviceListV2Screenshots()
        // Hides the soft keyboard so it does not stay open over the next screen.
        KeyboardUtils.hideSoftInput(requireActivity())
        super.onPause()
    }

    /**
     * The event-bus subscription and the slot manager live as long as the fragment instance, so
     * they are released here rather than in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSubscriber.unregister()
        viewSlotManager.destroy()
    }

    override fun shouldHandleBackPressed(): Boolean {
        return shouldHandleBackPressed
    }

    /**
     * Back while batch mode is on leaves it. toggleBatchOperateMode(false) also leaves sync mode,
     * so one back press covers both.
     */
    override fun onFragmentBackPressed() {
        super.onFragmentBackPressed()
        toggleBatchOperateMode(false)
    }

    /**
     * Skips the delayed refresh while the batch header or sync panel is visible, or in the
     * PENETRATE layout, where the adapter holds a mode-specific list that a group refresh would
     * replace.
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

    /**
     * The device's operation state is refreshed first, and a null result ends the call without a
     * menu. The sheet's enter action uses the refreshed device, not the one passed in.
     */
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
        // Entering keeps monthly pads that can render a stream and whose authorization expiry is
        // later than now, plus every non-monthly pad whether or not it can stream. A null group or
        // null pad list gives an empty list.
        if (enable) {
            val list =
                cvmGroup?.currUserPads?.filter {
                    ((it.canRenderStream() && isPayMonthly(it) &&
                        it.authorizedExpirationTimeTamp > System.currentTimeMillis())
                        || !isPayMonthly(it))
            }
            mHomeCVMAdapter.setData(list?.toMutableList() ?: mutableListOf())
            // A new number-strip adapter is built on each entry. Tapping a number runs the suspend
            // penetrateItemSelected in the view lifecycle scope.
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
            // Numbers the pads from 1 and clears their selection, e.g. three pads get index 1, 2
            // and 3. filter copies references only, so these fields change on the group's own
            // CloudVM objects too.
            if (list != null) {
                list.forEachIndexed { index, dto ->
                    dto.index = index + 1
                    dto.isSelected = false
                }
            }
            mPenetrateNumberAdapter?.setNewInstance(list?.toMutableList())
            val cvmObj = homeViewModel.mCurShowCVM.value
            // If no device is focused, or the focused one is not in the list, the first pad
            // becomes focused (null for an empty list). Otherwise its number is marked selected
            // and scrolled to. contains uses CloudVM equality, while the lookups below match by
            // equipmentId.
            if (cvmObj == null || list == null || !list.contains(cvmObj)) {
                homeViewModel.mCurShowCVM.value = list?.firstOrNull()
            } else {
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
            // Tells the host to show the bottom tabs again.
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
                // The layout goes back to NINE before the adapter is told. handleViewSlotType
                // therefore still sees PENETRATE in the adapter and reloads the selected group's
                // screenshots.
                homeViewModel.mCurrViewSlotType.value = HomeCVMAdapter.ViewSlotType.NINE
                homeViewModel.selectedCVMGroup.value?.clearAllSelected()
                mHomeCVMAdapter.setViewSlotType(homeViewModel.mCurrViewSlotType.value!!)
                // The adapter first gets mCurrCVMList. refreshGroupUI then replaces it with the
                // group's sorted visible pads and the ADD tile.
                mHomeCVMAdapter.setData(homeViewModel.mCurrCVMList.toMutableList())
                refreshViewSlotUI()
                refreshGroupUI(homeViewModel.selectedCVMGroup.value)
                // Setting the same search text again fires afterTextChanged, which reapplies the
                // filter to the group. The cursor is then moved to the end.
                val searchText = mBinding.edSearch.text.toString()
                if (searchText.isNotEmpty()) {
                    mBinding.edSearch.setText(searchText)
                    mBinding.edSearch.setSelection(searchText.length)
                }
            }
        }
    }

    // 切换月付和不限时云机列表
    private fun switchTabbedCVMList(isPayMonthly: Boolean) {
        // The monthly tab takes monthly pads outside the protection period. The other tab takes
        // non-monthly pads. Both leave out kyy pods and authorized pads. The selected count reads
        // flags already set on those objects.
        if (isPayMonthly) {
            val list =
                homeViewModel.mCurrCVMList.filter {
                    isPayMonthly(it) &&
                        !isDeviceProtectionPeriod(it) &&
                        !it.isKyyPod &&
                        !it.isAuthorized
                }
            mHomeCVMAdapter.setData(list.toMutableList())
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

    fun toggleSyncMode(enable: Boolean) {
        shouldHandleBackPressed = enable
        // Drag stays off while this mode is on, and also in the SINGLE and PENETRATE layouts.
        mHomeCVMAdapter.draggableModule.isDragEnabled = !enable && homeViewModel.mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.SINGLE && homeViewModel.mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.PENETRATE
        mBinding.refreshCvm.setEnableRefresh(!enable)
        if (enable) {
            // Entering clears the sync selection, collapses the app bar and cancels the pending
            // delayed refresh. It then swaps the normal and batch headers for the sync panel.
            listSyncModeData.clear()
            mBinding.appbar.setExpanded(false, true)
            homeViewModel.delayJob?.cancel()
            mBinding.clBatchHeader.gone()
            mBinding.clBatchNext.gone()
            mBinding.clHeader.gone()
            mBinding.clBatchSync.visible()
            mBinding.clSync.visible()
            mBinding.refreshCvm.setEnableRefresh(false)
            // The tab strip shows only when both monthly and non-monthly pads exist, with the
            // monthly tab selected first. Otherwise it is hidden.
            val protectedList = homeViewModel.mCurrCVMList.filter { vm -> vm.isPayMonthly() && !vm.isDeviceProtectionPeriod() && !vm.isKyyPod() }
            val unprotectedList = homeViewModel.mCurrCVMList.filter { vm -> !vm.isPayMonthly() && !vm.isKyyPod() }
            if (protectedList.isNotEmpty() && unprotectedList.isNotEmpty()) {
                mBinding.tabLayout.visible()
                mBinding.tabLayout.getTabAt(0)?.select()
            } else {
                mBinding.tabLayout.gone()
            }
            switchTabbedCVMList(protectedList.isNotEmpty())
            // The adapter ends up holding syncModeDataList, the devices captured by the batch
            // "next" button. Of what switchTabbedCVMList did, only its selected-count text
            // remains.
            mHomeCVMAdapter.setData(syncModeDataList.toMutableList())
            // After the data is set, the selection flag is cleared on every pad of mCurrCVMList,
            // so the sync list starts with nothing ticked.
            homeViewModel.mCurrCVMList.forEach {
                it.isSelected = false
            }
        } else {
            if (isShowBanner) {
                mBinding.appbar.setExpanded(true, true)
            }
            mBinding.clHeader.visible()
            mBinding.clBatchSync.gone()
            mBinding.clSync.gone()
            homeViewModel.mCurrCVMList.forEach {
                it.isSelected = false
            }
            mHomeCVMAdapter.toggleBatchOperateMode(false)
            // Re-post the current group so its observers rebuild the list
            homeViewModel.selectedCVMGroup.value = homeViewModel.selectedCVMGroup.value
        }
        // The bottom tabs are hidden while the mode is on and shown again when it is off.
        EventMessage().apply {
            action = "toggle_home_bottom_tab_visibility"
            putExtra("toggle_home_bottom_show_tab_extra", !enable)
        }.also {
            GlobalEventBus.getInstance().publisher.post(it)
        }
    }

    fun toggleBatchOperateMode(enable: Boolean) {
        shouldHandleBackPressed = enable
        mHomeCVMAdapter.draggableModule.isDragEnabled = !enable && homeViewModel.mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.SINGLE && homeViewModel.mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.PENETRATE
        // Entering clears selection in both mCurrCVMList and the adapter's devices before the
        // adapter switches to batch mode.
        if (enable) {
            homeViewModel.mCurrCVMList.forEach {
                it.isSelected = false
            }
            (mAdapterData.filterIsInstance<CloudVM>()).forEach {
                it.isSelected = false
            }
        }
        mHomeCVMAdapter.toggleBatchOperateMode(enable)
        mBinding.refreshCvm.setEnableRefresh(!enable)

        if (enable) {
            mBinding.appbar.setExpanded(false, true)
            homeViewModel.delayJob?.cancel()
            mBinding.clHeader.gone()
            mBinding.clBatchHeader.visible()
            mBinding.clBatchNext.visible()
            mBinding.refreshCvm.setEnableRefresh(false)
            // The counter restarts at 0 and the bulk button reads "select all", which
            // ViewOnClickListener uses to decide the next toggle.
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
            // The initial list is chosen by whether any monthly pad outside the protection period
            // exists, matching the preselected tab.
            switchTabbedCVMList(protectedList.isNotEmpty())
        } else {
            if (isShowBanner) {
                mBinding.appbar.setExpanded(true, true)
            }
            mBinding.clHeader.visible()
            mBinding.clBatchHeader.gone()
            mBinding.clBatchNext.gone()
            homeViewModel.mCurrCVMList.forEach {
                it.isSelected = false
            }
            mHomeCVMAdapter.toggleBatchOperateMode(false)
            // Leaving batch mode also leaves sync mode. That call restores the header, re-posts
            // the group and shows the bottom tabs before this method does the same again.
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
        // The saved GROUP_ID, or 0 when none is saved, decides which group the popup marks as
        // selected.
        val curSelectedGroupId = VMOSMMKV.config().getInt("GROUP_ID", 0)
        homeViewModel.mGroupList.value?.forEach { group ->
            group.isSelected = group.groupId == curSelectedGroupId
        }
        GroupPopup(requireContext(), homeViewModel.mGroupList.value ?: mutableListOf(), object :
            GroupPopup.Callback {
            // A chosen group turns on the refresh indicator and is posted as selected, which
            // rebuilds the list through handleCVMGroup. Its id is saved for next time and its
            // screenshots are reloaded.
            override fun onItemClick(group: CVMGroup, position: Int) {
                mHomeCVMAdapter.mShowRefresh = true
                homeViewModel.selectedCVMGroup.value = group
                VMOSMMKV.config().putInt("GROUP_ID", group.groupId)
                homeViewModel.refreshDeviceListV2ScreenshotsForSelectedGroup()
            }

            override fun onGroupClick() {
                // The group-management entry reports the click, then opens the manage screen whose
                // result mWaitGroupResults handles.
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

    /**
     * Builds the data from a sorted copy of the group's visible pads. When "only_show_boot_pod" is
     * set it keeps only status 1 pads, and it always ends with the ADD tile. Example: pads with
     * status 1, 2 and 1 and the switch on give two devices plus ADD. A null group gives just ADD
     * and a null title.
     */
    fun refreshGroupUI(cvmGroup: CVMGroup?) {
        mBinding.tvHomeGroupTitle.text = cvmGroup?.groupName
        val cvmData = homeViewModel.sortCVMList(cvmGroup?.currUserPads?.toMutableList() ?: mutableListOf())
        var tempData = cvmData.toMutableList<Any>()
        if (VMOSMMKV.config().getBoolean("only_show_boot_pod", false)) {
            tempData = cvmData.filter { vm -> vm.status == 1 }.toMutableList<Any>()
        }
        tempData.add(HomeCVMAdapter.ViewSlotType.ADD as Any)
        mHomeCVMAdapter.setViewSlotType(homeViewModel.mCurrViewSlotType.value!!)
        mHomeCVMAdapter.setData(tempData)
    }

    private fun refreshViewSlotUI() {
        // The order matters: the strategy sets spans, the old snap helper is removed, drag is set
        // by layout, and a new snap helper is attached only for SINGLE or PENETRATE. Without a
        // strategy the span count stays as it was.
        val strategy = viewSlotManager.getStrategy(homeViewModel.mCurrViewSlotType.value!!)
        strategy?.refreshSpanCountUI(mBinding)
        if (snapHelper != null) {
            snapHelper?.unAttachToRecyclerView(mBinding.rvHome)
            snapHelper = null
        }
        if (homeViewModel.mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.SINGLE && homeViewModel.mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.PENETRATE) {
            // Grid layouts allow drag-to-reorder, and this fragment receives the drag callbacks.
            // The paging layouts turn drag off.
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

    private fun showViewingPop() {
        // The popup opens with the saved only-boot-pod switch, so it shows the state that
        // refreshGroupUI applies.
        val onlyShowBootPodenabled = VMOSMMKV.config().getBoolean("only_show_boot_pod", false)

        XPopup.Builder(requireContext())
            .atView(mBinding.ivHomeViewing)
            .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
            .asCustom(
                ViewingPopup(requireContext(), onlyShowBootPodenabled).apply {
                    callback = ViewingPopupCallback()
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
            .asCustom(SortPopup(requireContext(), mCurrentSortType).apply { callback = SortPopupCallback() })
            .show()
    }
    /**
     * Saves the choice to the view model and to MMKV by ordinal. DEFAULT re-fetches the groups
     * with the refresh indicator instead of sorting locally. Other types sort the selected group's
     * visible pads in place and rebuild the list.
     */
    private fun sortCVMListHome(sortType: SortPopup.SortType) {

        mCurrentSortType = sortType

        homeViewModel.currentSortType = sortType

        VMOSMMKV.config().putInt("home_cvm_sort_type", sortType.ordinal)

        if (sortType == SortPopup.SortType.DEFAULT) { // 按默认排序模式排序
            homeViewModel.fetchCVMGroupData(false, true, mBinding.edSearch.text.toString())
        } else {
            homeViewModel.selectedCVMGroup.value?.let {
                it.currUserPads = homeViewModel.sortCVMList(it.currUserPads ?: mutableListOf())
                this.refreshGroupUI(it)
            }
        }
    }

    private fun startGroupManageActivity() {
        // isDeviceListV2 is true when any group has at least one visible pad. A null group list
        // gives false, and a null intent launches nothing.
        val selectAll = homeViewModel.mGroupList.value?.any { group -> group.currUserPads?.isNotEmpty() == true } ?: false

        val fab = GroupManageParams(
            isDeviceListV2 = selectAll,
            title = ResUtil.getString(R.string.move_selected_devices),
        )
        val intent = generateGroupManageIntent(context, fab)

        intent?.let { mWaitGroupResults.launch(it) }
    }

    private fun notifyCVMChanged(newCloudVM: CloudVM) {
        // Replaces the row only if the adapter finds the device's position. A device not in the
        // list changes only the penetrate name label below.
        mHomeCVMAdapter.getVmPosition(newCloudVM)?.let { mHomeCVMAdapter.setData(it, newCloudVM) }

        // 穿透插槽时要把名称更新一下
        if (homeViewModel.mCurrViewSlotType.value == HomeCVMAdapter.ViewSlotType.PENETRATE) {
            mBinding.tvVmName.text = newCloudVM.padName
        }
    }

    private fun requestVisibleDeviceListV2Screenshots(periodic: Boolean = false) {
        // Posted so positions are read after layout, and skipped once the fragment or its view is
        // gone. An empty list gives -1, so only an empty batch is sent.
        mBinding.rvHome.post {
            if (!isAdded || view == null) return@post
            val layoutManager = mBinding.rvHome.layoutManager as? GridLayoutManager ?: return@post
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            val batch = ArrayList<DeviceListV2ScreenshotCard>()
            if (first != -1 && last != -1 && first <= last) {
                for (position in first..last) {
                    // The ADD tile and any non-CloudVM row are skipped. A row joins the batch only
                    // if its view and screenshot view are bound, with that view's size. Example:
                    // visible positions 3 to 8 give at most six entries.
                    val cloudVM = mHomeCVMAdapter.data.getOrNull(position) as? CloudVM ?: continue
                    layoutManager.findViewByPosition(position)
                        ?.findViewById<View>(R.id.iv_item_home_cvm_screenshot)
                        ?.let { imageView ->
                            batch.add(DeviceListV2ScreenshotCard(cloudVM, imageView.width, imageView.height))
                        }
                    // Reads as !periodic && ((neither supplier flag is set) || cvmStatus == 114),
                    // because && binds tighter than ||. So in non-periodic calls, pads with either
                    // flag get a single request only at status 114.
                    if (!periodic && (!cloudVM.isBaiduPod && !cloudVM.isLingYiPod || cloudVM.cvmStatus == 114)) {
                        homeViewModel.requestDeviceListV2Screenshot(cloudVM)
                    }
                }
            }
            homeViewModel.requestVisibleBatchScreenshots(batch, periodic = periodic)
        }
    }

    fun updateVmStatus(equipmentId: Int, status: Int, optimistic: Boolean = true) {

        // Optimistic updates record cvmStatus in the view model, pairing status 99 with
        // equipmentStatus 3 and leaving it null otherwise. doBoot's 99, for example, records
        // equipmentStatus 3. Non-optimistic updates drop the record and restore the previous
        // runtime.
        if (optimistic) {
            homeViewModel.applyDeviceListV2OptimisticRuntime(
                equipmentId = equipmentId,
                equipmentStatus = if (status == 99) 3 else null,
                cvmStatus = status
            )
        } else {
            homeViewModel.clearDeviceListV2OptimisticRuntime(equipmentId, restore = true)
        }

        // Every adapter CloudVM with this id gets the status, including duplicates, and the whole
        // list rebinds.
        mAdapterData.forEach {
            if (it is CloudVM && it.equipmentId == equipmentId) {
                it.cvmStatus = status
            }
        }
        mHomeCVMAdapter.notifyDataSetChanged()
    }

    override fun onEventMessageReceive(eventMessage: EventMessage) {
        // Actions without a branch, including a null action, are ignored. Most device actions read
        // a CloudVM from "cvm_data_extra" and act only when CVMStatusTester accepts it. The delete
        // action and the reboot action that uses its own keys skip that check.
        eventMessage.action?.let {
            when (it) {
                "BATCH_START_APP" -> {
                    // The batch app results only show a confirmation dialog with an empty title
                    // and a success picture.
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
                    // After a purchase the groups reload, and the list scrolls to the last
                    // position the adapter holds at that moment.
                    homeViewModel.refreshAfterPurchase(mBinding.edSearch.text.toString())
                    mBinding.rvHome.scrollToPosition(mHomeCVMAdapter.data.size - 1)
                }
                "createCvmSuccess" -> {
                    homeViewModel.fetchCVMGroupData(true, true, mBinding.edSearch.text.toString())
                }
                "reboot_cvm_action" -> {
                    // A missing device or one the tester rejects is dropped without any message.
                    val cloudVM = eventMessage.bundle.getParcelable<CloudVM>("cvm_data_extra")
                    if (cloudVM != null && CVMStatusTester.testWhetherDeviceIsNormal(cloudVM, true)) {
                        homeViewModel.batchReboot(arrayListOf(cloudVM))
                    }
                }
                "sync_reboot_cvm_action" -> {
                    // Each device is checked separately and gets its own batchReboot call, so one
                    // rejected device does not stop the rest.
                    val cloudVMList = eventMessage.bundle.getParcelableArrayList<CloudVM>("cvm_data_extra")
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
                        // The shutdown goes through the batch API with a request carrying one id.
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
                    // This backs up the focused device, not one carried by the message.
                    homeViewModel.mCurShowCVM.value?.let {
                        val equipmentIds = arrayListOf(it.equipmentId)
                        homeViewModel.batchBackup(BaseCVMOperRequest(equipmentIds))
                    }
                }
                "BYTEDANCE_REBOOT_CVM_ACTION" -> {
                    // Reads its own keys. A missing device means nothing happens, and a missing
                    // boolean reads as false, which is passed to batchReboot as the second
                    // argument.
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

    override fun onItemClick(data: Any, vh: RecyclerView.ViewHolder, pos: Int, v: View) {
        // Non-CloudVM items, i.e. the ADD tile, fall to the else branch, which leaves batch mode
        // and opens device creation with the current group id remembered.
        if (data is CloudVM) {
            // A device-list-v2 item still marked stale only shows the syncing toast, and no focus
            // change or action follows.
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
                    // In batch mode a tap on a vertical row toggles selection from the row's check
                    // overlay; a hidden overlay means the row was not yet selected. The counter is
                    // recounted from adapter data, e.g. two selected plus this tap gives 3, and
                    // the tap is mirrored in listSyncModeData.
                    if (mHomeCVMAdapter.batchOperateMode && vh is HomeCVMAdapter.VerticalVH) {
                        data.isSelected = vh.mBinding.clBatchSelected.visibility == View.GONE
                        notifyCVMChanged(data)
                        val selectedCount = mAdapterData.filterIsInstance<CloudVM>().filter { it.isSelected }.size
                        mBinding.tvSelectVmCount.text = ResUtil.getString(R.string.home_selected_vm_count, "$selectedCount")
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
                    lifecycleScope.launch {
                        // Checks for a newer image first. A failed call or no new version boots at
                        // once; otherwise the update dialog is shown and its callback boots.
                        val resp = httpCall2(false) {
                            getImageVersionList(data.padCode)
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

                    // Retry reboots at cvmStatus 104, with kyy pods going through their own call,
                    // and resets at 105. Any other status does nothing.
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
                    // Most pads ask for confirmation before autoChangeDevice. Pads matching the
                    // other check instead refresh their status by padCode, and only when one
                    // exists.
                    if (!data.isByteDancePod()) {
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
                    // Renewal takes the device's goods and config ids, its id as a string, name,
                    // subCode and authorization expiry. The report reads mCurShowCVM, which this
                    // tap has just set to the same device.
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
                }
            }
        } else {
            // 关闭批量模式
            toggleBatchOperateMode(false)
            // 新建虚拟机
            CvmActivity.start(requireContext(), rememberGroupId = homeViewModel.selectedCVMGroup.value?.groupId?.toLong())
            Reporter.fire(REvent.ON_CLICK_HOME_ITEM_CREATE())
        }
    }

    private fun doBoot(data: CloudVM) {
        // Builds a boot request for one device, carrying the backup file id only when it is
        // positive. The row is marked 99 before the call, so the tile changes at once.
        val request = BootRequest()
        request.equipmentIdList = arrayListOf(data.equipmentId)
        if (data.fileId > 0) {
            request.backUpFileId = "${data.fileId}"
        }

        updateVmStatus(data.equipmentId, 99)
        homeViewModel.batchBoot(request)
    }

    private fun enterVM(data: CloudVM, dataList: ArrayList<CloudVM>?) {

        if (data.deviceListV2 && data.stale) {
            ToastUtils.showShort(com.galtator.R.string.device_list_v2_status_syncing)
            return
        }
        // Puts data first, then the dataList devices whose equipmentIds are not yet present.
        // Example: data id 5 and a list [5, 7, 7] give [5, 7].
        val effectiveDataList: List<CloudVM> = buildList {
            add(data)
            dataList?.forEach { vm ->
                if (none { it.equipmentId == vm.equipmentId }) add(vm)
            }
        }
        // A single stale device-list-v2 entry anywhere in the set blocks entry with the syncing
        // toast.
        for (deviceListVm in effectiveDataList) {
            if (deviceListVm.deviceListV2 && deviceListVm.stale) {
                ToastUtils.showShort(com.galtator.R.string.device_list_v2_status_syncing)
                return
            }
        }
        // The binding versions are keyed by equipmentId and cover only device-list-v2 entries.
        // Without any such entry, entry is immediate.
        if (effectiveDataList.any { it.deviceListV2 }) {
            val bindingVersions = effectiveDataList
                .filter { it.deviceListV2 }
                .associate { it.equipmentId to it.bindingVersion }
            viewLifecycleOwner.lifecycleScope.launch {
                // Refresh the v2 devices against their binding versions before entering
                resolveAndEnterVM(effectiveDataList, bindingVersions, data, dataList)
            }
        } else {
            enterVMResolved(data, dataList)
        }
    }

    internal fun enterVMResolved(data: CloudVM, syncModeDataList: ArrayList<CloudVM>?) {
        // Reports the entry, then decides the route: buPadRole for lower or ungated statuses, or a
        // direct supplierType switch otherwise.
        Reporter.fire(REvent.ON_CLICK_HOME_ITEM_ENTER(data.padCode, data.supplierType, data.equipmentId))

        fun buPadRole() {
            // Local helper that needs a renderable stream and, for monthly pads, no protection
            // period. One of three supplier checks then picks the activity, and a pad matching
            // none of them does nothing.
            if (data.canRenderStream().not()) return
            if (isPayMonthly(data) && isDeviceProtectionPeriod(data)) {
                Log.w("VMOS-HomeFragment2", "the(${data.equipmentId}) device has expired")
                return
            }
            if (data.isBaiduPod()) {
                // filter data
                val podList = homeViewModel.mGroupList.value
                    ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                    ?.filter { it.canRenderStream() }
                    ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                    ?.distinctBy { it.padCode }
                    ?: emptyList()

                // fill cache(render use!)
                PodsCache.cloudVMList = ArrayList(podList)
                // set current device selected for render
                podList.onEach { it.isSelected = false }.find { it.padCode == data.padCode }?.apply { isSelected = true }
                // enter mlphone
                context?.also { ctx ->
                    val extra = CvmBaiduActivity.InExtra(data)
                    val intent = Intent(ctx, CvmBaiduActivity::class.java).apply {
                        putExtra("_extra_", extra)
                        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start
                        // an activity.
                        if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                }
                return
            }

            if (data.isLingYiPod()) {
                // filter data .
                val podList = homeViewModel.mGroupList.value
                    ?.filter { it.groupId != -99 }
                    ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                    ?.filter { it.canRenderStream() }
                    ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                    ?: emptyList()

                // fill cache(render use!)
                PodsCache.cloudVMList = ArrayList(podList)
                // set current device selected for render
                podList.onEach { it.isSelected = false }.find { it.padCode == data.padCode }?.apply { isSelected = true }
                context?.also { ctx ->
                    val extra = CvmLingYiActivity.InExtra(data, syncModeDataList)
                    val intent = Intent(ctx, CvmLingYiActivity::class.java).apply {
                        putExtra("_extra_", extra)
                        if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                }

                return
            }

            if (data.isTencentPod()) {
                // filter data .
                val podList = homeViewModel.mGroupList.value
                    ?.filter { it.groupId != -99 }
                    ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                    ?.filter { it.canRenderStream() }
                    ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                    ?: emptyList()

                // fill cache(render use!)
                PodsCache.cloudVMList = ArrayList(podList)
                // set current device selected for render
                podList.onEach { it.isSelected = false }.find { it.padCode == data.padCode }?.apply { isSelected = true }
                context?.also { ctx ->
                    val extra = CvmTencentActivity.InExtra(data, syncModeDataList)
                    val intent = Intent(ctx, CvmTencentActivity::class.java).apply {
                        putExtra("_extra_", extra)
                        if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                }
                return
            }
        }

        when {
            // statuses above 107 enter by supplier only when the status config allows it
            data.cvmStatus <= 107 || data.statusConfig?.canGetIn() != true -> {
                // Reached at cvmStatus 107 or below, or above it when statusConfig is null or does
                // not allow entry. Example: 110 with no config lands here, and 110 with canGetIn
                // true goes to the supplierType switch. An empty padCode stops entry.
                if (TextUtils.isEmpty(data.padCode)) return
                buPadRole()
            }

            else -> {
                // 过滤掉到期的设备
                when (data.supplierType) {
                    // 百度
                    "1" -> {
                        // Each supplierType branch caches every renderable pad across all groups
                        // whose sign expiry is ahead, -99 included, deduplicated by padCode. It
                        // opens that supplier's activity without buPadRole's stream and protection
                        // checks. An unlisted type does nothing.
                        val podList = homeViewModel.mGroupList.value
                            ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                            ?.filter { it.canRenderStream() }
                            ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                            ?.distinctBy { it.padCode }
                            ?: emptyList()

                        // fill cache(render use!)
                        PodsCache.cloudVMList = ArrayList(podList)
                        // set current device selected for render
                        podList.onEach { it.isSelected = false }.find { it.padCode == data.padCode }?.apply { isSelected = true }
                        // enter mlphone
                        context?.also { ctx ->
                            val extra = CvmBaiduActivity.InExtra(data)
                            val intent = Intent(ctx, CvmBaiduActivity::class.java).apply {
                                putExtra("_extra_", extra)
                                if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            ctx.startActivity(intent)
                        }
                    }
                    // 灵翼
                    "5" -> {
                        val podList = homeViewModel.mGroupList.value
                            ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                            ?.filter { it.canRenderStream() }
                            ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                            ?.distinctBy { it.padCode }
                            ?: emptyList()

                        // fill cache(render use!)
                        PodsCache.cloudVMList = ArrayList(podList)
                        // set current device selected for render
                        podList.onEach { it.isSelected = false }.find { it.padCode == data.padCode }?.apply { isSelected = true }

                        context?.also { ctx ->
                            val extra = CvmLingYiActivity.InExtra(data, syncModeDataList)
                            val intent = Intent(ctx, CvmLingYiActivity::class.java).apply {
                                putExtra("_extra_", extra)
                                if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            ctx.startActivity(intent)
                        }

                    }
                    // 腾讯
                    "6" -> {
                        val podList = homeViewModel.mGroupList.value
                            ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                            ?.filter { it.canRenderStream() }
                            ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                            ?.distinctBy { it.padCode }
                            ?: emptyList()

                        // fill cache(render use!)
                        PodsCache.cloudVMList = ArrayList(podList)
                        // set current device selected for render
                        podList.onEach { it.isSelected = false }.find { it.padCode == data.padCode }?.apply { isSelected = true }
                        context?.also { ctx ->
                            val extra = CvmTencentActivity.InExtra(data, syncModeDataList)
                            val intent = Intent(ctx, CvmTencentActivity::class.java).apply {
                                putExtra("_extra_", extra)
                                if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            ctx.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    private fun showAutoNewDeviceDialog(cloudVM: CloudVM, confirmAction: Runnable) {
        val currentUserInfo = UserManager.getCurrentUserInfo()
        // Whitelisted users, under either flag, get the notice dialog, whose agree result goes
        // straight to autoChangeDevice instead of confirmAction. Everyone else confirms a plain
        // alert that runs confirmAction and then closes it.
        if (currentUserInfo?.replacementWhiteUser == true
            || currentUserInfo?.baiduReplacementWhiteUser == true
        ) {
            context?.let { ctx ->
                XPopup.Builder(ctx)
                    .asCustom(ChangeDeviceNoticeDialog(ctx) { isAgree ->
                        homeViewModel.autoChangeDevice(cloudVM, false, isAgree)
                    })
                    .show()
            }
        } else {
            MessageAlertDialog(requireContext())
                .setMessage(R.string.month_o_change_devices_tip)
                .setDialogTitle(R.string.home_cvm_auto_new_device_dialog_title)
                .setCancelClickListener(R.string.commons_cancel, null)
                .setConfirmClickListener(R.string.commons_confirm) { alertDialog, bottomButton ->
                    confirmAction.run()
                    alertDialog.dismiss()
                }
                .showDialog()
        }
    }

    private fun showAutoNewDeviceDialog(context: Activity, callBack: Runnable){
        // A non-cancelable alert with a fixed title. The callback runs only after the dialog has
        // been dismissed.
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
        // The dragged tile is scaled up by 7% as lift feedback, and onItemDragEnd restores it to
        // 1.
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

        // The new order is the adapter's CloudVM order after the move. Each device gets its index
        // as sort, the selected group's lists are rearranged, and the ids go to updateSort.
        // Example: moving C before A in [A, B, C, ADD] gives C=0, A=1, B=2 and sends ["C", "A",
        // "B"] as id strings.
        val sortedCVMList = mAdapterData.filterIsInstance<CloudVM>()
        sortedCVMList.forEachIndexed { index, cloudVM ->
            cloudVM.sort = index // 用索引作为排序值
        }

        // 拖动结束后，将新的排序应用到当前选中的分组
        syncSelectedGroupOrder(sortedCVMList)

        val pads = sortedCVMList.map { it.equipmentId.toString() }
        homeViewModel.updateSort(pads)
    }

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

                // Walks the group list and fills each slot that held a dragged pad with the next
                // pad in the new order, so pads outside the dragged set keep their slots. Example:
                // group [A, X, B, C] and new order [C, A, B] give [C, X, A, B].
                if (allContained) {
                    val newSortedItemList = sortedCVMList.iterator()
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
        // The full and the visible pad lists are both rearranged. A null list, or one that lacks
        // some dragged pad, is left as it is.
        reorderVisibleItems(currentGroup.currUserPads)
    }

    private fun initBanner() {
        // Loaded once per view in the view lifecycle scope. With data, the banner is shown,
        // isShowBanner is set and the app bar is expanded. On failure or empty data, the banner is
        // hidden, the app bar collapsed and the coordinator padded by the status bar height.
        viewLifecycleOwner.lifecycleScope.launch {
            val response = httpCall2 { fetchBannerResponse() }
            if (response.isOk() && !response.data.isNullOrEmpty()) {
                mBinding.banner.visibility = View.VISIBLE
                isShowBanner = true
                mBinding.appbar.setExpanded(true, true)
                val bannerAdapter = ImageAdapter(response.data)
                mBinding.banner.addBannerLifecycleObserver(viewLifecycleOwner).setAdapter(bannerAdapter).setIndicator(CircleIndicator(requireContext()))

                bannerAdapter.setOnBannerListener { data, position ->
                    Reporter.fire(REvent.ON_CLICK_HOME_BANNER())
                    // targetPage "2" and "4" open a non-blank URL in the web view, and "3" opens a
                    // native screen chosen by selectPage 1 to 3. Other values only record the
                    // click report.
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

    inner class ViewOnClickListener : SafeClickListener() {
        /**
         * Dispatches by view id for all header, batch, sync and penetrate buttons. A null view
         * matches no branch.
         */
        override fun onSafeClick(view: View?) {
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
                    // The bulk button's current label decides the action. If it reads "unselect
                    // all", every listed device is cleared; otherwise all are set. The label then
                    // flips and the counter is recounted from adapter data.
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
                    mBinding.tvSelectVmCount.text = ResUtil.getString(R.string.home_selected_vm_count,mAdapterData.count { it is CloudVM && it.isSelected }.toString())
                }
                mBinding.ivBatchCancel.id -> {
                    toggleBatchOperateMode(false)
                }
                mBinding.tvSyncCancel.id -> {
                    toggleSyncMode(false)
                }
                mBinding.clBatchNext.id -> {
                    // "Next" needs at least one selected device. The selection is copied into
                    // syncModeDataList, then the batch operations sheet opens.
                    val list = mAdapterData.filterIsInstance<CloudVM>().count { it.isSelected }
                    if (list <=0) {
                        ToastUtils.showShort("你没有选中任何云机")
                        return
                    }
                    syncModeDataList = mAdapterData.filterIsInstance<CloudVM>().filter {it.isSelected}.toCollection(ArrayList())
                    BatchOperateBottomDialog(this@HomeFragment).show(childFragmentManager, "BatchOperateBottomDialog")
                }
                mBinding.clSync.id -> {
                    // Sync needs exactly one selected device. Batch mode is left first, then the
                    // first device in listSyncModeData is entered with syncModeDataList passed
                    // along.
                    val list = mAdapterData.filterIsInstance<CloudVM>().count { it.isSelected }
                    if (list <=0){
                        ToastUtils.showShort("请选择主控设备")
                        return
                    }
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
                    homeViewModel.mCurShowCVM.value?.run { showDetailMenu(this) }
                }
            }
        }
    }

    inner class ViewingPopupCallback : ViewingPopup.Callback {

        override fun onClick(position: Int, type: HomeCVMAdapter.ViewSlotType) {
            // SINGLE also updates the host's home icon. PENETRATE is refused with a toast when the
            // group has no pad that can render and, if monthly, is still authorized.
            if (type == HomeCVMAdapter.ViewSlotType.SINGLE) {
                (requireActivity() as? MainActivity)?.setHomeIcon()
            }
            if (type == HomeCVMAdapter.ViewSlotType.PENETRATE) {
                // Pods that can stream and, if paid monthly, whose authorization has not expired
                val list = homeViewModel.selectedCVMGroup.value?.currUserPads?.filter {
                    it.canRenderStream() && (
                                (it.isPayMonthly() && it.authorizedExpirationTimeTamp > System.currentTimeMillis())
                                        || (!it.isPayMonthly()))
                }
                if (list.isNullOrEmpty()) {
                    ToastUtils.showShort(getString(R.string.no_booted_pod_this_group))
                    return
                }
            }
            // The type is saved by index and set on the view model before the adapter, so
            // handleViewSlotType still sees the old adapter type.
            homeViewModel.mCurrViewSlotType.value = type
            VMOSMMKV.default_().putInt("home_cvm_list_span_count", type.index)
            mHomeCVMAdapter.setViewSlotType(homeViewModel.mCurrViewSlotType.value!!)
            refreshViewSlotUI()
        }

        override fun onSwitch(value: Boolean) {
            // With the switch on only status 1 pads are kept, in the group's current order. The
            // ADD tile is always appended, and the choice is saved for refreshGroupUI.
            val list: List<CloudVM>? = if (value) {
                homeViewModel.selectedCVMGroup.value?.currUserPads?.filter { it.status == 1 }
            } else {
                homeViewModel.selectedCVMGroup.value?.currUserPads
            }
            val newData = list?.plus(HomeCVMAdapter.ViewSlotType.ADD)
            mHomeCVMAdapter.setData(newData?.toMutableList() ?: mutableListOf())
            VMOSMMKV.config().putBoolean("only_show_boot_pod", value)
        }
    }

    /** Pull to refresh is on only while the app bar is expanded and the list is at its top. */
    private fun initRefreshView(enable: Boolean) {
        mBinding.refreshCvm.setEnableRefresh(enable)
    }

    /** The tile's play animation opens the device shown now. */
    private fun openDevice() {
        homeViewModel.mCurShowCVM.value?.let { enterVM(it, null) }
    }

    /** Enters [vm] once the list has laid out the scroll to it. */
    private suspend fun enterVmAfterScroll(vm: CloudVM) {
        // A fixed 100 ms wait rather than a layout callback.
        delay(100)
        enterVM(vm, null)
    }
}

/** The list shows its first row at the top (nothing above to scroll back to). */
private fun RecyclerView.isScrollToTop(): Boolean = !canScrollVertically(-1)
