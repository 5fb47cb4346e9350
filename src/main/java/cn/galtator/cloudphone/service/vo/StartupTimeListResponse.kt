/*
 * A response envelope whose data lists entries of equipment id, pad code and scheduled startup
 * time.
 */
package cn.galtator.cloudphone.service.vo

class StartupTimeListResponse : BaseResponse() {
    var data: ArrayList<StartupTimeListResponse.DataBean>? = null

    data class DataBean(
        var equipmentId: Int? = null,
        var padCode: String? = null,
        var scheduledStartupTime: String? = null,
    )
}
