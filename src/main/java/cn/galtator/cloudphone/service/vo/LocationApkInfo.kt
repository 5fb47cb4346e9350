/*
 * An app's display name and package name, both nullable.
 */
package cn.galtator.cloudphone.service.vo

data class LocationApkInfo(
    var appName: String? = null,
    var packageName: String? = null,
)
