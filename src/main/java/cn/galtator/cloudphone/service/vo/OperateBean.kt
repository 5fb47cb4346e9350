package cn.galtator.cloudphone.service.vo

import androidx.annotation.DrawableRes

/** One entry of an operations menu: its label, its icon and the id its click handler picks by. */
data class OperateBean(
    val name: String,
    @DrawableRes val icon: Int,
    val ItemId: Int,
)
