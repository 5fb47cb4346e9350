/*
 * Names one app by name, package and id, with a list of pad codes.
 */
package cn.galtator.cloudphone.service.vo

data class InstallReq(
    var appName: String? = null,
    var appPackage: String? = null,
    var appId: String? = null,
    var padCodes: List<String>? = null,
)
