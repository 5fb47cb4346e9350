/*
 * Collects the display and device options for a cloud phone session through a fluent Builder, and
 * build() copies them into a CloudConfig with read-only values. Each Builder setter assigns one
 * field and returns the same builder, so calls chain and a later call for a field wins.
 */
package com.belbelio.armcloudsdk.config

import android.view.ViewGroup
import com.belbelio.armcloudsdk.innerapi.IStreamListener

/**
 * The subset of a PhonePlayConfig that concerns the display and the phone's own devices.
 */
class CloudConfig private constructor(builder: Builder) {
    /**
     * The values are read from the builder once, when build() runs, so changing the builder
     * afterwards does not alter a CloudConfig built earlier.
     */
    val enableGyroscopeSensor = builder.enableGyroscopeSensor
    val enableLocationService = builder.enableLocationService
    val enableRemoteKeyboard = builder.enableRemoteKeyboard
    val container = builder.container
    val enableLocalKeyboard = builder.enableLocalKeyboard
    val streamListener = builder.streamListener
    val padCode = builder.padCode
    val autoRecycleTime = builder.autoRecycleTime
    val remoteWindowWidth = builder.remoteWindowWidth
    val remoteWindowHeight = builder.remoteWindowHeight

    /**
     * Defaults: the remote keyboard is on, every other switch is off, padCode is empty and
     * autoRecycleTime is 0. The fields are internal, so code outside this module sets them only
     * through the setters below.
     */
    class Builder {
        internal var enableGyroscopeSensor = false
        internal var enableLocationService = false
        internal var enableRemoteKeyboard = true
        internal var container: ViewGroup? = null
        internal var enableLocalKeyboard = false
        internal var streamListener: IStreamListener? = null
        internal var padCode = ""
        internal var autoRecycleTime = 0
        /**
         * Width and height both start at -1 and are only ever set together, through
         * remoteWindowSize.
         */
        internal var remoteWindowWidth = -1
        internal var remoteWindowHeight = -1

        fun enableGyroscopeSensor(enable: Boolean) = apply { enableGyroscopeSensor = enable }
        fun enableLocationService(enable: Boolean) = apply { enableLocationService = enable }
        fun enableRemoteKeyboard(enable: Boolean) = apply { enableRemoteKeyboard = enable }
        fun container(container: ViewGroup?) = apply { this.container = container }
        fun enableLocalKeyboard(enable: Boolean) = apply { enableLocalKeyboard = enable }
        fun streamListener(listener: IStreamListener?) = apply { streamListener = listener }
        fun padCode(padCode: String) = apply { this.padCode = padCode }
        fun autoRecycleTime(seconds: Int) = apply { autoRecycleTime = seconds }
        fun remoteWindowSize(width: Int, height: Int) = apply {
            remoteWindowWidth = width
            remoteWindowHeight = height
        }

        /**
         * The constructor is private, so this is the only way to create a CloudConfig.
         */
        fun build() = CloudConfig(this)
    }
}
