/*
 * Pairs a list of pad codes with a list of package names; both lists and their entries may be
 * null.
 */
package cn.galtator.cloudphone.service.vo

data class BatchAppsReq(
    var padCodes: List<String?>? = null,
    var packageNames: List<String?>? = null,
)
