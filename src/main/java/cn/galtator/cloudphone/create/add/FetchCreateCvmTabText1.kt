/*
 * Suspending ApiService extension that fetches the first tab text setting for the
 * create-cloud-machine page.
 */
package cn.galtator.cloudphone.create.add

import cn.galtator.cloudphone.constant.SystemConfigEnum
import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.GetSystemConfigResp

/**
 * 获取创建云机页面-tab文案配置
 */
suspend fun ApiService.fetchCreateCvmTabText1(): BaseResponseV2<GetSystemConfigResp?> {
    // The key sent is the simple Java class name of this SystemConfigEnum member's type.
    return getSystemConfig(SystemConfigEnum.create_cvm_tab_text_1::class.java.simpleName)
}
