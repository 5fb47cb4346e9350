/*
 * Carries an integer equipment id and a pad name, both nullable.
 */
package cn.galtator.cloudphone.service.vo

data class UpdatePadNameRequest(
    var equipmentId: Int? = null,
    var padName: String? = null,
)
