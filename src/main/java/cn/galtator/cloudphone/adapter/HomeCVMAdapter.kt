package cn.galtator.cloudphone.adapter

fun shouldShowBatchSelection(batchOperateMode: Boolean, isSelected: Boolean): Boolean {
    return batchOperateMode && isSelected
}

private const val EXPIRY_REMINDER_REFRESH_INTERVAL_MS = 60_000L

private const val EXPIRY_REMINDER_REFRESH_BUFFER_MS = 100L

/**
 * Value is in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
 */
val TIP_MIN_SECOND = 3L * 24 * 60 * 60 * 1000 // 3 天
