/*
 * Reads the sell-out and pause-buy flags from a nullable Config, giving false for null, and
 * repeats them as functions under separate JVM names.
 */
package cn.galtator.cloudphone.service.vo

val Config?.isSellOut: Boolean
    get() = this?.sellOutFlag == true

val Config?.isPauseBuy: Boolean
    get() = this?.pauseBuyFlag == 1

@JvmName("isSellOutFn")
fun Config?.isSellOut(): Boolean = isSellOut

@JvmName("isSellOutOf")
fun isSellOut(config: Config?): Boolean = config.isSellOut

@JvmName("isPauseBuyOf")
fun isPauseBuy(config: Config?): Boolean = config.isPauseBuy
