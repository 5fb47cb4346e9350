package unnamed

import cn.galtator.cloudphone.service.vo.*

data class BatchStartEquipmentResponse(
    var migrateFlag: Boolean? = null,
)
