/*
 * Collects the settings for a cloud phone play session through a chained Builder and wraps them in
 * a PhonePlayConfig. Callers set fields with the Builder setters, then call build(), which throws
 * InvalidParameterException if container, context, userId, token, padCode or clientType is
 * missing. PhonePlayConfig keeps a reference to that same Builder, not a copy, so setter calls
 * made after build() are still seen. getCloudConfig copies a subset of the Builder values into a
 * CloudConfig on its first call and caches it in cloudConfig, so later Builder changes are ignored
 * until cloudConfig is set back to null.
 */
package com.belbelio.armcloudsdk.config

import android.text.TextUtils
import android.view.Surface
import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.fragment.app.FragmentActivity
import com.belbelio.armcloudsdk.bean.LocationInfo
import com.belbelio.armcloudsdk.bean.VideoDefinitionEnum
import com.belbelio.armcloudsdk.dto.VideoStreamProfileDto
import com.belbelio.armcloudsdk.innerapi.IStreamListener
import java.lang.ref.WeakReference
import java.security.InvalidParameterException

class PhonePlayConfig {
    val builder: Builder

    /**
     * Private, so build() is the only way to create an instance, and every instance has passed the
     * required-field checks.
     */
    private constructor(builder: Builder) {
        this.builder = builder
    }

    /**
     * Passes only the gyroscope, location, remote and local keyboard flags, container, stream
     * listener, padCode, autoRecycleTime and remote window size to CloudConfig. Token, userId, the
     * video profile, clipboard, camera and mic flags are not copied here.
     */
    fun getCloudConfig(): CloudConfig? {
        if (cloudConfig == null) {
            val builder = CloudConfig.Builder()
            builder.enableGyroscopeSensor(this.builder.enableGyroscopeSensor)
                .enableLocationService(this.builder.enableLocationService)
                .enableRemoteKeyboard(this.builder.enableRemoteKeyBoard)
                .container(this.builder.container)
                .enableLocalKeyboard(this.builder.enableLocalKeyboard)
                .streamListener(this.builder.mStreamListener)
                .padCode(this.builder.padCode)
                .autoRecycleTime(this.builder.autoRecycleTime)
                .remoteWindowSize(this.builder.remoteWindowWidth, this.builder.remoteWindowHeight)
            // Caches the result, so any later call returns this same instance while cloudConfig
            // stays non-null.
            this.cloudConfig = builder.build()
        }
        return cloudConfig
    }

    /**
     * A plain public field for Java callers; assigning null makes the next getCloudConfig call
     * rebuild from the current Builder values.
     */
    @JvmField
    var cloudConfig: CloudConfig? = null

    class Builder {
        var container: ViewGroup? = null
        /**
         * Holds the activity weakly, so the Builder does not keep it alive; build() only checks
         * that the reference object exists, not that the activity is still reachable.
         */
        var context: WeakReference<FragmentActivity>? = null
        /**
         * The empty default fails the TextUtils.isEmpty check in build(), so token, userId,
         * padCode and clientType must each be set before building.
         */
        var token: String = ""
        var userId: String = ""
        var clientType: String = ""
        /**
         * Starts from the DEFINITION_H definition, frame rate and bitrate; videoStreamProfileId
         * replaces the whole object rather than single values.
         */
        var videoStreamProfileDto: VideoStreamProfileDto =
            VideoStreamProfileDto(
                VideoDefinitionEnum.DEFINITION_H.definition,
                VideoDefinitionEnum.DEFINITION_H.frameRate,
                VideoDefinitionEnum.DEFINITION_H.bitrate
            )
        var padCode: String = ""
        var enableVibrator: Boolean = true
        var enableAccelerometerSensor: Boolean = false
        var enableGyroscopeSensor: Boolean = false
        var enableLocationService: Boolean = false
        var remoteLocationMock: LocationInfo? = null
        var enableRemoteKeyBoard: Boolean = true
        var enableLocalKeyboard: Boolean = false
        var enableRealPhoneToCloud: Boolean = true
        var enableCloudToRealPhone: Boolean = true
        var enableCamera: Boolean = true
        var enableMic: Boolean = false
        var videoRotationMode: Int = 0
        var enableMultiControl: Boolean = false
        var mStreamListener: IStreamListener? = null
        var multiPadCodes: List<String> = emptyList()
        /**
         * Read from ArmConfig.GlobalConfig once, when the Builder is constructed.
         */
        var autoRecycleTime: Int = ArmConfig.GlobalConfig.defaultAutoRecycleTime()
        var remoteWindowWidth:Int
        var remoteWindowHeight:Int
        var streamType: String = "both"
        var rotation = Surface.ROTATION_90
        var videoRenderMode = 2
        var useP2P: Boolean = true

        /**
         * -1 marks a window size that was never set. remoteWindowSize rejects negative values, so
         * -1 can only come from this default, and getCloudConfig passes it on unchanged.
         */
        init {
            remoteWindowWidth = -1
            remoteWindowHeight = -1
        }

        /**
         * Checks run in order, and the first failure decides the exception message; for example, a
         * missing container is reported even when userId is also empty.
         */
        fun build(): PhonePlayConfig {
            if (container == null) {
                throw InvalidParameterException("displays and container can not both be null.")
            }

            if (context == null) {
                throw InvalidParameterException("context required.")
            }
            if (TextUtils.isEmpty(userId)) {
                throw InvalidParameterException("userId required.")
            }
            if (TextUtils.isEmpty(token)) {
                throw InvalidParameterException("token required.")
            }
            if (TextUtils.isEmpty(padCode)) {
                throw InvalidParameterException("padCode required.")
            }
            if (TextUtils.isEmpty(clientType)) {
                throw InvalidParameterException("clientType required.")
            }
            return PhonePlayConfig(this)
        }

        fun remoteLocationMock(remoteLocationMock: LocationInfo?): Builder {
            this.remoteLocationMock = remoteLocationMock
            return this
        }

        /**
         * Same effect as remoteLocationMock, but it takes a non-null value and returns Unit, so it
         * cannot be chained.
         */
        fun remoteLocationMockChecked(locationInfo: LocationInfo) {
            this.remoteLocationMock = locationInfo
        }

        fun autoRecycleTime(@IntRange(from = 1, to = 7200) autoRecycleTime: Int): Builder {
            this.autoRecycleTime = autoRecycleTime
            return this
        }

        fun clientType(clientType: String): Builder {
            this.clientType = clientType
            return this
        }

        fun container(container: ViewGroup?): Builder {
            this.container = container
            return this
        }

        fun context(context: FragmentActivity): Builder {
            this.context = WeakReference(context)
            return this
        }

        //sensor
        fun enableAccelerometerSensor(enableAccelerometerSensor: Boolean): Builder {
            this.enableAccelerometerSensor = enableAccelerometerSensor
            return this
        }

        //enable Camera
        fun enableCamera(enableCamera: Boolean): Builder {
            this.enableCamera = enableCamera
            return this
        }

        /**
         * ClipboardSync between cloud and local phone
         * @param enableCloudToRealPhone cloud->local phone
         */
        fun enableClipboardCloudPhoneSync(enableCloudToRealPhone: Boolean): Builder {
            this.enableCloudToRealPhone = enableCloudToRealPhone
            return this
        }

        //ClipboardSync between local phone and cloud
        fun enableClipboardLocalPhoneSync(enableRealPhoneToCloud: Boolean): Builder {
            this.enableRealPhoneToCloud = enableRealPhoneToCloud
            return this
        }

        //sensor
        fun enableGyroscopeSensor(enableGyroscopeSensor: Boolean): Builder {
            this.enableGyroscopeSensor = enableGyroscopeSensor
            return this
        }

        //show local softKeyboard
        fun enableLocalKeyboard(enableLocalKeyboard: Boolean): Builder {
            this.enableLocalKeyboard = enableLocalKeyboard
            return this
        }

        //GPS
        fun enableLocationService(enableLocationService: Boolean): Builder {
            this.enableLocationService = enableLocationService
            return this
        }

        //enable Mic
        fun enableMic(enableMic: Boolean): Builder {
            this.enableMic = enableMic
            return this
        }

        fun enableMultiControl(enableMultiControl: Boolean): Builder {
            this.enableMultiControl = enableMultiControl
            return this
        }

        fun enableVibrator(enableVibrator: Boolean): Builder {
            this.enableVibrator = enableVibrator
            return this
        }

        fun padCode(padCode: String): Builder {
            this.padCode = padCode
            return this
        }

        /**
         * Zero is accepted but any negative value throws. For example, (0, 720) is stored, while
         * (-1, 720) throws even though -1 is the Builder default.
         */
        fun remoteWindowSize(
            @IntRange(from = 0) remoteWindowWidth: Int,
            @IntRange(from = 0) remoteWindowHeight: Int
        ): Builder {
            if (remoteWindowWidth < 0 || remoteWindowHeight < 0) {
                throw InvalidParameterException("width $remoteWindowWidth and height $remoteWindowHeight should not be less than 0")
            }
            this.remoteWindowWidth = remoteWindowWidth
            this.remoteWindowHeight = remoteWindowHeight
            return this
        }

        /**
         * Stored without validation; the default is Surface.ROTATION_90.
         */
        fun rotation(rotation: Int): Builder {
            this.rotation = rotation
            return this
        }

        /**
         * Stores the caller's list reference as given.
         */
        fun setPadCodes(multiPadCodes: List<String>): Builder {
            this.multiPadCodes = multiPadCodes
            return this
        }

        fun streamListener(mStreamListener: IStreamListener?): Builder {
            this.mStreamListener = mStreamListener
            return this
        }

        /**
         * Free-form string that is not validated; it defaults to "both".
         */
        fun streamType(streamType: String): Builder {
            this.streamType = streamType
            return this
        }

        fun token(token: String): Builder {
            this.token = token
            return this
        }

        fun useP2P(useP2P: Boolean): Builder {
            this.useP2P = useP2P
            return this
        }

        fun userId(userId: String): Builder {
            this.userId = userId
            return this
        }

        /**
         * @param videoRenderMode for 1 to 3
         */
        fun videoRenderMode(videoRenderMode: Int): Builder {
            // Only 1, 2 and 3 pass. For example, 0 or 4 throws, and the default is 2.
            if (videoRenderMode <= 0 || videoRenderMode >= 4) {
                throw InvalidParameterException("renderMode $videoRenderMode is invalid")
            }
            this.videoRenderMode = videoRenderMode
            return this
        }

        /**
         * @param videoRotationMode for 0 or 1
         */
        fun videoRotationMode(videoRotationMode: Int): Builder {
            // Any value other than 0 or 1, such as 2, throws and leaves the previous mode in
            // place.
            if (videoRotationMode == 0 || videoRotationMode == 1) {
                this.videoRotationMode = videoRotationMode
            } else {
                throw InvalidParameterException("videoRotationMode $videoRotationMode is invalid")
            }
            return this
        }


        fun videoStreamProfileId(
            @IntRange(from = 7, to = 20) definitionId: Int,
            @IntRange(from = 1, to = 9) frameRateId: Int,
            @IntRange(from = 1, to = 15) bitrateId: Int
        ): Builder {
            videoStreamProfileDto = VideoStreamProfileDto(definitionId, frameRateId, bitrateId)
            return this
        }
    }

}
