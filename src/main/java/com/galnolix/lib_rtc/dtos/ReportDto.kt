/*
 * Mutable stats report whose clear() resets every field to its constructor default.
 */
package com.galnolix.lib_rtc.dtos

/*** stats report ***/
data class ReportDto(
    var pingTime: String = "",
    var ingestDuration: Long = -1,
    var msg: String = "",
) {

    fun clear() {
        pingTime = ""
        ingestDuration = -1
        msg = ""
    }
}
