package cn.galtator.cloudphone.create.cvm

import android.Manifest
import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.create.adapter.GoodTimeWrap
import cn.galtator.cloudphone.create.request.CreateCvmRequest
import cn.galtator.cloudphone.pay.PayManager
import cn.galtator.cloudphone.pay.PayStatue
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.CloudGood
import cn.galtator.cloudphone.service.vo.CloudGoodListResp
import cn.galtator.cloudphone.service.vo.Config
import cn.galtator.cloudphone.service.vo.GetRetainPopUpResp
import cn.galtator.cloudphone.service.vo.LocationApkInfo
import com.galtator.utils.ex.secondToDays
import com.galtator.utils.ex.toCloudVMOSBigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal

/**
 * The purchase page's data: goods, their configs and durations, the custom goods found from the
 * installed games, the retention popup, and the hourly purchase paid from the bean balance.
 */
class NewCvmModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /** A duration shorter than a day is an hourly (pay-as-you-go) one. */
        private const val SECONDS_OF_DAY = 86_400
    }

    var retainInfo: GetRetainPopUpResp? = null
        private set

    private val _goodsL = MutableLiveData<Result<List<CloudGood>>>()
    val goodsL: LiveData<Result<List<CloudGood>>> = _goodsL

    private val _configListLiveData = MutableLiveData<List<Config>>()
    val configListLiveData: LiveData<List<Config>> = _configListLiveData

    private val _configLiveData = MutableLiveData<Config?>()
    val configLiveData: LiveData<Config?> = _configLiveData

    private val _payHourlyL = MutableLiveData<Int>()

    /** The code of the last hourly purchase: 200, or the refusal (1015 too few beans, 1017 sold out). */
    val payHourlyL: LiveData<Int> = _payHourlyL

    private val _cloudGoodListCustomLiveData = MutableLiveData<CloudGoodListResp?>()
    val cloudGoodListCustomLiveData: LiveData<CloudGoodListResp?> = _cloudGoodListCustomLiveData

    /** Set while the first custom-goods answer is the prefetch made before the scan. */
    var isPrefetchAtFirst = false

    fun fetchRetainInfo() {
        viewModelScope.launch {
            val response = httpCall2(showToast = false) { getRetainPopUp() }
            if (response.isOk) {
                retainInfo = response.data
            }
        }
    }

    suspend fun fetchGoodsList() {
        val response = httpCall2 { getGoodMonthListNew() }
        _goodsL.value = if (response.isOk) {
            Result.success(response.data ?: emptyList())
        } else {
            Result.failure(IllegalStateException(response.msg))
        }
    }

    suspend fun loadConfigs(goodId: String, isMonth: Boolean) {
        val response = httpCall2 { getGoodConfigByMonthId(goodId) }
        val configs = response.data.takeIf { response.isOk } ?: emptyList()
        // Only the configs that sell durations of the chosen kind are offered.
        _configListLiveData.value = configs.filter { config ->
            config.goodTimes.orEmpty().any { isHourly(it.goodTime) != isMonth }
        }
    }

    /** Publishes [config] as the chosen one; its durations are read through [goodTimeConvertGoodTimeWrap]. */
    fun filterGoodTimes(config: Config, isMonth: Boolean) {
        _configLiveData.value = config
    }

    fun goodTimeConvertGoodTimeWrap(config: Config, isMonth: Boolean): MutableList<GoodTimeWrap> {
        return config.goodTimes.orEmpty()
            .filter { isHourly(it.goodTime) != isMonth }
            .map { time ->
                val wrap = if (isMonth) {
                    GoodTimeWrap.Monthly(
                        day = (time.goodTime ?: 0).secondToDays().toString(),
                        money = BigDecimal(time.goodPrice ?: 0).toCloudVMOSBigDecimal().toPlainString()
                    )
                } else {
                    GoodTimeWrap.Hourly(enabled = time.pauseBuyFlag != 1, value = time.goodPrice ?: 0)
                }
                wrap.apply { goodTime = time }
            }.toMutableList()
    }

    private fun isHourly(seconds: Int?): Boolean = (seconds ?: 0) < SECONDS_OF_DAY

    /**
     * Buys [count] hourly devices for [price] beans in all. The answer code goes to [payHourlyL];
     * a success also reaches [payManager] as [PayStatue.PAY_HOURLY_YES].
     */
    fun payHourly(payManager: PayManager, price: Int, count: Int, goodId: Int, goodTimeId: Int, groupId: Long?) {
        viewModelScope.launch {
            payManager.payStatue.value = PayStatue.PAYING_HOURLY
            val response = httpCall2(showToast = false) {
                createCvm(CreateCvmRequest(goodId, count, goodTimeId, price, groupId))
            }
            _payHourlyL.value = response.code
            payManager.payStatue.value = if (response.isOk) PayStatue.PAY_HOURLY_YES else PayStatue.INIT
        }
    }

    /** Whether this app may read the list of installed apps. */
    fun checkAllAppsPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            getApplication(), Manifest.permission.QUERY_ALL_PACKAGES
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun getCloudGoodListCustom() {
        viewModelScope.launch {
            val response = httpCall2 { getCloudGoodListCustom() }
            _cloudGoodListCustomLiveData.value = response.data.takeIf { response.isOk }
        }
    }

    /** The apps the user installed (system apps left out), by name and package. */
    suspend fun queryAllApps(): List<LocationApkInfo> = withContext(Dispatchers.IO) {
        val pm = getApplication<Application>().packageManager
        pm.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
            .map { LocationApkInfo(it.loadLabel(pm).toString(), it.packageName) }
    }

    /** Sends the scanned package list, then fetches the custom goods that match it. */
    suspend fun uploadLocalPkgInfo(list: List<LocationApkInfo>) {
        httpCall2(showToast = false) { uploadLocalPkgInfo(true, list) }
        val response = httpCall2 { getCloudGoodListCustom() }
        _cloudGoodListCustomLiveData.value = response.data.takeIf { response.isOk }
    }
}
