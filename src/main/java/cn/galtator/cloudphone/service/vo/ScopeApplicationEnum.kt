package cn.galtator.cloudphone.service.vo

/** Where a coupon applies; [descr] is the numeric code the server sends in scopeApplications. */
enum class ScopeApplicationEnum(val descr: String) {
    FULL_BUSINESS("1"),
    PRODUCT_MODEL("2"),
    CLOUD_VERSION("3"),
    BILLABLE_TIME_PRODUCTS("4"),
    PRODUCT_DURATION("5"),
    DISCOUNT_RATIO("6"),
}
