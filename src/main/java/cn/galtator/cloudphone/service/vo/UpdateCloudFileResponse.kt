/*
 * A response envelope whose data is left untyped as a nullable Any.
 */
package cn.galtator.cloudphone.service.vo

class UpdateCloudFileResponse : BaseResponse() {
    var data: Any? = null
}
