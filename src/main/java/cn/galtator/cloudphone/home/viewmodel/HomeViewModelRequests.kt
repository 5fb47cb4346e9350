package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.HttpApiResult
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.BaseTaskOperRequest
import cn.galtator.cloudphone.service.vo.DeleteUserEquipmentNewReq
import cn.galtator.cloudphone.service.vo.CancelStartUpRequest
import cn.galtator.cloudphone.service.vo.BatchRootRequest
import cn.galtator.cloudphone.service.vo.BootRequest
import cn.galtator.cloudphone.service.vo.CVMAutoChangeDeviceRequest
import cn.galtator.cloudphone.service.vo.CVMAutoNewDeviceRequest
import cn.galtator.cloudphone.service.vo.DeletePadRequest
import cn.galtator.cloudphone.service.vo.DeviceListV2Group
import cn.galtator.cloudphone.service.vo.DeviceListV2Screenshot
import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem
import cn.galtator.cloudphone.service.vo.DeviceListV2OperationState
import cn.galtator.cloudphone.service.vo.DeviceListV2ConnectionInfo
import cn.galtator.cloudphone.service.vo.KyyPadReq
import cn.galtator.cloudphone.service.vo.MigrationRequest
import cn.galtator.cloudphone.service.vo.StartupTimeListResponse
import cn.galtator.cloudphone.service.vo.StopEquipmentAuthorizeRequest
import cn.galtator.cloudphone.service.vo.UpdatePadNameRequest
import cn.galtator.cloudphone.service.vo.UpdateStartUpRequest
import cn.galtator.cloudphone.service.vo.UpdateVmStatusRequest
import com.blankj.utilcode.util.ToastUtils
import com.galtator.bean.cvm.CloudVM
import com.galtator.pro.view.BaseAlertDialogKt
import unnamed.BatchStartEquipmentResponse

/*
 * The calls HomeViewModel's operations make: one API request each, and what a failure does to the
 * home state (the spinner goes, the server's message is shown).
 */

private val api: ApiService get() = ServiceManager.retrofit

/** A failed request: the spinner goes and the failure's message is shown. */
private fun HomeViewModel.failed(failure: HttpApiResult.Failure) {
    _homeUIState.value = HomeViewModel.HomeUIState.Loading(false, true)
    if (failure.message.isNotEmpty()) ToastUtils.showShort(failure.message)
}

/** Saves the dragged order of the devices (their ids, in order). */
internal suspend fun runUpdateSort(sortedList: List<String>, model: HomeViewModel) {
    vmosHttpRequest<BaseResponse> {
        setApiServer { api.updateSort(sortedList) }
        setErrorHandler { model.failed(it) }
    }
}

internal suspend fun interruptTaskApi(request: BaseTaskOperRequest): BaseResponse = api.interruptTask(request)

internal fun HomeViewModel.interruptTaskErrors(failure: HttpApiResult.Failure) = failed(failure)

/** Shuts the devices down; the confirm dialog closes either way, the list refreshes on success. */
internal suspend fun runBatchShutdown(request: BaseCVMOperRequest, model: HomeViewModel, dialog: BaseAlertDialogKt?) {
    model._homeUIState.value = HomeViewModel.HomeUIState.Loading(true, false)
    val response = vmosHttpRequest<BaseResponse> {
        setApiServer { api.newBatchShutdown(request) }
        setErrorHandler { model.failed(it) }
    }
    dismissBatchShutdownDialog(dialog)
    response ?: return
    model._homeUIState.value = HomeViewModel.HomeUIState.Loading(false, true)
    model.fetchCVMGroupData(true)
}

/** Restarts a Kyy device; the envelope's data says whether the restart was accepted. */
internal suspend fun ApiService.kyyRebootResponse(cloudVM: CloudVM): BaseResponseV2<Boolean> {
    val response = kyyPadRestart(KyyPadReq(listOfNotNull(cloudVM.padCode)))
    return BaseResponseV2(response.code, response.msg, response.isOk())
}

internal suspend fun batchBackupApi(request: BaseCVMOperRequest): BaseResponse = api.batchBackup(request)

internal fun HomeViewModel.batchBackupErrors(failure: HttpApiResult.Failure) = failed(failure)

/** A failed restore is retried by adding the recovery task again. */
internal suspend fun retryRestoreRequest(request: BaseCVMOperRequest): BaseResponse = api.addRecoveryTask(request)

internal suspend fun ApiService.autoChangeDeviceRequest(
    cloudVM: CloudVM,
    request: CVMAutoChangeDeviceRequest,
): BaseResponseV2<BatchStartEquipmentResponse?> = autoChangeDeviceResponse(cloudVM, request)

internal suspend fun ApiService.autoNewDeviceRequest(
    request: CVMAutoNewDeviceRequest,
): BaseResponseV2<BatchStartEquipmentResponse?> = autoNewDeviceResponse(request)

internal suspend fun cancelBackupRequest(request: BaseTaskOperRequest): BaseResponse = api.interruptTask(request)

internal suspend fun updateVmStatusRequest(request: UpdateVmStatusRequest): BaseResponse = api.updateVolcanoPodStatus(request)

internal suspend fun updatePadNameApi(request: UpdatePadNameRequest): BaseResponse = api.updatePadName(request)

internal fun HomeViewModel.updatePadNameError() {
    _homeUIState.value = HomeViewModel.HomeUIState.Loading(false, true)
}

internal suspend fun deletePadApi(request: DeletePadRequest): BaseResponse = api.deletePad(request)

internal fun HomeViewModel.deletePadError() {
    _homeUIState.value = HomeViewModel.HomeUIState.Loading(false, true)
}

internal suspend fun setCVMBootTimeApi(): StartupTimeListResponse = api.getScheduledStartupTimeList()

internal fun HomeViewModel.setCVMBootTimeError() {
    _homeUIState.value = HomeViewModel.HomeUIState.Loading(false, true)
}

internal suspend fun updateStartUpApi(request: UpdateStartUpRequest): BaseResponse = api.updateScheduledStartupTime(request)

internal fun HomeViewModel.setStartUpTimeError() {
    _homeUIState.value = HomeViewModel.HomeUIState.Loading(false, true)
}

internal fun cancelGrantApiServer(request: StopEquipmentAuthorizeRequest): suspend () -> BaseResponse =
    { api.stopEquipmentAuthorize(request) }

internal fun cancelGrantErrorHandler(): (HttpApiResult.Failure) -> Unit = { failure ->
    if (failure.message.isNotEmpty()) ToastUtils.showShort(failure.message)
}

/** The call that migrates a device to another data centre and then boots it. */
internal fun MigrateDcThenStartResponse(equipmentId: Int): suspend ApiService.(ApiService) -> BaseResponseV2<Unit?> =
    { migrationStart(MigrationRequest(equipmentId)) }

/** The call that migrates a device to another data centre and then replaces it. */
internal fun MigrateDcThenReplaceResponse(equipmentId: Int): suspend ApiService.(ApiService) -> BaseResponseV2<Unit?> =
    { migrationReplace(MigrationRequest(equipmentId)) }

/** The V2 device list of every supplier ("-1"), own and granted devices. */
internal fun FetchCvmGroupBaseService(): suspend ApiService.(ApiService) -> BaseResponseV2<List<DeviceListV2Group>> =
    { userCVMGroupListV2("-1", queryAuthorizedEquipments = true) }

/** Boots the devices of [request]. */
internal suspend fun ApiService.batchBootResponse(request: BootRequest): BaseResponseV2<BatchStartEquipmentResponse> =
    newBatchStartEquipment(request)

/** Cancels a device's scheduled boot; the list refreshes on success. */
internal suspend fun cancelStartUptimeRequest(showLoading: Boolean, model: HomeViewModel, cloudVM: CloudVM) {
    if (showLoading) model._homeUIState.value = HomeViewModel.HomeUIState.Loading(true, true)
    val response = vmosHttpRequest<BaseResponse> {
        setApiServer { api.cancelScheduledStartupTime(CancelStartUpRequest(cloudVM.equipmentId)) }
        setErrorHandler { model.failed(it) }
    }
    response ?: return
    model._homeUIState.value = HomeViewModel.HomeUIState.Loading(false, true)
    model.fetchCVMGroupData(false, false)
}

/** The timed-boot cancel of the device menu: the same request, with the wait state shown. */
internal suspend fun cancelStartUpRequest(data: CloudVM, model: HomeViewModel) =
    cancelStartUptimeRequest(true, model, data)

internal fun batchRootApiServer(padCodeList: List<String>, rootPermission: String): suspend () -> BaseResponse =
    { api.batchRoot(BatchRootRequest(padCodeList, rootPermission)) }

internal fun batchRootErrorHandler(model: HomeViewModel): (HttpApiResult.Failure) -> Unit = { model.failed(it) }

/** Stops the device's running backup task, then shuts the device down. */
internal suspend fun cancelBackupAndShutdown(cloudVM: CloudVM, model: HomeViewModel) {
    model._homeUIState.value = HomeViewModel.HomeUIState.Loading(true, false)
    cloudVM.taskId?.let { taskId ->
        vmosHttpRequest<BaseResponse> {
            setApiServer { api.interruptTask(BaseTaskOperRequest(listOf(taskId))) }
            setErrorHandler { model.failed(it) }
        } ?: return
    }
    runBatchShutdown(BaseCVMOperRequest(listOf(cloudVM.equipmentId)), model, null)
}

/** Deletes the devices; the server works through them afterwards. */
internal suspend fun ApiService.batchDeletePadResp(vms: List<CloudVM>): BaseResponseV2<Unit> =
    deleteUserEquipmentNew(DeleteUserEquipmentNewReq(vms.map { it.equipmentId }))

/** The device-list V2 calls under the names the view model uses. */
internal suspend fun ApiService.screenshotResponse(equipmentId: Int): BaseResponseV2<DeviceListV2Screenshot> =
    userCVMScreenshotV2(equipmentId.toLong())

internal suspend fun ApiService.refreshOperationStateResponse(cloudVM: CloudVM): BaseResponseV2<DeviceListV2OperationState> =
    userCVMOperationStateV2(cloudVM.equipmentId.toLong())

internal suspend fun ApiService.getDeviceListV2Connection(equipmentId: Int): BaseResponseV2<DeviceListV2ConnectionInfo> =
    userCVMConnectionInfoV2(equipmentId.toLong())

internal suspend fun ApiService.getDeviceListV2Runtime(): BaseResponseV2<List<DeviceListV2RuntimeItem>> =
    userCVMRuntimeStateListV2()
