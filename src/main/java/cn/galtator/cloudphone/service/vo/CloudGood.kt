package cn.galtator.cloudphone.service.vo

import java.io.Serializable

/**
 * 云机列表套餐及排序
 */
class CloudGood(
    val goodMonthId: Int?,
    val goodMonthName: String?,
    val configId: Int?,
    val configName: String?,
    val defaultSelection: Boolean?,
    val goodBlurb: String?,
    /**
     * 相当于goodTitle2
     */
    val goodGameIconId: Int?,
    val goodGameIconList: List<GoodGameIcon>?,
    val goodGroupId: Int?,
    val goodId: Int,
    val goodName: String?,
    val goodSpecifics: String?,
    val goodTimeId: Int?,
    val goodTimeList: MutableList<GoodTime>?,
    val iconGroupId: Int?,
    val serviceProviderType: Int?,
    /**
     * 相当于goodTitle1
     */
    val iconList: MutableList<Icon>,
    val recommendContent: String?,
    val reorder: Int?,
    val sellOutFlag: Boolean?,
    val chargeType: Int? = 1,
    val gameIcons: List<GameIcon>? = null,
    val guidePrice: String? = null,
    val hasRenew: Boolean? = false,
    val goodsLevel: Int? = 0,
    val couponNames: List<String>? = emptyList(),
    /**
     * 相当于configLogo
     */
    var monthLogo: String? = null,
    var androidVersionAvatar: String? = null,
    /**
     * 标识套餐属于包月
     * */
    var month: Boolean = false,
    /**
     * 标识套餐属于包时
     * */
    var timing: Boolean = false,
) : Serializable {
    /**
     * A placeholder good that carries only a system label and an occupy flag (the "custom" tab);
     * its goodId -1 matches no good, so a page opened without a good starts on the first real one.
     */
    constructor(realSystemLabel: String?, occupy: Int?) : this(
        null, null, null, null, null, null, null, null, null, -1, null, null, null, null, null,
        null, mutableListOf(), null, null, null
    ) {
        this.realSystemLabel = realSystemLabel
        this.occupy = occupy
    }

    var realSystemLabel: String? = null

    var occupy: Int? = null

    /**
     * Returns 1 only when goodsLevel is explicitly null; the constructor default is 0, so an
     * omitted level yields 0, not 1.
     */
    fun getGoodLevel(): Int {
        return goodsLevel ?: 1
    }
}
