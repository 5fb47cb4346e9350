/*
 * Pad codes, whose entries may be null, with a nullable normal-replacement flag.
 */
package cn.galtator.cloudphone.service.vo

data class CVMAutoNewDeviceRequest(
    var padCodes: List<String?>? = null,
    var whetherNormalReplace: Boolean? = null,
)
