/*
 * Pairs an app name and package name with a mutable selected flag that starts false.
 */
package cn.galtator.cloudphone.service.vo

data class GetAppsResponse(
    val appName: String? = null,
    val packageName: String? = null,
    var selected: Boolean = false
)
