package cn.galtator.cloudphone.service.vo

/**
 * The device operations whose availability the server reports in
 * [EquipmentOperateInfo.OperateInfo.opType], each under its class's simple name.
 */
sealed class OpType {
    /** Change the device type. */
    data class changeConfig(val equipmentId: String) : OpType()

    /** Upgrade or downgrade the configuration. */
    data class upOrDownConfig(val equipmentId: String) : OpType()

    /** Video customisation. */
    object videoChangeOpType : OpType()

    /** Change the data-centre zone. */
    object zoneChangeOpType : OpType()
}
