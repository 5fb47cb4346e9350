/*
 * A null GoodTime counts as not paused; only pauseBuyFlag 1 pauses.
 */
package cn.galtator.cloudphone.service.vo

val GoodTime?.isPauseBuy: Boolean
    get() = this?.pauseBuyFlag == 1

@JvmName("isPauseBuyOf")
fun isPauseBuy(goodTime: GoodTime?): Boolean = goodTime.isPauseBuy
