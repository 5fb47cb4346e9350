package cn.galtator.cloudphone.helper

/** Which devices' expiry reminders the user closed on the home grid; kept across runs. */
object ExpiringDeviceReminderStore {
    private fun key(equipmentId: Int) = "expiry_reminder_dismissed_$equipmentId"

    @JvmStatic
    fun shouldShow(equipmentId: Int): Boolean = !VMOSMMKV.default().getBoolean(key(equipmentId), false)

    @JvmStatic
    fun dismiss(equipmentId: Int) {
        VMOSMMKV.default().putBoolean(key(equipmentId), true)
    }
}
