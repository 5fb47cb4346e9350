package cn.galtator.cloudphone.helper

import com.tencent.mmkv.MMKV
import unnamed.MMKVDelegate

/**
 * The app's two key-value stores: [default] (the same store as KVPool, so the keys below are the
 * ones KVPool keeps) and [config] (list and home-screen settings).
 */
object VMOSMMKV {
    fun default(): MMKV = MMKV.defaultMMKV()

    fun default_(): MMKV = default()

    fun config(): MMKV = MMKV.mmkvWithID("config")

    /**
     * Streaming settings read from the player screens, under KVPool's keys. Callers use both the
     * property and the get/set forms.
     */
    object Default {
        var vmNoOpWaitTimeSecond: Int by MMKVDelegate(default(), "vmNoOpWaitTimeSecond", 300)

        @set:JvmName("podFullScreen")
        var podFullScreen: Boolean by MMKVDelegate(default(), "podFullScreen", false)

        @set:JvmName("podAudioEnable")
        var podAudioEnable: Boolean by MMKVDelegate(default(), "podAudioEnable", false)

        var isClipboardToCVM: Boolean by MMKVDelegate(default(), "isClipboardToCVM", true)

        @get:JvmName("baiduVideoQuality")
        @set:JvmName("baiduVideoQuality")
        var baiduVideoQuality: Int by MMKVDelegate(default(), "baiduVideoQuality", 2)

        fun setPodFullScreen(fullScreen: Boolean) {
            podFullScreen = fullScreen
        }

        fun setPodAudioEnable(enable: Boolean) {
            podAudioEnable = enable
        }

        fun getBaiduVideoQuality(): Int = baiduVideoQuality

        fun setBaiduVideoQuality(quality: Int) {
            baiduVideoQuality = quality
        }
    }
}
