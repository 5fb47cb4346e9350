/*
 * Carries one stream-pull record: a pad code, app and SDK identifiers, types, and three integer
 * time values.
 */
package cn.galtator.cloudphone.service.vo

data class SavePullFlowLogReq(
    var padCode: String? = null,
    var sdkMeasureTime: Int? = null,
    var ingestType: String? = null,
    var lastFrameTime: Int? = null,
    var appId: String? = null,
    var type: String? = null,
    var usedTime: Int? = null,
    var sdkType: String? = null,
)
