/*
 * Request body naming the devices whose group policy is asked.
 */
package cn.galtator.cloudphone.groupcontrol

data class MobileGroupPolicyRequest(
    val equipmentIds: List<Long>? = null,
)
