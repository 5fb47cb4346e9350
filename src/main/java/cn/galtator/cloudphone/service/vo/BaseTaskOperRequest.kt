/*
 * Wraps one nullable list of long ids.
 */
package cn.galtator.cloudphone.service.vo

data class BaseTaskOperRequest(
    var data: List<Long>? = null,
)
