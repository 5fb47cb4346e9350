package com.galnolix.lib_rtc.external

import android.app.Application

import b.RtcVideo

/**
 * implement class instance
 */
object RtcVideoEngine {
    /**
     * get implement class instance
     */
    fun createRtcVideo(mContext: Application, isTv: Boolean): IVideo {
        // Each call returns a new instance. Nothing here caches or reuses an earlier one.
        return RtcVideo(mContext, isTv)
    }
}
