/*
 * Pairs a list of pad codes with a single root-permission string, both nullable.
 */
package cn.galtator.cloudphone.service.vo

data class BatchRootRequest(
    var padCodeList: List<String>? = null,
    var rootPermission: String? = null,
)
