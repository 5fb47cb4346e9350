package com.galtator.utils

import com.galtator.utils.ex.toCloudVMOSBigDecimal
import com.galtator.utils.text.TextUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class FormattersTest {

    private fun ddhhmm(ms: Long) = FormatterUtils.formatTimeMillisWithDDhhmm(ms, "%d天", "%d小时", "%d分钟")

    @Test
    fun durationLeavesOutLeadingZeroUnits() {
        assertEquals("1天1小时0分钟", ddhhmm(90_000_000L))
        assertEquals("1小时30分钟", ddhhmm(5_400_000L))
        assertEquals("0分钟", ddhhmm(59_999L))
        assertEquals("0分钟", ddhhmm(-5_000L))
        assertEquals("2d0h5m", FormatterUtils.formatTimeMillisWithDDhhmm(2 * 86_400_000L + 300_000L, "d", "h", "m"))
    }

    @Test
    fun fileSizeTakesTheLargestFittingUnit() {
        assertEquals("512B", FileSizeUtils.format(512L))
        assertEquals("1.5KB", FileSizeUtils.format(1536L))
        assertEquals("1GB", FileSizeUtils.format(1L shl 30))
        assertEquals("0B", FileSizeUtils.format(null))
    }

    @Test
    fun fenBecomesYuanWithTwoDecimals() {
        assertEquals(BigDecimal("19.90"), BigDecimal.valueOf(1990).toCloudVMOSBigDecimal())
        assertEquals(BigDecimal("2.99"), BigDecimal("298.50").toCloudVMOSBigDecimal())
    }

    @Test
    fun phoneHideMasksTheMiddleFour() {
        assertEquals("138****5678", TextUtil.phoneHide("13812345678"))
        assertEquals("12345", TextUtil.phoneHide("12345"))
        assertEquals("", TextUtil.phoneHide(null))
    }
}
