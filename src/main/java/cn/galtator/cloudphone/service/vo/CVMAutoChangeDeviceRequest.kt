/*
 * One equipment id with two nullable flags: normal replacement and holding data.
 */
package cn.galtator.cloudphone.service.vo

data class CVMAutoChangeDeviceRequest(
    var equipmentId: Int? = null,
    var whetherNormalReplace: Boolean? = null,
    var holdDataFlag: Boolean? = null,
)
