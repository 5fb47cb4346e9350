package cn.galtator.cloudphone.activity

import java.io.Serializable

/**
 * Every field has a default, so GroupManageParams() is valid. Being Serializable, any added field
 * type must also be serializable.
 */
data class GroupManageParams(
    val needShowBackupTips: Boolean? = false,//是否需要显示备份提示
    val supplierType: String? = null,//服务商类型
    val showDefaultMonthGroup: Boolean = true,//是否展示默认包月分组
    val isNewGroupFuncEnabled: Boolean = false,//是否启用新分组功能
    val botFuncText: String? = null,
    val isNeedBootStatus: Boolean = true,//是否需要获取在线离线状态
    val equipmentType: Int? = null,//设备类型
    val isTimeLimit: Boolean? = null,//是否限时
    val disableGrantedDevice: Boolean? = null,//是否禁用授权设备
    val onClickGrantedDeviceToast: String? = null,//点击授权设备时的提示
    val selectedCVMIdList: List<Int> = listOf(),//默认选择设备ID
    val showDeviceSearch: Boolean = false,//是否显示设备搜索
    val title: String? = null,//页面标题
    val isDeviceListV2: Boolean = false,//设备列表V2
    val selectMode: Int = 0,//选择模式：0 管理，1 选择设备
    val showSelectDevice: Boolean = false,//是否显示已选设备
    val multiSelect: Boolean = false,//是否可多选
    val filterReason: String? = null,//不可选设备的原因提示
): Serializable
