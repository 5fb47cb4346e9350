/*
 * Defines the entries a multi-type list can hold: renewal rows, a seckill activity entry and a
 * CloudGood entry. Each subclass reports its itemType through MultiItemEntity, and that value
 * defaults to one of the companion constants.
 */
package cn.galtator.cloudphone.create.adapter

import cn.galtator.cloudphone.home.RenewMode
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CloudGood
import cn.galtator.cloudphone.service.vo.SeckillResponse

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galtator.bean.cvm.CloudVM

import java.io.Serializable

/**
 * Each subclass's itemType defaults to a companion constant, so passing a different value changes
 * which layout a multi-item adapter picks for that entry.
 */
sealed class CvmItemData : MultiItemEntity, Serializable {
    data class Renew(
        override val itemType: Int = TYPE_RENEW,
        val deviceName: String, val deviceId: String? = null,
        val deviceTimeRemaining: Long,
        var isSelected: Boolean = false,
        val loader: CloudVM? = null,
        val mode: RenewMode, val equipmentId: Int, val androidVersionAvatar: String
    ) : CvmItemData(), Serializable
    /**
     * The response is a var, so the entry can be updated in place.
     */
    data class SecKillItem(override val itemType: Int = TYPE_SEC_KILL_ACTIVITY, var response: BaseResponseV2<SeckillResponse>) : CvmItemData()
    /**预机型**/
    data class MarCloudPhone(override val itemType: Int = TYPE_MAR_CLOUD_PHONE, val loader: CloudGood) : CvmItemData()

    companion object {
        const val TYPE_HEADER = 123
        const val TYPE_SMALL_IMAGE = 127
        const val TYPE_MIDDLE_IMAGE = 128
        const val TYPE_MAR_CLOUD_PHONE = 131
        const val TYPE_RENEW = 132
        const val TYPE_SEC_KILL_ACTIVITY = 134
    }
}
