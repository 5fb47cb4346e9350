/*
 * Reads the group-control limit from system config, throwing IllegalStateException with a
 * user-facing message when the value is invalid.
 */
package cn.galtator.cloudphone.groupcontrol

import cn.galtator.cloudphone.service.ServiceManager

internal suspend fun MobileGroupApi.readGroupControlLimit(): Int {
    // 配置值必须为纯数字，且上限至少为 2
    val value = ServiceManager.retrofit.getSystemConfig("pad_group_control_limit").required().configValue.orEmpty()
    check(value.matches(Regex("[0-9]+"))) { "群控上限读取失败，请重试" }
    // Digit strings too long for Int become null here and fail too.
    return value.toIntOrNull()?.takeIf { it >= 2 }
        ?: error("群控上限配置无效，请联系管理员")
}
