/*
 * Checks a Baidu group-token response and indexes its entries by pad code. It fails with an
 * IllegalStateException unless every member has a non-blank sessionId. For groups of more than one
 * member, each member must also have a non-empty multiControlList.
 */
package cn.galtator.cloudphone.groupcontrol.nativecontrol

import cn.galtator.cloudphone.groupcontrol.MobileGroupMember
import cn.galtator.cloudphone.service.vo.BaiduGroupTokenResp
import cn.galtator.cloudphone.service.vo.BaseResponseV2

fun baiduControlTokens(
    response: BaseResponseV2<List<BaiduGroupTokenResp>>,
    members: List<MobileGroupMember>,
): Map<String, BaiduGroupTokenResp> {
    val code = response.code
    check(code == 0 || response.isOk()) {
        "获取该设备连接凭据失败（$code）"
    }
    // Null data gives an empty map, so any member fails the next check. A null padCode becomes an
    // empty-string key. With duplicate pad codes the later entry wins.
    val entries = response.data.orEmpty().map { it.padCode.orEmpty() to it }
    val result = entries.toMap(linkedMapOf())

    val allHaveValidCredential = members.all { member ->
        result[member.padCode]?.sessionId?.isNotBlank() == true
    }
    check(allHaveValidCredential) {
        "该设备返回的连接凭据不完整"
    }

    // A single member needs only a session id, not group-control support.
    val grouped = members.size > 1
    if (grouped) {
        val allSupportGrouping = members.all { member ->
            result[member.padCode]?.multiControlList?.isNotEmpty() == true
        }
        check(allSupportGrouping) {
            "该设备尚未开通原生群控连接，请联系管理员"
        }
    }
    return result
}
