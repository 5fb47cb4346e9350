/*
 * Holds the home screen's device-list state and publishes it through LiveData: the group list, the
 * selected group, a pad-code map and one-shot UI states. fetchCVMGroupData loads base and runtime
 * data in parallel and merges them through DeviceListV2Mapper and applyDeviceListV2Groups, then
 * restarts screenshot work. Foreground polls fetch only runtime states, unless unknown or rebound
 * devices force a full reload. Several device operations show optimistic statuses that are undone
 * on failure or after a three-minute timeout. Screenshot, connection and operation-state requests
 * check binding versions and a refresh epoch, so responses for an old binding or an earlier
 * refresh are dropped.
 */
package cn.galtator.cloudphone.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.dialog.SortPopup
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.service.DeviceListV2OptimisticRuntime
import com.lxj.androidktx.util.PinyinUtils
import com.tencent.mars.xlog.Log
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import com.galtator.user.UserManager
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.Job
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList
import cn.galtator.cloudphone.service.DeviceListV2Mapper
import com.galtator.R
import com.britenia.ability.utils.ResUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.DeviceListV2OperationState
import cn.galtator.cloudphone.service.vo.DeviceListV2Screenshot
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.DeviceListV2ConnectionInfo
import com.blankj.utilcode.util.ToastUtils
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import cn.galtator.cloudphone.service.vo.BaseTaskOperRequest
import com.galtator.pro.view.BaseAlertDialogKt
import com.galtator.utils.ExpiredTimerUtils
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.CVMAutoChangeDeviceRequest
import cn.galtator.cloudphone.service.vo.CVMAutoNewDeviceRequest
import cn.galtator.cloudphone.service.vo.UpdateVmStatusRequest
import cn.galtator.cloudphone.service.Receiver
import cn.galtator.cloudphone.service.vo.BootRequest
import cn.galtator.cloudphone.service.vo.DeletePadRequest
import cn.galtator.cloudphone.service.vo.StartupTimeListResponse
import cn.galtator.cloudphone.service.vo.UpdatePadNameRequest
import cn.galtator.cloudphone.service.vo.UpdateStartUpRequest
import cn.galtator.cloudphone.service.HttpApiResult
import cn.galtator.cloudphone.service.vo.StopEquipmentAuthorizeRequest
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers

class HomeViewModel : ViewModel() {
    /**
     * Counts consecutive failed base loads and is reset on success. From the second failure on,
     * the retry delay grows from 10 s to 30 s.
     */
    private var baseFailureCount = 0
    /**
     * The latest full-list load. An automatic fetch made while it is active reuses it, and runtime
     * polling is skipped while it runs.
     */
    private var baseFetchJob: Job? = null
    /**
     * The pending retry after a failed base load. Each new fetch cancels it, and so does leaving
     * the foreground.
     */
    private var baseRetryJob: Job? = null
    /**
     * The pending poll from fetchCVMGroupDataWithCalculatedDelay. It is replaced each time a poll
     * is scheduled.
     */
    var delayJob: Job? = null
    /**
     * The keyword from the last list load. Automatic refreshes, mismatch reloads and several
     * operation follow-ups reuse it.
     */
    internal var deviceListV2SearchKeyword: String? = null
    /**
     * Counts calls to fetchCVMGroupData that start a load. An automatic call that returns the
     * running job is not counted.
     */
    var fetchCVMGroupDataCount = 0
    /**
     * Counts consecutive runtime failures. A value of 1 selects a 10 s poll, and any higher value
     * selects 30 s.
     */
    private var runtimeFailureCount = 0
    private var runtimeFetchJob: Job? = null
    /**
     * A screenshot retry loop ends early only when the version reaches at least this value. It is
     * set from the runtime response time, or from the clock.
     */
    private var screenshotMinimumVersion = 0L
    private var screenshotPrepareJob: Job? = null
    /**
     * Bumped whenever screenshot work restarts or pauses. Requests capture it and stop once it no
     * longer matches.
     */
    internal var screenshotRefreshEpoch = 0L
    /**
     * Gates single-device screenshot requests and the batch refresher. Starting or pausing a
     * refresh clears it.
     */
    internal var screenshotRefreshReady = false
    internal val _homeUIState = MutableLiveData<HomeUIState>()
    /**
     * 首页界面状态
     */
    val homeUIState: LiveData<HomeUIState> = _homeUIState
    private val _bottomDialogUIState = MutableLiveData<LiveDataEvent<BottomDialogUIState>>()
    val bottomDialogUIState: LiveData<LiveDataEvent<BottomDialogUIState>> = _bottomDialogUIState
    private val _mGroupList = MutableLiveData<List<CVMGroup>>()
    val mGroupList: LiveData<List<CVMGroup>> = _mGroupList
    /**
     * The group whose currUserPads the list shows. applyDeviceListV2Groups keeps it while its id
     * still exists in the result, and otherwise falls back to another group.
     */
    var selectedCVMGroup = MutableLiveData<CVMGroup>()
    /**
     * The device shown in detail. After each list load it is replaced by the freshly mapped
     * instance with the same equipmentId.
     */
    var mCurShowCVM = MutableLiveData<CloudVM>()
    /**
     * Devices from all groups, keyed by padCode. Devices with a null or empty padCode are left
     * out, and a later device with the same pad code overwrites an earlier one.
     */
    var mPadCodeCVMMap = MutableLiveData<Map<String, CloudVM>>()
    /**
     * True while the home screen is visible. Polls, retries and screenshot work check it before
     * running.
     */
    var mForeground = MutableLiveData<Boolean>()
    // 视图的布局类型
    var mCurrViewSlotType = MutableLiveData<HomeCVMAdapter.ViewSlotType>()
    var currentSortType: SortPopup.SortType = SortPopup.SortType.DEFAULT
    /**
     * The screenshot version each device had when the current refresh started. A request completes
     * only with a newer version.
     */
    private val screenshotBaselineVersions: MutableMap<Int, Long> = mutableMapOf()
    /**
     * The epoch in which each device was last requested, so a device is asked at most once per
     * epoch. It is cleared when a refresh starts, and entries are removed for rebound devices.
     */
    private val screenshotRequestedEpochs: MutableMap<Int, Long> = mutableMapOf()
    /**
     * The screenshot job for each device. While a device's job is active, it gets no second job.
     */
    private val screenshotJobs: MutableMap<Int, Job> = mutableMapOf()
    /**
     * The optimistic state for each device, passed into runtime merges. The instance itself is the
     * identity that its timeout checks.
     */
    internal val optimisticRuntimeStates: MutableMap<Int, DeviceListV2OptimisticRuntime> = mutableMapOf()
    /**
     * The timeout job for each device, paired with the optimistic state it was created for.
     */
    internal val optimisticRuntimeTimeouts: MutableMap<Int, Pair<DeviceListV2OptimisticRuntime, Job>> = mutableMapOf()

    /**
     * Restores the saved layout and sort order. When nothing is stored, the layout uses the FOUR
     * slot index.
     */
    init {
        val spanCount = VMOSMMKV.default_()
            .decodeInt("home_cvm_list_span_count", HomeCVMAdapter.ViewSlotType.FOUR.index)
        mCurrViewSlotType.value = HomeCVMAdapter.ViewSlotType.getType(spanCount)
        val sortIndex = VMOSMMKV.config().getInt("home_cvm_sort_type", 0)
        // 存储的排序下标越界时回退到默认排序
        currentSortType = SortPopup.SortType.values().getOrElse(sortIndex) { SortPopup.SortType.DEFAULT }
    }

    /**
     * Character classes used for name sorting. Their order comes from getCategoryPriority, not
     * from the order they are declared in.
     */
    private enum class NameCharCategory {
        DIGIT,
        UPPER,
        LOWER,
        OTHER,
        CHINESE
    }
    /**
     * A copy of the selected group's visible devices, or an empty list when no group is selected.
     */
    val mCurrCVMList: List<CloudVM>
        get() = selectedCVMGroup.value?.currUserPads?.toImmutableList() ?: immutableListOf()

    /**
     * Passes visibility on to the auto-refresh. Hiding also cancels pending polls and retries,
     * plus any base or runtime fetch in flight. Showing the screen does not start a fetch here.
     */
    fun setHomeForeground(visible: Boolean) {
        mForeground.value = visible
        deviceListV2AutoRefresh.setForeground(visible)
        if (!visible) {
            delayJob?.cancel()
            baseRetryJob?.cancel()
            baseFetchJob?.cancel()
            runtimeFetchJob?.cancel()
        }
    }

    /**
     * Stores the keyword so the purchase burst reloads with the same filter.
     */
    fun refreshAfterPurchase(searchKeyword: String?) {
        deviceListV2SearchKeyword = searchKeyword
        deviceListV2AutoRefresh.refreshAfterPurchase()
    }

    /**
     * Sorts the list in place by the current sort type and returns that same list. DEFAULT keeps
     * the incoming order. The time sorts are stable, so devices with equal timestamps keep their
     * prior order.
     */
    fun sortCVMList(cvmList: MutableList<CloudVM>):MutableList<CloudVM> {
        when (currentSortType) {
            SortPopup.SortType.NAME_ASC -> {
                cvmList.sortWith { cvm1, cvm2 ->
                    safeCompareDeviceName(cvm1.padName, cvm2.padName, true)
                }
            }
            SortPopup.SortType.NAME_DESC -> {
                cvmList.sortWith { cvm1, cvm2 ->
                    safeCompareDeviceName(cvm1.padName, cvm2.padName, false)
                }
            }
            SortPopup.SortType.CREATE_TIME_DESC -> {
                cvmList.sortByDescending { it.creationTimeTimestamp }
            }
            SortPopup.SortType.CREATE_TIME_ASC -> {
                cvmList.sortBy { it.creationTimeTimestamp }
            }
            // Puts the larger expiry timestamp first, so devices with the most remaining time come
            // first.
            SortPopup.SortType.REMAINING_TIME_DESC -> {
                cvmList.sortWith { cvm1, cvm2 ->
                    cvm2.authorizedExpirationTimeTamp.compareTo(cvm1.authorizedExpirationTimeTamp)
                }
            }
            SortPopup.SortType.REMAINING_TIME_ASC -> {
                cvmList.sortWith { cvm1, cvm2 ->
                    cvm1.authorizedExpirationTimeTamp.compareTo(cvm2.authorizedExpirationTimeTamp)
                }
            }
            SortPopup.SortType.DEFAULT -> {
                // 默认排序，保持原顺序
            }
        }
        return cvmList
    }

    /**
     * If the character-level comparison throws, falls back to plain String comparison, with null
     * names treated as empty.
     */
    private fun safeCompareDeviceName(name1: String?, name2: String?, isAsc: Boolean): Int {
        return try {
            compareDeviceName(name1, name2, isAsc)
        } catch (e: Exception) {
            Log.e(TAG, "safeCompareDeviceName error: ${e.message}", e)
            val safeName1 = name1.orEmpty()
            val safeName2 = name2.orEmpty()
            if (isAsc) safeName1.compareTo(safeName2) else safeName2.compareTo(safeName1)
        }
    }

    /**
     * Compares character by character using category ranks. When one name is a prefix of the
     * other, the shorter name comes first in both directions: for example, 'ab' sorts before 'abc'
     * even when descending.
     */
    private fun compareDeviceName(name1: String?, name2: String?, isAsc: Boolean): Int {
        val safeName1 = name1.orEmpty()
        val safeName2 = name2.orEmpty()
        val minLength = minOf(safeName1.length, safeName2.length)

        for (i in 0 until minLength) {
            val compareResult = compareDeviceChar(safeName1[i], safeName2[i], isAsc)
            if (compareResult != 0) {
                return compareResult
            }
        }

        return when {
            safeName1.length == safeName2.length -> 0
            safeName1.length < safeName2.length -> -1
            else -> 1
        }
    }

    /**
     * A difference in category decides first. For example, ascending 'a1' against 'A1' compares
     * LOWER rank 2 with UPPER rank 1, so 'A1' comes first. Within one category, Chinese characters
     * compare by pinyin and all others by char code, reversed when descending.
     */
    private fun compareDeviceChar(char1: Char, char2: Char, isAsc: Boolean): Int {
        val category1 = getNameCharCategory(char1)
        val category2 = getNameCharCategory(char2)
        val categoryRank1 = getCategoryPriority(category1, isAsc)
        val categoryRank2 = getCategoryPriority(category2, isAsc)

        if (categoryRank1 != categoryRank2) {
            return categoryRank1.compareTo(categoryRank2)
        }

        return when (category1) {
            NameCharCategory.CHINESE -> compareChineseChar(char1, char2, isAsc)
            else -> if (isAsc) char1.compareTo(char2) else char2.compareTo(char1)
        }
    }

    /**
     * Compares the pinyin of the two characters with the Chinese-locale collator. If the pinyin
     * ties, as with homophones, or if the conversion throws, it falls back to char code.
     */
    private fun compareChineseChar(char1: Char, char2: Char, isAsc: Boolean): Int {
        return try {
            val pinyin1 = PinyinUtils.ccs2Pinyin(char1.toString())
            val pinyin2 = PinyinUtils.ccs2Pinyin(char2.toString())
            val pinyinResult = CHINESE_COLLATOR.compare(pinyin1, pinyin2)
            if (pinyinResult != 0) {
                if (isAsc) pinyinResult else -pinyinResult
            } else {
                if (isAsc) char1.compareTo(char2) else char2.compareTo(char1)
            }
        } catch (e: Exception) {
            Log.e(TAG, "compareChineseChar error: ${e.message}", e)
            if (isAsc) char1.compareTo(char2) else char2.compareTo(char1)
        }
    }

    /**
     * Only ASCII digits and letters get their own classes, and Han-script characters are CHINESE.
     * Everything else is OTHER, including full-width digits and letters.
     */
    private fun getNameCharCategory(char: Char): NameCharCategory {
        return when {
            char in '0'..'9' -> NameCharCategory.DIGIT
            char in 'A'..'Z' -> NameCharCategory.UPPER
            char in 'a'..'z' -> NameCharCategory.LOWER
            Character.UnicodeScript.of(char.code) == Character.UnicodeScript.HAN -> NameCharCategory.CHINESE
            else -> NameCharCategory.OTHER
        }
    }

    // 升序：数字、大写、小写、其他、中文；降序时顺序反转
    private fun getCategoryPriority(category: NameCharCategory, isAsc: Boolean): Int {
        if (isAsc) {
            return when (category) {
                NameCharCategory.CHINESE -> 4
                NameCharCategory.DIGIT -> 0
                NameCharCategory.UPPER -> 1
                NameCharCategory.LOWER -> 2
                NameCharCategory.OTHER -> 3
            }
        }
        // Each descending rank is exactly 4 minus its ascending rank.
        return when (category) {
            NameCharCategory.CHINESE -> 0
            NameCharCategory.DIGIT -> 4
            NameCharCategory.UPPER -> 3
            NameCharCategory.LOWER -> 2
            NameCharCategory.OTHER -> 1
        }
    }

    /**
     * Created lazily on first use. Refreshing is allowed only while the screen is visible, marked
     * ready and not in the PENETRATE layout. The session string combines the user id and token, so
     * a different login yields a different value.
     */
    private val batchScreenshots: DeviceListV2BatchScreenshots by lazy {
        DeviceListV2BatchScreenshots(
            scope = viewModelScope,
            canRefresh = {
                mForeground.value == true &&
                    screenshotRefreshReady &&
                    mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.PENETRATE
            },
            currentDevice = { vmosId ->
                resolveCurrentDevice(vmosId)?.takeIf {
                    // The device must be in the selected group's filtered list, not just somewhere
                    // in the groups.
                    selectedCVMGroup.value?.currUserPads?.any { it.equipmentId == vmosId } == true
                }
            },
            batch = ::fetchScreenshotBatch,
            refresh = ::fetchScreenshotRefresh,
            changed = { cvm ->
                _homeUIState.value = HomeUIState.DeviceChanged(cvm)
            },
            session = {
                "${UserManager.currentUserInfo?.userId}:${UserManager.currentUserToken}"
            },
            cancelImage = { image ->
                _homeUIState.value = HomeUIState.CancelScreenshot(image)
            },
        )
    }

    internal fun requestVisibleBatchScreenshots(
        cards: List<DeviceListV2ScreenshotCard>,
        periodic: Boolean,
    ) {
        batchScreenshots.request(cards, periodic)
    }

    fun onDeviceListV2ScreenshotImageResult(
        image: DeviceListV2ScreenshotImageKey,
        loaded: Boolean,
    ) {
        // Ignored when the device is no longer in any group.
        resolveCurrentDevice(image.equipmentId)?.let { device ->
            batchScreenshots.imageResult(device, image, loaded)
        }
    }

    /**
     * The burst reloads as an automatic call, so it joins a base load that is already running
     * instead of restarting it.
     */
    private val deviceListV2AutoRefresh: DeviceListV2AutoRefresh by lazy {
        DeviceListV2AutoRefresh(
            scope = viewModelScope,
            refreshBase = {
                fetchCVMGroupData(searchKeyword = deviceListV2SearchKeyword, automatic = true)
            },
        )
    }

    fun fetchCVMGroupData(
        showLoading: Boolean = true,
        showRefresh: Boolean = false,
        searchKeyword: String? = null,
        automatic: Boolean = false,
    ): Job {
        // Automatic callers share an active load instead of cancelling it. Every other call
        // cancels the running load and starts again.
        if (automatic && baseFetchJob?.isActive == true) {
            return baseFetchJob!!
        }
        // Stored before launching so later retries and reloads reuse this filter. A call that
        // passes no keyword clears the stored one.
        deviceListV2SearchKeyword = searchKeyword
        Log.i("HomeViewModel", "fetchCVMGroupData V2 base + runtime...")
        fetchCVMGroupDataCount++
        if (showLoading) {
            _homeUIState.value = HomeUIState.Loading(true, false)
        }
        _homeUIState.value = HomeUIState.ShowRefresh(showRefresh)
        // Cancels all pending refresh work so that only this load's results get applied.
        delayJob?.cancel()
        baseRetryJob?.cancel()
        baseFetchJob?.cancel()
        runtimeFetchJob?.cancel()
        val job = viewModelScope.launch {
            val currentGroups = currentDeviceListV2Groups()
            // Base and runtime requests run at the same time. Both are awaited before anything is
            // applied, so a slow runtime call also delays the base result.
            val baseDeferred = async { fetchCvmGroupBaseDeferred() }
            val runtimeDeferred = async { fetchCvmGroupRuntimeDeferred() }
            val baseResponse = baseDeferred.await()
            val runtimeResponse = runtimeDeferred.await()
            // A failed or empty base response leaves the list unchanged. It posts the error and
            // schedules both a fixed retry and a calculated poll. The retry's reload cancels the
            // poll if the poll is still pending.
            if (!baseResponse.isOk || baseResponse.data == null) {
                // Incremented before the retry is scheduled, because the retry delay is read from
                // this count.
                baseFailureCount += 1
                _homeUIState.value = HomeUIState.Fail(baseResponse.msg.ifBlank {
                    ResUtil.getString(R.string.commons_net_err)
                })
                _homeUIState.value = HomeUIState.Loading(false, true)
                _homeUIState.value = HomeUIState.CVMRefreshing
                scheduleDeviceListV2BaseRetry(showLoading, showRefresh, searchKeyword)
                // With runtimeFailureCount unchanged, this poll's delay comes from device
                // statuses, or from the empty-list delay.
                fetchCVMGroupDataWithCalculatedDelay(searchKeyword)
                return@launch
            }
            val groups = DeviceListV2Mapper.mapBaseGroups(baseResponse.data!!, currentGroups)
            // A failed runtime request still merges an empty state list with
            // preserveSelectedCacheOnEmpty. It also raises runtimeFailureCount, which lengthens
            // the next poll interval.
            if (runtimeResponse.isOk && runtimeResponse.data != null) {
                DeviceListV2Mapper.mergeRuntimeStates(
                    groups = groups,
                    states = runtimeResponse.data!!,
                    preserveSelectedCacheOnEmpty = true,
                    optimisticStates = optimisticRuntimeStates
                )
                runtimeFailureCount = 0
            } else {
                DeviceListV2Mapper.mergeRuntimeStates(
                    groups = groups,
                    states = emptyList(),
                    preserveSelectedCacheOnEmpty = true,
                    optimisticStates = optimisticRuntimeStates
                )
                runtimeFailureCount += 1
            }
            // The base load succeeded, so the next failure starts again at the 10 s retry.
            baseFailureCount = 0
            applyDeviceListV2Groups(groups, searchKeyword.orEmpty())
            _homeUIState.value = HomeUIState.CVMRefreshing
            _homeUIState.value = HomeUIState.Loading(false, true)
            // The runtime response's generatedAt becomes the minimum screenshot version. A value
            // of zero or less falls back to the clock.
            startDeviceListV2ScreenshotRefresh(runtimeResponse.generatedAt)
        }
        baseFetchJob = job
        return job
    }

    /**
     * Retries the full load with the same options, after 10 s on the first failure and 30 s after
     * that. Any newer fetch cancels this retry.
     */
    private fun scheduleDeviceListV2BaseRetry(
        showLoading: Boolean,
        showRefresh: Boolean,
        searchKeyword: String?,
    ) {
        baseRetryJob?.cancel()
        val delayMs = if (baseFailureCount <= 1) 10_000L else 30_000L
        baseRetryJob = viewModelScope.launch {
            delay(delayMs)
            fetchCVMGroupData(showLoading, showRefresh, searchKeyword)
        }
    }

    // Group id -99 is the synthetic "all devices" group built locally.
    private fun currentDeviceListV2Groups(): List<CVMGroup> {
        return _mGroupList.value.orEmpty().filterNot { it.groupId == -99 }
    }

    private fun applyDeviceListV2Groups(incomingGroups: List<CVMGroup>, searchKeyword: String) {
        // Any incoming group with id -99 is dropped, because it is rebuilt below from the real
        // groups.
        val mutableGroups = incomingGroups.filterNot { it.groupId == -99 }.toMutableList()
        mutableGroups.forEach { group ->
            group.filterNameOrId(searchKeyword)
            group.currUserPads = sortCVMList(group.currUserPads.orEmpty().toMutableList())
        }
        // Built from every group's full userPads, not from currUserPads, and duplicates are not
        // removed here.
        val allDevices = mutableGroups
            .flatMap { it.userPads.orEmpty() }
            .toMutableList()
        // With DEFAULT sort, the all-devices list is ordered by padCode and then equipmentId, with
        // null pad codes first, so the order stays steady across loads.
        if (currentSortType == SortPopup.SortType.DEFAULT) {
            allDevices.sortWith(compareBy<CloudVM> { it.padCode }.thenBy { it.equipmentId })
        }
        // The all-devices group is filtered and sorted the same way as the real groups, and it is
        // added last.
        val allGroup = CVMGroup("所有设备", allDevices).apply {
            groupId = -99
            groupPadCount = allDevices.size
            editable = 1
            filterNameOrId(searchKeyword)
            currUserPads = sortCVMList(currUserPads.orEmpty().toMutableList())
        }
        mutableGroups.add(allGroup)

        // The saved group id is used only while the save_group setting is on, which is the
        // default. Otherwise -99 is the fallback.
        val persistedGroupId = if (
            VMOSMMKV.config().getBoolean("save_group", true)
        ) {
            VMOSMMKV.config().getInt("GROUP_ID", -99)
        } else {
            -99
        }
        // Fallback order: the currently selected group's id, then the saved id, then all-devices,
        // then the first group. For example, if the selected group was removed on the server, the
        // saved id or all-devices takes over.
        val targetGroupId = selectedCVMGroup.value?.groupId ?: persistedGroupId
        val selectedGroup = mutableGroups.firstOrNull { it.groupId == targetGroupId }
            ?: mutableGroups.firstOrNull { it.groupId == persistedGroupId }
            ?: mutableGroups.firstOrNull { it.groupId == -99 }
            ?: mutableGroups.firstOrNull()
        // Since all-devices is always present, exactly one group is flagged selected, matched by
        // identity.
        mutableGroups.forEach { it.isSelected = it === selectedGroup }

        // Insertion-ordered, so devices keep the order collectUniqueDevices returns them in.
        val cvmMap = LinkedHashMap<String, CloudVM>()
        DeviceListV2Mapper.collectUniqueDevices(mutableGroups).forEach { device ->
            val padCode = device.padCode
            if (!padCode.isNullOrEmpty()) {
                cvmMap[padCode] = device
            }
            // Points the detail view at the freshly mapped instance of the same device.
            if (mCurShowCVM.value?.equipmentId == device.equipmentId) {
                mCurShowCVM.value = device
            }
        }
        // Publishes the pad map first, then the group list, then the selected group. The selected
        // id is saved for the next launch.
        mPadCodeCVMMap.value = cvmMap
        _mGroupList.value = mutableGroups
        selectedGroup?.let {
            VMOSMMKV.config().putInt("GROUP_ID", it.groupId)
            selectedCVMGroup.value = it
        }
    }

    /**
     * Starts a new screenshot epoch. It cancels all screenshot work and clears the per-device
     * bookkeeping, even when the screen is hidden. If the screen is visible, it then records
     * baselines and launches preparation for the selected group's eligible devices.
     */
    private fun startDeviceListV2ScreenshotRefresh(runtimeGeneratedAt: Long) {
        screenshotPrepareJob?.cancel()
        batchScreenshots.cancel()
        // Bumping the epoch makes request loops from the old refresh exit at their next check.
        screenshotRefreshEpoch += 1
        val epoch = screenshotRefreshEpoch
        screenshotRefreshReady = false
        screenshotJobs.values.toList().forEach { it.cancel() }
        screenshotJobs.clear()
        screenshotRequestedEpochs.clear()
        screenshotBaselineVersions.clear()
        // A hidden screen keeps the cleared state, and nothing is prepared until a later refresh.
        if (mForeground.value != true) {
            return
        }
        val selectedGroupDevices = selectedCVMGroup.value?.currUserPads.orEmpty()
        // Only v2 devices that are not stale and have a non-blank pad code take part.
        val deviceListV2Pods = selectedGroupDevices.filter {
            it.deviceListV2 && !it.stale && !it.padCode.isNullOrBlank()
        }
        deviceListV2Pods.forEach {
            screenshotBaselineVersions[it.equipmentId] = it.screenshotVersion
        }
        // For example, a generatedAt of 0 falls back to the current time.
        screenshotMinimumVersion = runtimeGeneratedAt.takeIf { it > 0L } ?: System.currentTimeMillis()
        // Status 114 pods are skipped when preparing screenshots
        val regularDevices = deviceListV2Pods
            .filter {
                // Devices passing any of the three pod-type checks form the regular list, and Kyy
                // pods form a separate list.
                it.cvmStatus != 114 &&
                        (it.isByteDancePod() || it.isTencentPod() || it.isLocalStorage())
            }
        val kyyDevices = deviceListV2Pods
            .filter { it.isKyyPod() && it.cvmStatus != 114 }
        screenshotPrepareJob = viewModelScope.launch {
            refreshDeviceListScreenshots(
                regularDevices = regularDevices,
                epoch = epoch,
                kyyDevices = kyyDevices
            )
        }
    }

    /**
     * A manual restart that uses the current time as the minimum version. Only screenshots at
     * least that new end a retry loop early.
     */
    fun refreshDeviceListV2ScreenshotsForSelectedGroup() {
        startDeviceListV2ScreenshotRefresh(runtimeGeneratedAt = System.currentTimeMillis())
    }

    /** Asks for the screenshot of each device given, one request per device. */
    fun requestDeviceListV2ScreenshotBatch(cloudVMs: List<CloudVM>) {
        cloudVMs.forEach { requestDeviceListV2Screenshot(it) }
    }

    fun requestDeviceListV2Screenshot(cloudVM: CloudVM) {
        // Requests run only while the screen is visible, after the refresh is marked ready, and
        // only for live v2 devices.
        if (mForeground.value != true || !screenshotRefreshReady || !cloudVM.deviceListV2 || cloudVM.stale) return
        // The two pod types checked here are requested only at cvmStatus 114. Other devices are
        // requested in any status.
        if ((cloudVM.isBaiduPod() || cloudVM.isLingYiPod()) && cloudVM.cvmStatus != 114) return

        val equipmentId = cloudVM.equipmentId
        val bindingVersion = cloudVM.bindingVersion
        // Drops the request if the listed device has since been rebound. A device that is not
        // listed is checked against itself and passes.
        if ((resolveCurrentDevice(equipmentId) ?: cloudVM).bindingVersion != bindingVersion) return
        val rawEpoch = screenshotRefreshEpoch

        // One request per device per epoch: a second call in the same epoch returns here, even
        // after the first one finished.
        if (screenshotRequestedEpochs[equipmentId] == rawEpoch) return

        val existingJob = screenshotJobs[equipmentId]
        // A still-active job from an earlier epoch also blocks a new one.
        if (existingJob?.isActive == true) return
        // Marked before launching, so an immediate repeat call stops at the epoch check.
        screenshotRequestedEpochs[equipmentId] = rawEpoch

        // Makes up to five attempts, waiting 2, 4, 6 and 8 s between them. Each attempt
        // re-resolves the device and quits if the screen is hidden, the refresh is paused, the
        // epoch has moved on or the binding has changed.
        val job = viewModelScope.launch {
            try {
                // The version recorded when this refresh started. It is 0 if the device was
                // missing then, so any positive version counts as new.
                val baseline = screenshotBaselineVersions[equipmentId] ?: 0L
                repeat(SCREENSHOT_MAX_ATTEMPTS) { attempt ->
                    val currentDevice = resolveCurrentDevice(equipmentId)
                    if (currentDevice == null || mForeground.value != true || !screenshotRefreshReady || screenshotRefreshEpoch != rawEpoch) return@launch
                    if (currentDevice.stale || currentDevice.bindingVersion != bindingVersion) return@launch

                    val response = httpCall2<DeviceListV2Screenshot>(auth = false) {
                        screenshotResponse(equipmentId)
                    }
                    val data = response.data
                    // Rechecked after the network call, because the screen may be hidden or a new
                    // refresh may start while the call is in flight.
                    if (mForeground.value != true || !screenshotRefreshReady || screenshotRefreshEpoch != rawEpoch) return@launch

                    val latestDevice = resolveCurrentDevice(equipmentId)
                    if (latestDevice == null || latestDevice.stale || latestDevice.bindingVersion != bindingVersion) return@launch
                    val version = data?.screenshotVersion ?: 0L
                    // A negative binding version in the response is treated as 0 before comparing.
                    val isCurrentBinding = data?.bindingVersion?.coerceAtLeast(0L) == bindingVersion
                    // A response counts only if it is for this device and binding, and its version
                    // is not older than the one the device already shows.
                    val isValidCurrentResponse = response.isOk && data != null &&
                        data.equipmentId == equipmentId.toLong() &&
                        isCurrentBinding &&
                        version.coerceAtLeast(0L) >= latestDevice.screenshotVersion
                    // Merging is tried only for valid responses, and its result decides whether
                    // the card is redrawn.
                    val screenshotChanged = if (isValidCurrentResponse && DeviceListV2Mapper.mergeScreenshot(latestDevice, data)) true else false
                    val refreshedAt = response.generatedAt.takeIf { it > 0L } ?: System.currentTimeMillis()
                    // For a valid response with a URL, markFixedUrlScreenshotRefresh gets the
                    // refresh time. A true result also redraws the card.
                    val refreshedDashUrl = if (
                        isValidCurrentResponse &&
                        !data?.screenshotUrl.isNullOrBlank() &&
                        DeviceListV2Mapper.markFixedUrlScreenshotRefresh(latestDevice, refreshedAt)
                    ) {
                        true
                    } else {
                        false
                    }

                    if (screenshotChanged || refreshedDashUrl) {
                        _homeUIState.value = HomeUIState.DeviceChanged(latestDevice)
                    }

                    // The loop completes only with a URL and a version above both the baseline and
                    // the minimum. For example, with baseline 100 and minimum 150, version 120
                    // keeps retrying and version 160 stops.
                    val completed = isValidCurrentResponse &&
                        !data?.screenshotUrl.isNullOrBlank() &&
                        version > baseline &&
                        version >= screenshotMinimumVersion
                    if (completed) return@launch

                    // There is no wait after the last attempt.
                    if (attempt + 1 < SCREENSHOT_MAX_ATTEMPTS) {
                        delay(SCREENSHOT_REFRESH_DELAY_MS * (attempt + 1))
                    }
                }
            } finally {
                // Removes the entry only while this epoch still owns the device. A newer refresh
                // clears or replaces the epoch entry, and any newer job stays registered.
                if (screenshotRequestedEpochs[equipmentId] == rawEpoch) {
                    screenshotJobs.remove(equipmentId)
                }
            }
        }
        // Stored per device. Later calls look at isActive, so a finished job left here does not
        // block them.
        screenshotJobs[equipmentId] = job
    }

    /**
     * Stops all screenshot work but keeps the requested-epoch and baseline maps. The bumped epoch
     * alone makes old entries stale, so a device can be requested again once screenshots are
     * ready.
     */
    fun pauseDeviceListV2Screenshots() {
        screenshotRefreshEpoch += 1L
        screenshotRefreshReady = false
        screenshotPrepareJob?.cancel()
        screenshotPrepareJob = null
        batchScreenshots.cancel()
        screenshotJobs.values.toList().forEach { it.cancel() }
        screenshotJobs.clear()
    }

    /**
     * Looks up the device across all groups, including all-devices. Returns the first device with
     * this equipmentId, or null.
     */
    fun resolveCurrentDevice(equipmentId: Int): CloudVM? {
        return DeviceListV2Mapper.collectUniqueDevices(_mGroupList.value).firstOrNull { item ->
            item.equipmentId == equipmentId
        }
    }

    /**
     * Fetches a device's operation state and merges it only while the binding it was requested for
     * is still current. An id or binding mismatch, or a failed merge, shows a syncing toast,
     * reloads the list and returns null. A response without data returns null with no reload.
     */
    suspend fun refreshDeviceListV2OperationState(cloudVM: CloudVM): CloudVM? {
        val currentDevice = resolveCurrentDevice(cloudVM.equipmentId) ?: cloudVM
        // Non-v2 devices are returned unchanged, without a request.
        if (!currentDevice.deviceListV2) return currentDevice
        if (currentDevice.bindingVersion != cloudVM.bindingVersion) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        val expectedBindingVersion = currentDevice.bindingVersion
        val response = httpCall2<DeviceListV2OperationState>(auth = true) {
            refreshOperationStateResponse(currentDevice)
        }
        val data = response.data ?: return null
        val latestDevice = resolveCurrentDevice(currentDevice.equipmentId) ?: return null
        if (latestDevice.bindingVersion != expectedBindingVersion) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        val responseEquipmentId = data.equipmentId
        // For example, a missing or negative response binding becomes 0, which matches only a
        // device whose bindingVersion is 0.
        val responseBindingVersion = data.bindingVersion?.coerceAtLeast(0L) ?: 0L
        if (
            responseEquipmentId != latestDevice.equipmentId.toLong() ||
            responseBindingVersion != latestDevice.bindingVersion
        ) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        val responseUpdatedAt = data.updatedAt?.coerceAtLeast(0L) ?: 0L
        // A response older than the state already held is ignored: the current device is returned
        // with no merge and no reload.
        if (responseUpdatedAt < latestDevice.operationStateUpdatedAt) return latestDevice
        // isOk is checked only after the payload checks, so a non-OK response that carries data is
        // also handled as a mismatch.
        return if (response.isOk && DeviceListV2Mapper.mergeOperationState(latestDevice, data)) {
            _homeUIState.value = HomeUIState.DeviceChanged(latestDevice)
            latestDevice
        } else {
            handleDeviceListV2ProjectionMismatch()
            null
        }
    }

    /**
     * 新版设备列表的乐观状态：先更新展示，并为设备安排超时任务。
     */
    fun applyDeviceListV2OptimisticRuntime(
        equipmentId: Int,
        equipmentStatus: Int?,
        cvmStatus: Int? = null,
        requireBindingChange: Boolean = false,
    ) {
        // Every call restarts the 180 s window for each listed copy of the device.
        val nowMs = System.currentTimeMillis()
        DeviceListV2Mapper.collectUniqueDevices(_mGroupList.value).filter {
            it.deviceListV2 && it.equipmentId == equipmentId
        }.forEach { vm ->
            val existing = optimisticRuntimeStates[equipmentId]
            val runtime =
                DeviceListV2OptimisticRuntime(
                    bindingVersion = vm.bindingVersion,
                    baselineStatusVersion = vm.statusVersion,
                    expiresAt = nowMs + 180_000L,
                    previousEquipmentStatus = existing?.previousEquipmentStatus ?: vm.status,
                    previousCvmStatus = existing?.previousCvmStatus ?: vm.cvmStatus,
                    previousStale = existing?.previousStale ?: vm.stale,
                    requireBindingChange = existing?.requireBindingChange == true || requireBindingChange,
                )
            // The new instance replaces the old one, so the old timeout's identity check fails.
            optimisticRuntimeStates[equipmentId] = runtime
            // A null argument leaves that field unchanged, while stale is always cleared.
            equipmentStatus?.let { vm.status = it }
            cvmStatus?.let { vm.cvmStatus = it }
            vm.stale = false
            // Runs once per matching device. Each call cancels the previous timeout, so one
            // timeout remains per equipmentId.
            scheduleDeviceListV2OptimisticRuntimeTimeout(equipmentId, runtime)
        }
    }

    /**
     * Cancels the timeout and forgets the optimistic state. With restore, the saved previous
     * values are copied back onto every listed copy. If no state was stored, only the cancel
     * happens.
     */
    fun clearDeviceListV2OptimisticRuntime(equipmentId: Int, restore: Boolean) {
        optimisticRuntimeTimeouts.remove(equipmentId)?.second?.cancel()
        val runtime = optimisticRuntimeStates.remove(equipmentId) ?: return
        if (restore) {
            restoreDeviceListV2OptimisticRuntime(equipmentId, runtime)
        }
    }

    private fun restoreDeviceListV2OptimisticRuntime(
        equipmentId: Int,
        runtime: DeviceListV2OptimisticRuntime,
    ) {
        DeviceListV2Mapper.collectUniqueDevices(_mGroupList.value).filter {
            it.deviceListV2 && it.equipmentId == equipmentId
        }.forEach { vm ->
            vm.status = runtime.previousEquipmentStatus
            vm.cvmStatus = runtime.previousCvmStatus
            vm.stale = runtime.previousStale
        }
    }

    /**
     * After 180 s, restores and redraws the device only if the stored state is still this same
     * instance. A newer optimistic change or a clear prevents the restore.
     */
    private fun scheduleDeviceListV2OptimisticRuntimeTimeout(
        equipmentId: Int,
        runtime: DeviceListV2OptimisticRuntime,
    ) {
        optimisticRuntimeTimeouts.remove(equipmentId)?.second?.cancel()
        val job =
            viewModelScope.launch {
                delay(180_000L)
                // Removes its own entry first. The entry's job is this running one, so there is
                // nothing to cancel.
                optimisticRuntimeTimeouts.remove(equipmentId)
                val current = optimisticRuntimeStates[equipmentId]
                if (current === runtime) {
                    optimisticRuntimeStates.remove(equipmentId)
                    restoreDeviceListV2OptimisticRuntime(equipmentId, runtime)
                    _homeUIState.value =
                        HomeUIState.DeviceChanged(resolveCurrentDevice(equipmentId) ?: return@launch)
                }
            }
        optimisticRuntimeTimeouts[equipmentId] = runtime to job
    }

    /**
     * Called after a runtime merge that receives the same state map. Timeouts whose optimistic
     * state was removed or replaced are cancelled, and the rest keep running.
     */
    private fun cancelResolvedDeviceListV2OptimisticRuntimeTimeouts() {
        val iterator = optimisticRuntimeTimeouts.iterator()
        while (iterator.hasNext()) {
            val (equipmentId, value) = iterator.next()
            if (optimisticRuntimeStates[equipmentId] !== value.first) {
                value.second.cancel()
                iterator.remove()
            }
        }
    }

    /**
     * Posts nothing if the device is not in the loaded groups.
     */
    internal fun applyDeviceListV2OptimisticRuntimeAndNotify(
        equipmentId: Int,
        equipmentStatus: Int? = null,
        cvmStatus: Int? = null,
        requireBindingChange: Boolean = false,
    ) {
        applyDeviceListV2OptimisticRuntime(
            equipmentId,
            equipmentStatus,
            cvmStatus,
            requireBindingChange,
        )
        _homeUIState.value = HomeUIState.DeviceChanged(resolveCurrentDevice(equipmentId) ?: return)
    }

    private fun restoreDeviceListV2OptimisticRuntimeAndNotify(equipmentId: Int) {
        clearDeviceListV2OptimisticRuntime(equipmentId, restore = true)
        _homeUIState.value = HomeUIState.DeviceChanged(resolveCurrentDevice(equipmentId) ?: return)
    }

    /**
     * Fetches connection info for a v2 device and merges it only if the binding stays the same
     * across the call. A binding mismatch or a failed merge shows a sync toast, reloads and
     * returns null. A response without data just returns null.
     */
    suspend fun ensureDeviceListV2Connection(cloudVM: CloudVM): CloudVM? {
        val latest = resolveCurrentDevice(cloudVM.equipmentId) ?: cloudVM
        if (!latest.deviceListV2) return latest
        if (latest.bindingVersion != cloudVM.bindingVersion) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        val requestedBindingVersion = latest.bindingVersion
        val response: BaseResponseV2<DeviceListV2ConnectionInfo> =
            httpCall2(true) { it.getDeviceListV2Connection(latest.equipmentId) }
        val connection = response.data ?: return null
        val fresh = resolveCurrentDevice(latest.equipmentId) ?: return null
        // 请求期间设备绑定已变化，连接信息不再适用
        if (fresh.bindingVersion != requestedBindingVersion) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        return if (response.isOk && DeviceListV2Mapper.mergeConnectionInfo(fresh, connection)) {
            _homeUIState.value = HomeUIState.DeviceChanged(fresh)
            fresh
        } else {
            handleDeviceListV2ProjectionMismatch()
            null
        }
    }

    /**
     * Starts a non-automatic reload with the stored keyword, which cancels any load in flight.
     */
    private fun handleDeviceListV2ProjectionMismatch() {
        ToastUtils.showShort(R.string.device_list_v2_status_syncing)
        fetchCVMGroupData(showLoading = false, showRefresh = false, searchKeyword = deviceListV2SearchKeyword)
    }

    /**
     * Poll path: fetches only runtime states and merges them into the current groups. It then
     * compares each device's binding and render state before and after the merge.
     */
    private fun fetchDeviceListV2Runtime(searchKeyword: String?) {
        // Skipped while a runtime poll or a full load is running, so the two never merge at the
        // same time.
        if (runtimeFetchJob?.isActive == true || baseFetchJob?.isActive == true) return
        runtimeFetchJob = viewModelScope.launch {
            val response = httpCall2(false) { it.getDeviceListV2Runtime() }
            val currentGroups = _mGroupList.value.orEmpty()
            if (response.isOk && response.data != null) {
                val currentDevices = DeviceListV2Mapper.collectUniqueDevices(currentGroups)
                val currentEquipmentIds = currentDevices.map { it.equipmentId }.toSet()
                // Checked against the ids present before this response is merged.
                val hasUnknownDevice =
                    DeviceListV2AutoRefresh.hasUnknownEquipment(currentEquipmentIds, response.data.orEmpty())
                // Snapshots taken before the merge, used to find which devices changed.
                val oldBindings = currentDevices.associate { it.equipmentId to it.bindingVersion }
                val oldRuntimeStates = currentDevices.associate { it.equipmentId to it.deviceListV2RuntimeRenderState() }
                DeviceListV2Mapper.mergeRuntimeStates(
                    currentGroups,
                    response.data.orEmpty(),
                    true,
                    optimisticRuntimeStates,
                )
                cancelResolvedDeviceListV2OptimisticRuntimeTimeouts()
                val bindingChangedDevices = DeviceListV2Mapper.collectUniqueDevices(currentGroups).filter {
                    oldBindings[it.equipmentId] != it.bindingVersion
                }
                // Rebound devices can be asked for a screenshot again within this epoch.
                bindingChangedDevices.forEach { screenshotRequestedEpochs.remove(it.equipmentId) }
                val runtimeChanged = DeviceListV2Mapper.collectUniqueDevices(currentGroups)
                    .filter { oldRuntimeStates[it.equipmentId] != it.deviceListV2RuntimeRenderState() }
                    .mapTo(linkedSetOf()) { it.equipmentId }
                runtimeFailureCount = 0
                // 出现未知设备或绑定变化时重新拉取完整列表
                if (hasUnknownDevice || bindingChangedDevices.isNotEmpty()) {
                    // Nulled so that the reload started below does not cancel this coroutine
                    // through runtimeFetchJob.
                    runtimeFetchJob = null
                    fetchCVMGroupData(
                        showLoading = false,
                        showRefresh = false,
                        searchKeyword = searchKeyword,
                        automatic = true,
                    )
                } else {
                    // Names only the devices whose render state differs, so the UI can redraw just
                    // those.
                    _homeUIState.value = HomeUIState.RuntimeStatesChanged(runtimeChanged)
                }
            } else {
                // A failed poll reports an empty change set, and the raised failure count
                // lengthens the next interval.
                runtimeFailureCount++
                _homeUIState.value = HomeUIState.RuntimeStatesChanged(setOf())
            }
        }
    }

    /**
     * Schedules the next poll. The configured intervals are used, or defaults of 15 s, 8 s and 10
     * s when a value is missing or not positive. Device statuses then shorten the wait, and the
     * empty-list and failure delays override it.
     */
    fun fetchCVMGroupDataWithCalculatedDelay(keyword: String?) {
        delayJob?.cancel()
        if (mForeground.value != true) return
        // Emptiness is judged over all real groups, not over the filtered list.
        val noDevices = DeviceListV2Mapper.collectUniqueDevices(currentDeviceListV2Groups()).isEmpty()
        val normalIntervalMs = (VmosHelper.commonConfig?.normalInterval ?: 0)
            .takeIf { it > 0 } ?: DEFAULT_NORMAL_INTERVAL_MS
        val loadingIntervalMs = (VmosHelper.commonConfig?.loadingInterval ?: 0)
            .takeIf { it > 0 } ?: DEFAULT_LOADING_INTERVAL_MS
        val startingIntervalMs = (VmosHelper.commonConfig?.startingInterval ?: 0)
            .takeIf { it > 0 } ?: DEFAULT_STARTING_INTERVAL_MS
        // Poll sooner while any device is starting or busy
        var delayTime = normalIntervalMs
        // Scans currUserPads in every group, including all-devices. For example, one device in
        // status 3 with a 15 s normal interval gives min(10 s, 15 s) = 10 s.
        for (item in mGroupList.value.orEmpty()) {
            for (cvm in item.currUserPads.orEmpty()) {
                when (cvm.status) {
                    3 -> delayTime = minOf(startingIntervalMs, delayTime)
                    1 -> {
                        // Status 1 shortens the wait only when cvmStatus is 99 or 101.
                        if (cvm.cvmStatus == 99 ||
                            cvm.cvmStatus == 101
                        ) {
                            delayTime = minOf(loadingIntervalMs, delayTime)
                        }
                    }
                }
            }
        }
        // An empty list always waits 30 s. Otherwise one failure waits 10 s and more failures wait
        // 30 s, so a starting device with two failures still waits 30 s.
        val recoveryDelayTime = when {
            noDevices -> DEFAULT_EMPTY_LIST_MS
            runtimeFailureCount == 1 -> DEFAULT_FAILURE_FIRST_MS
            runtimeFailureCount > 1 -> DEFAULT_FAILURE_STABLE_MS
            else -> delayTime
        }
        // schedulePoll cancels the previous pending poll, and this block checks the foreground
        // again when it fires.
        delayJob = deviceListV2AutoRefresh.schedulePoll(recoveryDelayTime) {
            Log.i(TAG, "mForeground = " + mForeground.value)
            if (mForeground.value != true) {
                Log.i(TAG, "Complete....")
                return@schedulePoll
            }
            ExpiredTimerUtils.syncServerTime(false)
            // noDevices was captured when the poll was scheduled and is not recomputed here.
            if (noDevices) {
                // An empty list polls with a full load, and otherwise only runtime states are
                // fetched.
                fetchCVMGroupData(searchKeyword = keyword, automatic = true)
            } else {
                fetchDeviceListV2Runtime(keyword)
            }
            Log.i(TAG, "Complete....")
        }
    }

    fun updateSort(sortedList: List<String>) {
        viewModelScope.launch { runUpdateSort(sortedList, this@HomeViewModel) }
    }

    /**
     * Switches the home list to the devices of [type] (the monthly devices are the only kind) and
     * returns the group shown: the selected one, else the all-devices group.
     */
    fun setCurrentCVMGroup(type: CVMGroup.GroupType): CVMGroup {
        // Falls back to the loaded all-devices group, or to a new empty group with id -99 when
        // none is loaded yet.
        val group = selectedCVMGroup.value
            ?: _mGroupList.value?.firstOrNull { it.groupId == -99 }
            ?: CVMGroup("所有设备", mutableListOf()).apply { groupId = -99 }
        selectedCVMGroup.value = group
        return group
    }

    /** Reloads the device list shown in [cvmGroup], keeping the current search keyword. */
    fun requesCVMList(cvmGroup: CVMGroup) {
        // Set before fetching, so applyDeviceListV2Groups keeps this group selected while its id
        // is in the result.
        selectedCVMGroup.value = cvmGroup
        fetchCVMGroupData(showLoading = true, searchKeyword = deviceListV2SearchKeyword)
    }

    /**
     * Returns early on a null result and leaves the loader as it is. On success it hides the
     * loader and reloads without a keyword, which clears the stored filter.
     */
    fun interruptTask(baseTaskOperRequest: BaseTaskOperRequest) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val it = vmosHttpRequest {
                apiServer = { interruptTaskApi(baseTaskOperRequest) }
                errorHandler = { interruptTaskErrors(it) }
            }
            if (it == null) return@launch
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(true)
        }
    }

    fun batchShutdown(dialog: BaseAlertDialogKt?=null, baseCVMOperRequest: BaseCVMOperRequest) {
        viewModelScope.launch { runBatchShutdown(baseCVMOperRequest, this@HomeViewModel, dialog) }
    }

    fun batchReboot(cloudVms: MutableList<CloudVM>, changeIp: Boolean = false) {
        _homeUIState.value = HomeUIState.Loading(true, false)
        viewModelScope.launch {
            runBatchReboot(cloudVms, changeIp)
        }
    }

    /**
     * Shows cvmStatus 102 right away. A non-OK response restores the previous status, and the list
     * reloads with the stored keyword either way.
     */
    fun kyyReboot(cloudVM: CloudVM) {
        _homeUIState.value = HomeUIState.Loading(true, false)
        applyDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId, cvmStatus = 102)
        viewModelScope.launch {
            val res: BaseResponseV2<Boolean> =
                httpCall2 { kyyRebootResponse(cloudVM) }
            _homeUIState.value = HomeUIState.Loading(false, true)
            if (!res.isOk) {
                restoreDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId)
            }
            fetchCVMGroupData(true, searchKeyword = deviceListV2SearchKeyword)
        }
    }

    /**
     * The optimistic cvmStatus 4 is applied only after the backup request succeeds, for each id in
     * the request.
     */
    fun batchBackup(baseCVMOperRequest: BaseCVMOperRequest) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val it = vmosHttpRequest {
                apiServer = { batchBackupApi(baseCVMOperRequest) }
                errorHandler = { batchBackupErrors(it) }
            }
            if (it == null) return@launch
            baseCVMOperRequest.equipmentIdList?.forEach { id ->
                applyDeviceListV2OptimisticRuntimeAndNotify(id, cvmStatus = 4)
            }
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(true, searchKeyword = deviceListV2SearchKeyword)
        }
    }

    /**
     * On failure it posts the error message and returns. On success it hides the loader and
     * reloads without a keyword.
     */
    fun retryRestoreCVM(baseCVMOperRequest: BaseCVMOperRequest) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val baseResponse = vmosHttpRequest<BaseResponse> {
                apiServer { retryRestoreRequest(baseCVMOperRequest) }
                errorHandler { _homeUIState.value = HomeUIState.Fail(it.message) }
            } ?: return@launch
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(true)
        }
    }


    /**
     * First cancels any pending backup task and ignores that result. It then shows cvmStatus 117
     * and requests the change. On failure the status is restored, and an out-of-stock failure
     * reports whether migration is possible.
     */
    fun autoChangeDevice(
        cloudVM: CloudVM,
        whetherNormalReplace: Boolean = true,
        holdDataFlag: Boolean = false,
        successAction: Runnable? = null
    ) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(false, true, R.string.home_cvm_auto_new_device_loading)
            // The cancel request is awaited before the change request is sent.
            cloudVM.taskId?.let {
                val baseTaskOperRequest = BaseTaskOperRequest(data = arrayListOf(cloudVM.taskId!!))
                cancelBackupTask(baseTaskOperRequest)
            }
            val request =
                CVMAutoChangeDeviceRequest(cloudVM.equipmentId, whetherNormalReplace, holdDataFlag)
            applyDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId, cvmStatus = 117)
            val baseResponse = httpCall2 {
                autoChangeDeviceRequest(cloudVM, request)
            }
            _homeUIState.value = HomeUIState.Loading(false, true)
            if (baseResponse.isOk()) {
                _homeUIState.value = HomeUIState.Loading(false, true)
                fetchCVMGroupData(true, true)
                successAction?.run()
            } else {
                restoreDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId)
                // A missing migrateFlag counts as false.
                if (baseResponse.code == HttpApiResult.CLOUD_OUT_OF_STOCK) {
                    val migrateFlag =
                        baseResponse.data?.migrateFlag == true
                    _homeUIState.value = HomeUIState.OutOfStockChangeDeviceFail(cloudVM, migrateFlag)
                } else {
                    _homeUIState.value = HomeUIState.Fail(baseResponse.msg, HttpApiResult.SHOW_ERROR_TIPS)
                }
            }
        }
    }

    /**
     * 补盘
     */
    fun autoNewDevice(
        cloudVM: CloudVM,
        whetherNormalReplace: Boolean = true,
        successAction: Runnable? = null
    ) {
        // Follows the same flow as autoChangeDevice, but requests a new device for the pad code.
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(false, true, R.string.home_cvm_auto_new_device_loading_1)
            cloudVM.taskId?.let {
                val baseTaskOperRequest = BaseTaskOperRequest(data = arrayListOf(cloudVM.taskId!!))
                cancelBackupTask(baseTaskOperRequest)
            }
            val request = CVMAutoNewDeviceRequest(listOf(cloudVM.padCode), whetherNormalReplace)
            applyDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId, cvmStatus = 117)
            val baseResponse = httpCall2 {
                autoNewDeviceRequest(request)
            }
            _homeUIState.value = HomeUIState.Loading(false, true)
            if (baseResponse.isOk()) {
                _homeUIState.value = HomeUIState.Loading(false, true)
                fetchCVMGroupData(true, true)
                successAction?.run()
            } else {
                restoreDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId)
                if (baseResponse.code == HttpApiResult.CLOUD_OUT_OF_STOCK) {
                    val migrateFlag =
                        baseResponse.data?.migrateFlag == true
                    _homeUIState.value = HomeUIState.OutOfStockChangeDeviceFail(cloudVM, migrateFlag)
                } else {
                    _homeUIState.value = HomeUIState.Fail(baseResponse.msg, HttpApiResult.SHOW_ERROR_TIPS)
                }
            }
        }
    }


    /**
     * 取消备份
     */
    private suspend fun cancelBackupTask(request: BaseTaskOperRequest): BaseResponse? {
        // Both callers discard the returned value.
        return vmosHttpRequest {
            apiServer { cancelBackupRequest(request) }
        }
    }

    /**
     * Sends status "100" for the pad, then reloads and shows a success toast. On error it posts
     * Fail and stops.
     */
    fun updateVolcanoPodStatus(padCode: String){
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(false, true, R.string.loading)
            val request = UpdateVmStatusRequest(padCode, "100")
            val response =
                vmosHttpRequest<BaseResponse> {
                    apiServer { updateVmStatusRequest(request) }
                    errorHandler { _homeUIState.value = HomeUIState.Fail(it.message) }
                } ?: return@launch
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(true, true)
            ToastUtils.showShort(R.string.cancel_success)
        }
    }


    fun batchBoot(baseCVMOperRequest: BootRequest) {
        viewModelScope.launch {
            batchBootRequest(baseCVMOperRequest)
        }
    }

    /**
     * An empty list returns before the loader is shown.
     */
    fun batchReset(vms: List<CloudVM>) {
        if (vms.isEmpty()) return
        _homeUIState.value = HomeUIState.Loading(true, false)

        viewModelScope.launch {
            batchResetCoroutine(vms.filterNotNull(), this@HomeViewModel)
        }
    }

    /**
     * On success it updates the name on the passed device and on the matching copy in the selected
     * group, posts the renamed device, then reloads with the stored keyword.
     */
    fun updatePadName(updatePadNameRequest: UpdatePadNameRequest, cloudVM: CloudVM) {
        _homeUIState.value = HomeUIState.Loading(true, false)
        viewModelScope.launch {
            val response =
                vmosHttpRequest<BaseResponse> {
                    setApiServer { updatePadNameApi(updatePadNameRequest) }
                    setErrorHandler { updatePadNameError() }
                } ?: return@launch
            //云机名称修改 刷新列表
            _homeUIState.value = HomeUIState.Loading(false, true)
            cloudVM.padName = updatePadNameRequest.padName
            selectedCVMGroup.value?.currUserPads?.find { it.equipmentId == cloudVM.equipmentId }?.padName = cloudVM.padName
            _homeUIState.value = HomeUIState.UpdateVmName(cloudVM)
            ToastUtils.showShort(ResUtil.getString(R.string.modify_success))
            fetchCVMGroupData(searchKeyword = deviceListV2SearchKeyword)
        }
    }

    /**
     * Waits 200 ms before showing the loader. Success posts DeletePad without reloading the list.
     */
    fun deletePad(deletePadRequest: DeletePadRequest, cloudVM: CloudVM) {
        viewModelScope.launch {
            delay(200)
            _homeUIState.value = HomeUIState.Loading(true, false)
            val response =
                vmosHttpRequest<BaseResponse> {
                    setApiServer { deletePadApi(deletePadRequest) }
                    setErrorHandler { deletePadError() }

                } ?: return@launch
            _homeUIState.value = HomeUIState.Loading(false, true)
            _homeUIState.value = HomeUIState.DeletePad(cloudVM)
            ToastUtils.showShort(ResUtil.getString(R.string.delete_success))
        }
    }

    /**
     * Only success is handled here: it hides the loader and shows a toast that deletion is in
     * progress.
     */
    fun batchDeletePad(vms: List<CloudVM>) {
        viewModelScope.launch {
            val response = httpCall2<Unit> {
                batchDeletePadResp(vms)
            }
            if (response.isOk()) {
                _homeUIState.value = HomeUIState.Loading(false, true)
                ToastUtils.showShort(R.string.batch_delete_ing)
            }
        }
    }

    /**
     * Loads the startup time list and hands it, together with the device, to the bottom dialog as
     * a one-shot event.
     */
    fun setCVMBootTime(cloudVM: CloudVM) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val response =
                vmosHttpRequest<StartupTimeListResponse> {
                    setApiServer { setCVMBootTimeApi() }
                    setErrorHandler { setCVMBootTimeError() }
                } ?: return@launch
            _homeUIState.value = HomeUIState.Loading(false, true)
            _bottomDialogUIState.value =
                LiveDataEvent(BottomDialogUIState.TimingBoot(response.data, cloudVM))
        }
    }

    fun setStartUpTime(cloudVM: CloudVM, startTimeId: Long?, time: String?) {
        // Does nothing only when the switch is explicitly false. A missing config lets the request
        // go ahead.
        if (VmosHelper.commonConfig?.appointmentStartupSwitch == false) {
            return
        }
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val request = UpdateStartUpRequest(
                startTimeId,
                cloudVM.equipmentId
            )
            val response =
                vmosHttpRequest<BaseResponse> {
                    setApiServer {
                        updateStartUpApi(request)
                    }
                    setErrorHandler { setStartUpTimeError() }
                } ?: return@launch
            // A null time is shown as an empty string.
            _bottomDialogUIState.value = LiveDataEvent(BottomDialogUIState.SetTimeSuccess(time ?: ""))
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(false, false)
        }
    }

    /**
     * 取消预约开机
     */
    fun cancelStartUptime(showLoading: Boolean = true, cloudVM: CloudVM) {
        // As in setStartUpTime, a missing config does not block the request.
        if (VmosHelper.commonConfig?.appointmentStartupSwitch == false)
            return
        viewModelScope.launch {
            cancelStartUptimeRequest(showLoading, this@HomeViewModel, cloudVM)
        }
    }

    /**
     * 批量一键Root
     */
    fun batchRoot(padCodeList: List<String>, rootPermission: String) {
        // Runs on the main dispatcher. Success shows a toast and hides the loader.
        _homeUIState.value = HomeUIState.Loading(true, cancelable = true)
        viewModelScope.launch(Dispatchers.Main) {
            val response = vmosHttpRequest<BaseResponse> {
                apiServer = batchRootApiServer(padCodeList, rootPermission)
                errorHandler = batchRootErrorHandler(this@HomeViewModel)
            }
            response ?: return@launch
            ToastUtils.showLong(R.string.operate_success)
            _homeUIState.value = HomeUIState.Loading(false, cancelable = true)
        }
    }

    /**
     * 云机关机
     */
    fun doCancelBackupAndShutdown(curShowCVM: CloudVM) {
        viewModelScope.launch { cancelBackupAndShutdown(curShowCVM, this@HomeViewModel) }
    }

    /**
     * 取消定时开机
     */
    fun cancelStartUpRequest(data: CloudVM) {
        viewModelScope.launch { cancelStartUpRequest(data, this@HomeViewModel) }
    }

    /**
     * 取消授权
     */
    fun cancelGrant(data: CloudVM) {
        // Stops authorization for this one device, then reloads with the refresh indicator but
        // without the loader, keeping the stored keyword.
        viewModelScope.launch {
            val stopEquipmentAuthorizeRequest = StopEquipmentAuthorizeRequest()
            stopEquipmentAuthorizeRequest.equipmentIds = listOf(data.equipmentId)
            val response = vmosHttpRequest {
                apiServer = cancelGrantApiServer(stopEquipmentAuthorizeRequest)
                errorHandler = cancelGrantErrorHandler()
            }
            response ?: return@launch
            ToastUtils.showShort(ResUtil.getString(R.string.cancel_success))
            fetchCVMGroupData(false, true, searchKeyword = deviceListV2SearchKeyword)
        }
    }

    /**
     * @param status 要更新的状态码
     * @param optimistic 是否乐观更新状态
     */
    fun updateVmStatus(equipmentId: Int, status: Int, optimistic: Boolean = true) {
        // Only posts the state and changes no model data here.
        _homeUIState.value = HomeUIState.UpdateVmStatus(equipmentId, status, optimistic)
    }

    /**
     * 迁移数据中心后开机
     */
    fun migrateDcThenStart(equipmentIdList: List<Int>) {
        viewModelScope.launch { migrateDcThenStartRequest(equipmentIdList) }
    }

    /**
     * 迁移数据中心后重置系统
     */
    fun migrateDcThenReplace(equipmentIdList: List<Int>) {
        viewModelScope.launch { migrateDcThenReplaceRequest(equipmentIdList) }
    }


    /**
     * 首页UI状态封装
     */
    sealed class HomeUIState {
        data class Loading(val showLoading: Boolean, val cancelable: Boolean, val res: Int = 0) : HomeUIState()
        data class ShowRefresh(val showRefresh: Boolean) : HomeUIState()
        data class UpdateVmStatus(val item: Int, val status: Int, val optimistic: Boolean = true) : HomeUIState()
        data class UpdateVmName(val cloudVM: CloudVM) : HomeUIState()
        /**
         * Posted with the same CloudVM instance the groups hold.
         */
        data class DeviceChanged(val cloudVM: CloudVM) : HomeUIState()
        data class DeletePad(val cloudVM: CloudVM) : HomeUIState()
        data class Fail(val message: String, val code: Int = -1) : HomeUIState()
        /** 请求重新拉取当前可见设备的截图 */
        object RequestVisibleScreenshots : HomeUIState()
        /**
         * 设备运行状态变化，通知 UI 对指定设备做选择性刷新。
         * Device running state changed — notify UI to selectively refresh specific devices.
         */
        data class RuntimeStatesChanged(val equipmentIds: Set<Int>) : HomeUIState()
        /** 缺少资源导致开机失败 */
        data class OutOfStockBootFail(
            val equipmentIdList: List<Int>,
            val canMigrate: Boolean
        ) : HomeUIState()
        /** 缺少资源导致切换机型失败 */
        data class OutOfStockChangeDeviceFail(
            val cloudVM: CloudVM,
            val canMigrate: Boolean
        ) : HomeUIState()
        object BatchReset : HomeUIState()
        data class CloudVMShutdown(val item: Int) : HomeUIState()
        data class CancelScreenshot(val image: DeviceListV2ScreenshotImageKey) : HomeUIState()
        /**
         * Posted at the end of every completed base load, whether it succeeded or failed.
         */
        object CVMRefreshing : HomeUIState()
        data class BatchReboot(val item: Int, val failure: HttpApiResult.Failure?) : HomeUIState()
        data class BatchBootSuccess(val message: String) : HomeUIState()
    }


    /**
     * 底部拓展框
     */
    sealed class BottomDialogUIState {
        /**
         * 显示定时开机API的返回
         */
        data class TimingBoot(val data: ArrayList<StartupTimeListResponse.DataBean>?, val cloudVM: CloudVM) :
            BottomDialogUIState()

        /**
         * 设置定时成功提示
         */
        data class SetTimeSuccess(val time: String) : BottomDialogUIState()

        /**
         * 取消定时提示
         */
        data class SetTimeCancel(val message: String, val needShowDialog: Boolean = true) : BottomDialogUIState()
    }

    companion object {
        const val TAG = "HomeViewModel"
        const val FAILED_IGNORE = -1
        const val BATCHSHUTDOWN = 100010
        const val BATCHREBOOT = 100011
        const val BATCHBOOTUNKONW = 10012
        private const val DEVICE_LIST_V2_OPTIMISTIC_TTL_MS = 3 * 60_000L
        private const val DEVICE_LIST_V2_SCREENSHOT_MAX_ATTEMPTS = 5
        /**
         * The Chinese-locale collator used to order pinyin strings.
         */
        private val CHINESE_COLLATOR: Collator = Collator.getInstance(Locale.CHINESE)
        /**
         * The base step for screenshot retries: the wait after attempt n (counting from 0) is n +
         * 1 times this value.
         */
        private const val SCREENSHOT_REFRESH_DELAY_MS = 2_000L
        private const val SCREENSHOT_MAX_ATTEMPTS = 5
        /**
         * These defaults apply when the server config gives no positive interval.
         */
        private const val DEFAULT_NORMAL_INTERVAL_MS = 15_000
        private const val DEFAULT_LOADING_INTERVAL_MS = 8_000
        private const val DEFAULT_STARTING_INTERVAL_MS = 10_000
        /**
         * The failure and empty-list delays are fixed values that the config cannot change.
         */
        private const val DEFAULT_FAILURE_FIRST_MS = 10_000
        private const val DEFAULT_FAILURE_STABLE_MS = 30_000
        private const val DEFAULT_EMPTY_LIST_MS = 30_000
    }
}

/**
 * Captures the fields whose change triggers a per-device redraw after a runtime poll. Data-class
 * equality compares all five fields.
 */
private fun CloudVM.deviceListV2RuntimeRenderState(): DeviceListV2RuntimeRenderState {
    return DeviceListV2RuntimeRenderState(
        status = status,
        cvmStatus = cvmStatus,
        waitMaintenance = waitMaintenance,
        stale = stale,
        runtimeStateLoaded = runtimeStateLoaded,
    )
}
