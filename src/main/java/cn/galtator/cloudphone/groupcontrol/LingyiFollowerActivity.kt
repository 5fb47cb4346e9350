package cn.galtator.cloudphone.groupcontrol

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.os.Process
import androidx.appcompat.app.AppCompatActivity
import cn.galtator.cloudphone.groupcontrol.nativecontrol.lingyiProfile
import com.smart.play.api.SdkView
import com.smart.sdk.CloudPhoneSdk
import com.smart.sdk.SdkCallback

/**
 * A follower of a LingYi group shown on its own for independent control. It plays what the host
 * (LingyiFollowerWindow) sends over the "channel" Messenger and reports back (LingyiWindowProtocol).
 */
class LingyiFollowerActivity : AppCompatActivity() {
    private var host: Messenger? = null
    private val receiver = Messenger(Handler(Looper.getMainLooper()) { message ->
        if (message.sendingUid == Process.myUid()) when (message.what) {
            2 -> play(message.data)
            3, 5 -> stop(false)
        }
        true
    })
    private lateinit var view: SdkView
    private var sdk: CloudPhoneSdk? = null
    private var stopped = false

    private val callback = object : SdkCallback() {
        override fun onFirstFrame(width: Int, height: Int) = report(6)
        override fun onAccessKeyExp(code: Int, msg: String?) = report(7)
        override fun onInitFail(code: Int, msg: String?) = failed("从控初始化失败（$code）")
        override fun onConnectFail(code: Int, msg: String?) = failed("从控连接失败（$code）")
        override fun onDisconnect(code: Int) = failed("从控连接已断开（$code）")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = SdkView(this)
        setContentView(view)
        @Suppress("DEPRECATION")
        host = intent.getParcelableExtra("channel")
        val channel = host ?: return finish()
        runCatching { LingyiWindowProtocol.send(channel, 1, replyTo = receiver) }.onFailure { finish() }
    }

    private fun play(data: Bundle) {
        title = data.getString("name")?.takeIf(String::isNotBlank) ?: data.getString("pad")
        sdk?.stopPhone()
        val player = sdk ?: CloudPhoneSdk(this).also { sdk = it }
        CloudPhoneSdk.load(application, hashMapOf())
        player.init(hashMapOf<String, Any>(
            "sdkCallback" to callback,
            "sdkView" to view,
            "uid" to data.getString("uid").orEmpty(),
            "instanceNo" to data.getString("pad").orEmpty(),
            "onlineDuration" to data.getInt("timeout") * 1000,
            "notScreenRotation" to true,
        ).apply { putAll(lingyiProfile(data.getInt("quality"))) })
        player.setAutoShowKeyBoard(!data.getBoolean("localKeyboard"))
        player.start(data.getString("accessKey").orEmpty(), data.getString("secret").orEmpty())
    }

    private fun report(what: Int, data: Bundle? = null) {
        runOnUiThread { host?.let { runCatching { LingyiWindowProtocol.send(it, what, data) } } }
    }

    private fun failed(reason: String) = report(5, Bundle().apply { putString("reason", reason) })

    private fun stop(promote: Boolean) {
        if (stopped) return
        stopped = true
        runCatching { sdk?.stopPhone() }
        report(4, Bundle().apply { putBoolean("promote", promote) })
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = stop(false)

    override fun onDestroy() {
        stop(false)
        super.onDestroy()
    }
}
