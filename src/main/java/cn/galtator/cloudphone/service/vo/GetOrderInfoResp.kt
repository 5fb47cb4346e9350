package cn.galtator.cloudphone.service.vo

/**
 * An order's state as the order query answers it; [toastPrompt] is the line shown to the user.
 * The rest is what the order detail shows ([orderStatus] 0 unpaid, 1 paid; amounts in yuan;
 * [goodDuration] in days).
 */
data class GetOrderInfoResp(
    val orderId: String? = null,
    val orderStatus: Int? = null,
    val toastPrompt: String? = null,
    val orderType: String? = null,
    val goodName: String? = null,
    val versionName: String? = null,
    val goodNum: Int? = null,
    val goodDuration: Int? = null,
    val unitPrice: String? = null,
    val orderAmount: String? = null,
    val payType: String? = null,
    val payTime: String? = null,
    val createTime: String? = null,
    val remark: String? = null,
)
