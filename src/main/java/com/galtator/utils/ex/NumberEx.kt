package com.galtator.utils.ex

import java.math.BigDecimal
import java.math.RoundingMode

/** An amount in fen (the API's unit) as yuan, two decimals, half up: 1990 -> 19.90. */
fun BigDecimal.toCloudVMOSBigDecimal(): BigDecimal = divide(BigDecimal(100), 2, RoundingMode.HALF_UP)

/** Seconds as whole days (rounded down). */
fun Number.secondToDays(): Long = toLong() / 86_400L
