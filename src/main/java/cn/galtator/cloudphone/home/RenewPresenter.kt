package cn.galtator.cloudphone.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.galtator.cloudphone.create.adapter.CvmItemData
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.Config
import cn.galtator.cloudphone.service.vo.PageRemainingResponse
import cn.galtator.cloudphone.service.vo.RenewPhoneGood
import cn.galtator.cloudphone.service.vo.hasRenewEquipment
import cn.galtator.cloudphone.service.vo.toRenewConfig
import com.blankj.utilcode.util.AppUtils
import com.galtator.bean.cvm.CloudVM

/**
 * Loads what the renew screen shows: the renewable goods, the configs of one good and the pages
 * of devices renewable with a good and config. Results arrive through the LiveData fields.
 */
class RenewPresenter {

    private val _renewData = MutableLiveData<RenewState>()
    val renewData: LiveData<RenewState> = _renewData

    private val _renewGoodsData = MutableLiveData<List<RenewPhoneGood>>()
    val renewGoodsData: LiveData<List<RenewPhoneGood>> = _renewGoodsData

    private val _configsData = MutableLiveData<MutableList<Config>>()
    val configsData: LiveData<MutableList<Config>> = _configsData

    /** The number of devices the last paged call reported in all. */
    private val _countData = MutableLiveData<Int>()
    val countData: LiveData<Int> = _countData

    /** Every renewable device of the good whose configs were loaded last, across its configs. */
    var allRenewPhoneEquipment: List<CloudVM?> = emptyList()
        private set

    private var single: CloudVM? = null
    private var lastQuery: Triple<Int, Int, RenewMode>? = null
    private var lastPage: PageRemainingResponse? = null

    /** The one device a single-mode renewal was opened for; its row needs no server call. */
    fun setSingle(loader: CloudVM, mode: RenewMode) {
        single = loader
        _renewData.value = RenewState.Success(listOf(loader.toRenewItem(mode)), null)
        _countData.value = 1
    }

    suspend fun loadRenewPhoneList() {
        val resp = httpCall2(showToast = false) { getRenewPhoneList(AppUtils.getAppVersionCode()) }
        _renewGoodsData.value = if (resp.isOk()) resp.data.orEmpty().filter { it.goodsId != null } else emptyList()
    }

    /** Publishes the configs of [goodId] that have renewable devices. */
    suspend fun loadConfigs(goodId: String) {
        if (_renewGoodsData.value == null) loadRenewPhoneList()
        val providers = _renewGoodsData.value.orEmpty().firstOrNull { it.goodsId.toString() == goodId }
            ?.providerTypes.orEmpty().filter { it.hasRenewEquipment() }
        allRenewPhoneEquipment = providers.flatMap { it.renewEquipmentList.orEmpty() }
        _configsData.value = providers.map { it.toRenewConfig() }.toMutableList()
    }

    /** Loads the first page for [goodId]/[configId]; in single mode only the mode's device is kept. */
    suspend fun fetchData(goodId: Int, configId: Int, mode: RenewMode) {
        lastQuery = Triple(goodId, configId, mode)
        val one = single
        if (mode is RenewMode.SingleMode && one != null && one.equipmentId.toString() == mode.equipmentId) {
            setSingle(one, mode)
            return
        }
        loadPage(1)
    }

    /** Loads the page after the last one, if the last one was not the end. */
    suspend fun loadMore() {
        val page = lastPage ?: return
        if (page.isEnd) {
            _renewData.value = RenewState.Success(emptyList(), page)
            return
        }
        loadPage(page.current + 1)
    }

    private suspend fun loadPage(current: Int) {
        val (goodId, configId, mode) = lastQuery ?: return
        val resp = httpCall2(showToast = false) {
            remainingRecords(configId.toString(), goodId.toString(), current = current)
        }
        val page = resp.data
        if (!resp.isOk() || page == null) {
            _renewData.value = RenewState.Failure
            return
        }
        lastPage = page
        _countData.value = page.total
        val records = page.records.orEmpty()
            .filter { mode !is RenewMode.SingleMode || it.equipmentId.toString() == mode.equipmentId }
            .map { it.toRenewItem(mode) }
        _renewData.value = RenewState.Success(records, page)
    }

    private fun CloudVM.toRenewItem(mode: RenewMode) = CvmItemData.Renew(
        deviceName = padName ?: padCode.orEmpty(),
        deviceId = padCode,
        deviceTimeRemaining = signExpirationTimeTamp,
        isSelected = mode is RenewMode.SingleMode,
        loader = this,
        mode = mode,
        equipmentId = equipmentId,
        androidVersionAvatar = androidVersionAvatar.orEmpty()
    )
}
