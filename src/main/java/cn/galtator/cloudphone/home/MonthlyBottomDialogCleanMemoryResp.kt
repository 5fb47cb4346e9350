/*
 * Sends the pad code of the device the sheet shows, as a one-item request, to kyyPadCleanMemory; a
 * null pad code throws before any request.
 */
package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.KyyPadReq

import kotlin.Unit

internal suspend fun ApiService.cleanMemoryResp(dialog: MonthlyBottomDialog): BaseResponseV2<Unit?> {
    val req = KyyPadReq(listOf(dialog.mCurShowCVM.padCode!!))
    return kyyPadCleanMemory(req)
}
