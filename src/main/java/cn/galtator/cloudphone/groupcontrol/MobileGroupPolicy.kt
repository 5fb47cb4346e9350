/*
 * Server verdict on a selection: allowed, member cap, refusal reason.
 */
package cn.galtator.cloudphone.groupcontrol

data class MobileGroupPolicy(
    val allowed: Boolean? = null,
    val maxMembers: Int? = null,
    val reason: String? = null,
)
