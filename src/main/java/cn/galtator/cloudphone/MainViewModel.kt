/*
 * Validates a new-user guide config, claims its reward as a cold flow, and reports installed apps
 * in the view model's scope. The flow throws on a missing guideId, a blank icon URL, a request
 * error or a null response, and emits a single Unit only on success, so collectors learn the
 * outcome from completion or the exception.
 */
package cn.galtator.cloudphone

import android.util.Log

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.LocationApkInfo
import cn.galtator.cloudphone.service.vo.NewUserPopupResp
import com.blankj.utilcode.util.StringUtils
import com.galtator.R
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    val TAG = "MainViewModel"

    var nestedIntent: Intent? = null
    var rememberGroupId: Long? = null

    fun receiveEquipment(newUserConfig: NewUserPopupResp?) = flow {
        // guideId 为空或 iconUrl 为空白时报错
        if (newUserConfig?.guideId == null || (newUserConfig.iconUrl?.isBlank() == true)) {
            // Nothing here runs until the flow is collected, so each collection re-validates and
            // re-sends the request.
            throw Exception(StringUtils.getString(R.string.new_user_config_error))
        }
        val responseData = vmosHttpRequest<BaseResponse> {

            // The guideId null check above is what keeps this !! from throwing.
            apiServer = { ServiceManager.retrofit.receiveEquipment(newUserConfig.guideId!!) }

            errorHandler = {
                throw Exception(it.message)
            }
        }
        if (responseData == null) {
            throw Exception(StringUtils.getString(R.string.commons_net_err))
        }
        emit(Unit)
    }

    fun uploadLocalPkgInfo(apkInfoList: List<LocationApkInfo>) {
        viewModelScope.launch {
            uploadLocalPkgInfoBody(apkInfoList)
        }
    }
}

/** Reports the phone's installed apps (automatic report, not a manual one). */
private suspend fun MainViewModel.uploadLocalPkgInfoBody(apkInfoList: List<LocationApkInfo>) {
    // With no toast, a failed report is only visible in the log line below.
    val resp = httpCall2(showToast = false) { uploadLocalPkgInfo(false, apkInfoList) }
    Log.d(TAG, "uploadLocalPkgInfo: ${resp.code} ${resp.msg}")
}
