/*
 * reqCloudPhoneList sends a request on a new main-thread scope and replaces cloudPhoneList only on
 * success, so a failure keeps the last list.
 */
package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.convertApiResp
import cn.galtator.cloudphone.service.HttpApiResult
import cn.galtator.cloudphone.service.vo.ProduceListDataV3
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Keeps the cloud-phone goods on sale, refreshed with the home list. */
object BuyClientUtils {
    @JvmStatic
    var cloudPhoneList: List<ProduceListDataV3> = emptyList()
        private set

    @JvmStatic
    fun reqCloudPhoneList() {
        // Each call starts its own scope, so overlapping calls can finish in either order and the
        // last one to succeed wins.
        MainScope().launch {
            val result = convertApiResp { ServiceManager.retrofit.getCloudGoodListV2() }
            // A success whose inner data is null clears the list to empty.
            if (result is HttpApiResult.Success) cloudPhoneList = result.data?.data.orEmpty()
        }
    }
}
