package com.smart.sdk

import android.app.Activity
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.smart.play.api.SdkView
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class CloudPhoneSdkTest {
    private lateinit var paas: HttpServer
    private val events = CopyOnWriteArrayList<String>()
    private val callback = object : SdkCallback() {
        override fun onInitSuccess() { events += "init" }
        override fun onConnectSuccess() { events += "connected" }
        override fun onConnectFail(code: Int, msg: String) { events += "fail $code" }
        override fun onFirstFrame(width: Int, height: Int) { events += "frame ${width}x$height" }
        override fun onStop() { events += "stop" }
    }

    @Before
    fun startPaas() {
        // The PaaS knows one access key and answers a phone-connect with the asked instance's stream.
        paas = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        paas.createContext("/sdk/instance/phone-connect") { ex ->
            val body = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val reply = if (ex.requestHeaders.getFirst("accessKey") != "AK1") JSONObject().put("code", 60309001).put("msg", "bad key")
            else JSONObject().put("code", 0).put("data", JSONObject().put("instanceNo", body.getString("instanceNo"))
                .put("sessionId", "s-" + body.getString("userId")).put("webSocketDomain", "127.0.0.1").put("webSocketPort", 9000))
            val bytes = reply.toString().toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        paas.start()
        System.setProperty("smart.sdkapi.url", "http://127.0.0.1:${paas.address.port}")
    }

    @After
    fun stopPaas() {
        paas.stop(0)
        System.clearProperty("smart.sdkapi.url")
    }

    /** The SDK holds its view weakly; a screen's layout holds it on a phone, this list does here. */
    private val views = mutableListOf<SdkView>()

    private fun play(sdk: CloudPhoneSdk, activity: Activity, accessKey: String, until: String) {
        sdk.init(hashMapOf("sdkCallback" to callback, "sdkView" to SdkView(activity).also { views += it }, "uid" to "app_7",
            "instanceNo" to "pad-1", "width" to 720, "height" to 1280, "bitrate" to 2048, "fps" to 30))
        sdk.start(accessKey, "SK1")
        val end = System.currentTimeMillis() + 30_000
        while (events.lastOrNull() != until && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun loadTakesItsCallbackAndCallsIt() {
        val params = hashMapOf<String, Any>("loadCallback" to object : SdkLoadCallback {
            override fun onLoadSuccess() { events += "loaded" }
            override fun onLoadFail(code: Int, msg: String) { events += "load fail $code" }
        }, "autoCheckH265" to false)
        CloudPhoneSdk.load(RuntimeEnvironment.getApplication(), params)
        assertEquals(listOf("loaded"), events)
        assertFalse(params.containsKey("loadCallback"))
    }

    @Test
    fun startPlaysAndAStartAfterStopPlaysAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = CloudPhoneSdk(activity)
        play(sdk, activity, "AK1", "frame 720x1280")
        assertEquals(listOf("init", "connected", "frame 720x1280"), events)
        sdk.stopPhone()
        play(sdk, activity, "AK1", "frame 720x1280")
        sdk.stopPhone()
        assertEquals(listOf("init", "connected", "frame 720x1280", "stop", "init", "connected", "frame 720x1280", "stop"), events)
    }

    @Test
    fun aStartWithAnEmptyKeyFailsAndTheNextStartPlays() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = CloudPhoneSdk(activity)
        play(sdk, activity, "", "fail 60501001")
        play(sdk, activity, "AK1", "frame 720x1280")
        sdk.stopPhone()
        assertEquals(listOf("init", "fail 60501001", "init", "connected", "frame 720x1280", "stop"), events)
    }

    @Test
    fun anUnknownAccessKeyFailsWithThePaasCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = CloudPhoneSdk(activity)
        play(sdk, activity, "AK2", "fail 60309001")
        sdk.stopPhone()
        assertEquals(listOf("init", "fail 60309001", "stop"), events)
    }
}
