/*
 * Request payload: instance codes, grant mode defaulting to CONTROL, optional idle timeout and
 * terminal type, and a preview flag.
 */
package cn.galtator.cloudphone.service.vo

data class BaiduGroupTokenReq(
    val instanceCodeList: List<String>? = listOf(),
    val grantControl:String? = "CONTROL",
    // 空闲超时时间
    val idleTime: Int? = null,
    val terminalType: String? = null,
    //预览实例
    val isPreview: Boolean = false,
)
