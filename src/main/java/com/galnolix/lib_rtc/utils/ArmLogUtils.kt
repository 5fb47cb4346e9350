package com.galnolix.lib_rtc.utils

/** The SDK's logger under the name the rtc utils use; the class is com.galnolix.sdk.cloudview.Logger. */
typealias ArmLogUtils = com.galnolix.sdk.cloudview.Logger
