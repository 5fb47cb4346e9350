package cn.galtator.cloudphone.service.vo

/** An order's state as the order query answers it; [toastPrompt] is the line shown to the user. */
data class GetOrderInfoResp(
    val orderId: String? = null,
    val orderStatus: Int? = null,
    val toastPrompt: String? = null,
)
