/*
 * A response wrapper whose data field is left untyped, so callers must cast it.
 */
package unnamed

import cn.galtator.cloudphone.service.vo.*

class BillHistoryResponse : BaseResponse() {
    var data: Any? = null
}
