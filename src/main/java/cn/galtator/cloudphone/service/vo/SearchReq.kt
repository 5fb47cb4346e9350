/*
 * Carries a single nullable app name to search by.
 */
package cn.galtator.cloudphone.service.vo

data class SearchReq(
    var appName: String? = null,
)
