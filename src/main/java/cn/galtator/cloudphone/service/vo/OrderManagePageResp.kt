package cn.galtator.cloudphone.service.vo

/** One page of orders as the order management list answers it. */
class OrderManagePageResp(
    val total: Int? = null,
    val records: List<Record>? = null,
) {
    /** An order row: [orderStatus] 0 unpaid, 1 paid; [orderAmount] in yuan; [goodDuration] in days. */
    class Record(
        val orderId: String? = null,
        val goodName: String? = null,
        val orderStatus: Int? = null,
        val orderAmount: String? = null,
        val goodDuration: Int? = null,
    )
}
