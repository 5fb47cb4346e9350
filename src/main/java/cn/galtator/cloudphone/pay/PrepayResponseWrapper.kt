/*
 * Response envelope of the prepay and time-to-month order calls, carrying the PrepayResponse in
 * data.
 */
package cn.galtator.cloudphone.pay

import cn.galtator.cloudphone.service.vo.*

class PrepayResponseWrapper : BaseResponse() {
    var data: PrepayResponse? = null
}
