/*
 * Asks the server to refresh screenshots for a device list, regular devices first and kyy devices
 * second, each through httpCall2 with the ApiService as receiver. After each request it returns
 * early if the app has left the foreground or screenshotRefreshEpoch no longer matches epoch. Only
 * a run that is still current sets screenshotRefreshReady and emits RequestVisibleScreenshots.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.AddScreenshotTaskResp
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.KyyPadReq
import cn.galtator.cloudphone.service.vo.PadTaskRequest
import cn.galtator.cloudphone.service.vo.PadTaskResponse

import com.galtator.bean.cvm.CloudVM

/**
 * Devices with a null padCode are skipped rather than sent.
 */
internal suspend fun requestRegularScreenshots(service: ApiService, regularDevices: List<CloudVM>): BaseResponseV2<PadTaskResponse> {
  return service.padScreenShots(
    PadTaskRequest(
      regularDevices.mapNotNull { it.padCode }
    )
  )
}

internal suspend fun requestKyyScreenshots(service: ApiService, kyyDevices: List<CloudVM>): BaseResponseV2<List<AddScreenshotTaskResp>?> {
  return service.addScreenshotTask(
    KyyPadReq(
      kyyDevices.mapNotNull { it.padCode }
    )
  )
}

internal suspend fun HomeViewModel.refreshDeviceListScreenshots(
  regularDevices: List<CloudVM>,
  epoch: Long,
  kyyDevices: List<CloudVM>,
) {
  if (regularDevices.isNotEmpty()) {
    httpCall2(false) {
      requestRegularScreenshots(this, regularDevices)
    }
    // A changed epoch marks this run as stale, so it leaves the ready flag and the UI state alone.
    if (mForeground.value != true || screenshotRefreshEpoch != epoch) {
      return
    }
  }

  // With both lists empty, this signals at once without making any request.
  if (kyyDevices.isEmpty()) {
    screenshotRefreshReady = true
    _homeUIState.value = HomeViewModel.HomeUIState.RequestVisibleScreenshots
    return
  }

  httpCall2(false) {
    requestKyyScreenshots(this, kyyDevices)
  }
  if (mForeground.value != true || screenshotRefreshEpoch != epoch) {
    return
  }

  screenshotRefreshReady = true
  _homeUIState.value = HomeViewModel.HomeUIState.RequestVisibleScreenshots
}
