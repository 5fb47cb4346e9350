/*
 * Holds a start time and an end time as nullable Long values.
 */
package cn.galtator.cloudphone.service.vo

data class SeckillResponse(
    var startTime: Long? = null,
    var endTime: Long? = null,
)
