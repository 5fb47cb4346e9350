/*
 * Holds suspend wrappers for settings and device endpoints. Three ApiService extensions return the
 * raw response as is. One fetch caches the status texts in the default MMKV store. Two tasks
 * refresh the common config or report the phone's details.
 */
package cn.galtator.cloudphone.helper

import android.os.Build
import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CommonConfig
import cn.galtator.cloudphone.service.vo.CommonUrlResp
import cn.galtator.cloudphone.service.vo.MsgSwitch
import cn.galtator.cloudphone.service.vo.SaveEquipmentsReq
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils

// The calls behind VmosHelper's cached settings.

internal suspend fun ApiService.api_fetchMsgCenterSwitchResp(): BaseResponseV2<MsgSwitch?> = getMessageSystem()

internal suspend fun ApiService.api_refreshCommonConfigResp(): BaseResponseV2<CommonConfig?> = getCommonConfig()

internal suspend fun ApiService.api_fetchCustomServiceUrlResp(): BaseResponseV2<CommonUrlResp?> = getCustomServiceUrl()

/** Fetches the device-status texts and keeps them for [VmosHelper.getCvmStatusConfigs]. */
internal suspend fun api_fetchCvmStatusConfig() {
    // The list is written only on an ok response, so a failed call leaves the previously cached
    // texts in place.
    val resp = ServiceManager.retrofit.getCvmStatusList()
    if (resp.isOk()) {
        // A null list is saved as an empty JSON array, so readers still find parseable data.
        VMOSMMKV.default().putString("cvm_status_config_list", GsonUtils.toJson(resp.data.orEmpty()))
    }
}

/** Refreshes the cached common config. */
internal suspend fun commonConfigTask() {
    VmosHelper.refreshCommonConfig()
}

/** Tells the server which phone and app version the user runs. */
internal suspend fun reportDeviceInfoTask() {
    // The response is not inspected, so a failed report is neither retried nor surfaced here.
    ServiceManager.retrofit.saveEquipments(
        SaveEquipmentsReq(
            deviceManufacturer = Build.MANUFACTURER,
            deviceModel = Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
            deviceId = DeviceUtils.getUniqueDeviceId(),
            appVersion = AppUtils.getAppVersionName(),
        )
    )
}
