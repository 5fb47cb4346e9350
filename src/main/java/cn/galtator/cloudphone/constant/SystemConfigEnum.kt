/*
 * Sealed family of system-configuration entries, each class wrapping one nullable value (a count,
 * a URL, display text, a QQ-style string or a number of seconds), so a when over SystemConfigEnum
 * can cover every key without an else branch.
 */
package cn.galtator.cloudphone.constant

/**
 * 系统配置枚举
 *
 */
sealed interface SystemConfigEnum {
    class buy_cloud_goods_times(val maxTimes: Int?) : SystemConfigEnum
    class buy_cloud_goods_hourly_times(val maxTimes: Int?) : SystemConfigEnum
    class speed_test_url(val url: String?) : SystemConfigEnum
    class coupon_list_page_url(val url: String?) : SystemConfigEnum
    class create_cvm_tab_text_1(val text: String?) : SystemConfigEnum
    class create_cvm_tab_text_2(val text: String?) : SystemConfigEnum
    class customer_service_group(val qq: String?) : SystemConfigEnum
    class qy_wechat_qr_code(val qq: String?) : SystemConfigEnum
    class app_idle_time(val second: Int?) : SystemConfigEnum
    class bean_charge_limit_min(val min: Int?) : SystemConfigEnum
    class first_purchase_limits(val count: Int?) : SystemConfigEnum
}
