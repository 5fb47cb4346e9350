/*
 * An update's forced and renew flags, version name, code and size, change text, and background and
 * download URLs, all nullable.
 */
package cn.galtator.cloudphone.service.vo

data class CheckUpdateResp(
    var forceUpdate: Boolean? = null,
    var isRenew: Boolean? = null,
    var versionName: String? = null,
    var versionCode: Int? = null,
    var versionSize: Long? = null,
    var updateContent: String? = null,
    var backgroundUrl: String? = null,
    var downloadUrl: String? = null,
)
