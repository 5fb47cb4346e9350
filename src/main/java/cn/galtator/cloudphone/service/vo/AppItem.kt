/*
 * An app's id, name, package, file size (0 when absent) and icon URL.
 */
package cn.galtator.cloudphone.service.vo

data class AppItem(
    var appId: String? = null,
    var appName: String? = null,
    var appPackage: String? = null,
    var fileSize: Long = 0L,
    var iconUrl: String? = null,
) {
    /**
     * Shows only the name, or an empty string when the name is null.
     */
    override fun toString(): String = appName ?: ""
}
