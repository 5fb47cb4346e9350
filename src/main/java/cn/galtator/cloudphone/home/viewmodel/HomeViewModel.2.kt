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

class HomeViewModel : ViewModel() {
  private var baseFailureCount = 0
  private var baseFetchJob: Job? = null
  private var baseRetryJob: Job? = null
  private var delayJob: Job? = null
  private var deviceListV2SearchKeyword: String? = null
  var fetchCVMGroupDataCount = 0
  private var runtimeFailureCount = 0
  private var runtimeFetchJob: Job? = null
  private var screenshotMinimumVersion = 0L
  private var screenshotPrepareJob: Job? = null
  private var screenshotRefreshEpoch = 0L
  private var screenshotRefreshReady = false
  private val _homeUIState = MutableLiveData<HomeUIState>()
  /**
   * 首页界面状态
   */
  val homeUIState: LiveData<HomeUIState> = _homeUIState
  private val _bottomDialogUIState = MutableLiveData<LiveDataEvent<BottomDialogUIState>>()
  val bottomDialogUIState: LiveData<LiveDataEvent<BottomDialogUIState>> = _bottomDialogUIState
  private val _mGroupList = MutableLiveData<List<CVMGroup>>()
  val mGroupList: LiveData<List<CVMGroup>> = _mGroupList
  var selectedCVMGroup = MutableLiveData<CVMGroup>()
  var mCurShowCVM = MutableLiveData<CloudVM>()
  var mPadCodeCVMMap = MutableLiveData<Map<String, CloudVM>>()
  var mForeground = MutableLiveData<Boolean>()
  // 视图的布局类型
  var mCurrViewSlotType = MutableLiveData<HomeCVMAdapter.ViewSlotType>()
  var currentSortType: SortPopup.SortType = SortPopup.SortType.DEFAULT
  private val screenshotBaselineVersions: MutableMap<Int, Long> = mutableMapOf()
  private val screenshotRequestedEpochs: MutableMap<Int, Long> = mutableMapOf()
  private val screenshotJobs: MutableMap<Int, Job> = mutableMapOf()
  private val optimisticRuntimeStates: MutableMap<Int, DeviceListV2OptimisticRuntime> = mutableMapOf()
  private val optimisticRuntimeTimeouts: MutableMap<Int, Pair<DeviceListV2OptimisticRuntime, Job>> = mutableMapOf()

  init {
    // With no stored value, the layout defaults to the FOUR slot type.
    val spanCount = VMOSMMKV.default_()
      .decodeInt("home_cvm_list_span_count", HomeCVMAdapter.ViewSlotType.FOUR.index)
    mCurrViewSlotType.value = HomeCVMAdapter.ViewSlotType.getType(spanCount)
    val sortIndex = VMOSMMKV.config().getInt("home_cvm_sort_type", 0)
    // 存储的排序下标越界时回退到默认排序
    currentSortType = SortPopup.SortType.values().getOrElse(sortIndex) { SortPopup.SortType.DEFAULT }
  }

  private enum class NameCharCategory {
    DIGIT,
    UPPER,
    LOWER,
    OTHER,
    CHINESE
  }
  /**
   * Returns a read-only list, or an empty list when no group is selected.
   */
  val mCurrCVMList: List<CloudVM>
    get() = selectedCVMGroup.value?.currUserPads?.toImmutableList() ?: immutableListOf()

  /**
   * The auto-refresh is told about visibility first. When the screen is hidden, pending delay,
   * retry and fetch jobs are cancelled so no network work runs in the background.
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
   * The keyword must be stored before triggering the refresh, because the auto-refresh action
   * reads it when it runs.
   */
  fun refreshAfterPurchase(searchKeyword: String?) {
    deviceListV2SearchKeyword = searchKeyword
    deviceListV2AutoRefresh.refreshAfterPurchase()
  }

  /**
   * Sorts the given list in place and returns that same list. DEFAULT leaves the incoming order
   * untouched. The timestamp sorts are stable, so equal timestamps keep their input order.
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
   * Keeps sortWith from aborting the whole sort when a comparison throws. Instead, this pair is
   * compared with plain String order, and null is treated as an empty string.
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
   * Compares name by name, one character at a time, using category rank first. If one name is a
   * prefix of the other, the shorter name always sorts first, even when descending. For example,
   * "ab" comes before "abc" in both directions.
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

    // Once all shared positions tie, only the length difference decides the order. Two null names,
    // or a null and an empty name, compare as 0.
    return when {
      safeName1.length == safeName2.length -> 0
      safeName1.length < safeName2.length -> -1
      else -> 1
    }
  }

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
   * Orders Han characters by their pinyin under the Chinese collator. Characters with equal pinyin
   * fall back to code order, so two different characters never compare as equal.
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
   * Only ASCII digits and letters get their own categories. Full-width digits, accented letters
   * and lone surrogate halves all fall into OTHER. Han is detected by Unicode script, not by a
   * code range.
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
    return when (category) {
      NameCharCategory.CHINESE -> 0
      NameCharCategory.DIGIT -> 4
      NameCharCategory.UPPER -> 3
      NameCharCategory.LOWER -> 2
      NameCharCategory.OTHER -> 1
    }
  }

  private val batchScreenshots: DeviceListV2BatchScreenshots by lazy {
    DeviceListV2BatchScreenshots(
      scope = viewModelScope,
      canSchedule = {
        mForeground.value == true &&
          screenshotRefreshReady &&
          mCurrViewSlotType.value != HomeCVMAdapter.ViewSlotType.PENETRATE
      },
      deviceFor = { vmosId ->
        resolveCurrentDevice(vmosId)?.takeIf {
          selectedCVMGroup.value?.currUserPads?.any { it.equipmentId == vmosId } == true
        }
      },
      uploadAction = { padCodes -> DeviceListV2ScreenshotApi.upload(padCodes) },
      closeAction = { padCodes -> DeviceListV2ScreenshotApi.close(padCodes) },
      imageFailedCallback = { cvm ->
        _homeUIState.value = HomeUIState.DeviceChanged(cvm)
      },
      getToken = {
        "${UserManager.currentUserInfo?.userId}:${UserManager.currentUserToken}"
      },
      imageCloseCallback = { image ->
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
    // The result is dropped if the device can no longer be resolved.
    resolveCurrentDevice(image.equipmentId)?.let { device ->
      batchScreenshots.imageResult(device, image, loaded)
    }
  }

  private val deviceListV2AutoRefresh: DeviceListV2AutoRefresh by lazy {
    DeviceListV2AutoRefresh(
      scope = viewModelScope,
      action = {
        fetchCVMGroupData(searchKeyword = deviceListV2SearchKeyword, automatic = true)
      },
    )
  }
  companion object {
    const val TAG = "HomeViewModel"
    const val FAILED_IGNORE = -1
    const val BATCHSHUTDOWN = 100010
    const val BATCHREBOOT = 100011
    const val BATCHBOOTUNKONW = 10012
    /**
     * 3 × 60 000 = 180 000 ms, which is three minutes.
     */
    private const val DEVICE_LIST_V2_OPTIMISTIC_TTL_MS = 3 * 60_000L
    private const val DEVICE_LIST_V2_SCREENSHOT_MAX_ATTEMPTS = 5
    private val CHINESE_COLLATOR: Collator = Collator.getInstance(Locale.CHINESE)
  }
}
