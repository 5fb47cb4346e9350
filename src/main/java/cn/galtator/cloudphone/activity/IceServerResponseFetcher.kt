/*
 * Runs a caller-supplied request against the shared Retrofit service to get an ICE server
 * response. It returns null after a toast when no network is available, and returns null when the
 * request throws.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vo.ICEServerResponse

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R

private suspend fun CvmTencentActivity.fetchIceServerResponse(retrofitBlock: suspend (ApiService) -> ICEServerResponse?): ICEServerResponse? {
    return try {
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.showShort(R.string.no_network_connected)
            // This return leaves the function from inside try, so the request block is never run
            // without network.
            return null
        }
        retrofitBlock(ServiceManager.retrofit)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
