/*
 * Pairs one string key with one string value.
 */
package com.galnolix.lib_rtc.socket.dtos

/**
 * Reassigning either var changes equals and hashCode results.
 */
data class UserMsgDto(var key:String,var value:String)
