package cn.galtator.cloudphone.groupcontrol.nativecontrol

import cn.galtator.cloudphone.groupcontrol.MobileGroupMember
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.LingYiKeyBean
import com.google.gson.Gson
import com.google.gson.JsonElement

/** The master must be one of the members, all of one supplier, each supported and listed once. */
internal fun validateNativeMembers(master: MobileGroupMember, members: List<MobileGroupMember>) {
    check(members.any { it.equipmentId == master.equipmentId }) { "主控设备不在群控列表中" }
    check(members.all { it.supplierType == master.supplierType }) { "群控设备须为同一类型" }
    check(members.all { it.supported && it.padCode.isNotBlank() }) { "该设备暂不支持群控" }
    check(members.distinctBy { it.equipmentId }.size == members.size &&
        members.distinctBy { it.padCode }.size == members.size) { "群控设备重复" }
}

/** Expiry in epoch milliseconds; second-based values are scaled, unset ones give null. */
internal fun lingyiCredentialExpiry(expireTime: Long?): Long? = when {
    expireTime == null || expireTime <= 0L -> null
    expireTime < 100_000_000_000L -> expireTime * 1000L
    else -> expireTime
}

/** One access key covering [pads]; the data may be the key itself or a list of keys. */
internal fun lingyiControlTokens(response: BaseResponseV2<JsonElement>, pads: List<String>): LingYiKeyBean {
    check(response.isOk()) { response.msg?.takeIf(String::isNotBlank) ?: "获取连接凭据失败（${response.code}）" }
    val data = response.data
    val keys = when {
        data == null || data.isJsonNull -> emptyList()
        data.isJsonArray -> data.asJsonArray.map { Gson().fromJson(it, LingYiKeyBean::class.java) }
        else -> listOf(Gson().fromJson(data, LingYiKeyBean::class.java))
    }
    val key = keys.firstOrNull { it.padCode == null || it.padCode in pads }
    check(key != null && !key.accessKey.isNullOrBlank() && !key.accessSecretKey.isNullOrBlank()) { "连接凭据不完整" }
    return key
}
