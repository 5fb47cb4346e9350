/*
 * Holds banner fields, all nullable; selectPage has no default, so every constructor call must
 * pass it.
 */
package cn.galtator.cloudphone.service.vo

data class GetActivityBannerResp(
    var bannerName: String? = null,
    var bannerUrl: String? = null,
    var targetPage: String? = null,
    var targetUrl: String? = null,
    val selectPage: Int?
)
