/*
 * Models purchase-duration options as items for a multi-type list adapter: the sealed base carries
 * shared selection state and the backing GoodTime, while Monthly and Hourly subclasses fix the
 * item type and take a default hint from string resources.
 */
package cn.galtator.cloudphone.create.adapter

import cn.galtator.cloudphone.service.vo.GoodTime
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galtator.R

sealed class GoodTimeWrap() : MultiItemEntity {

    companion object {
        const val TYPE_MONTHLY = 0
        const val TYPE_HOURLY = 1
    }

    var isDefaultSelected = false

    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var goodTime: GoodTime

    open var hint: String = ""

    var recommendContent: String? = null

    data class Monthly(
        override val itemType: Int = TYPE_MONTHLY,
        override var hint: String = StringUtils.getString(R.string.annual_and_monthly_subscription),
        val day: String,
        val money: String
    ) : GoodTimeWrap()

    data class Hourly(
        override val itemType: Int = TYPE_HOURLY,
        override var hint: String = StringUtils.getString(R.string.pay_as_you_go),
        val enabled: Boolean = true,
        val value: Int
    ) : GoodTimeWrap()

}
