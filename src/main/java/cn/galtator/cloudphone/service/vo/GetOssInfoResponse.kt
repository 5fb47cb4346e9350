/*
 * Extends BaseResponse with an optional data payload, where bucket, endpoint and stsServer are
 * required and baseUrl is optional.
 */
package cn.galtator.cloudphone.service.vo

class GetOssInfoResponse : BaseResponse() {
    val data: DataDTO? = null

    data class DataDTO(
        val bucket: String,
        val endpoint: String,
        val stsServer: String,
        val baseUrl:String? = null,
    )
}
