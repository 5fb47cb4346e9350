/*
 * Drives CvmLYActivity with the shared backend issuing the device's access key and an HTTP server
 * started in this test answering the PaaS phone-connect path. setUp repeats the application setup,
 * starts that server on a free local port and points the smart.sdkapi.url property at it. tearDown
 * finishes any screen, stops the server and clears the property. The single test logs in over
 * HTTP, adds a supplier-5 device and opens the screen, then spins the looper until connected. It
 * then checks the access keys the server received, the keys PlayController recorded and that
 * finishing the screen releases the player.
 */
package cn.galtator.cloudphone.activity

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.britenia.ability.utils.AppContext
import com.galtator.MainApplication
import com.galtator.bean.cvm.CloudVM
import com.galtator.user.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.smart.sdk.PlayController
import com.sun.net.httpserver.HttpServer
import com.tencent.mmkv.MMKV
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The older LingYi screen started with an explicit intent: the backend stand-in issues the device's
 * access key pair, the PaaS (a server in this test) takes it, and the player is the vendor stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CvmLYActivityTest {

    private val backend = BackendStandIn.shared()
    private lateinit var paas: HttpServer
    /**
     * The server's handler thread writes this list and the test thread reads it, which a
     * copy-on-write list allows.
     */
    private val accessKeys = CopyOnWriteArrayList<String>()
    /**
     * Kept so that tearDown can finish the screen even when the test fails before its own finish.
     */
    private var activity: CvmLYActivity? = null

    @Before
    fun setUp() {
        // what MainApplication.onCreate sets up for the screens
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        MMKV.initialize(app)
        MainApplication.application = MainApplication().also {
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(it, app)
        }
        // Port 0 lets the system choose a free port, and backlog 0 leaves the default.
        paas = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Records the accessKey header, or an empty string when it is missing, so every call still
        // adds one entry. The reply echoes instanceNo and builds sessionId as "s-" plus the
        // request's userId.
        paas.createContext("/sdk/instance/phone-connect") { ex ->
            val body = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            accessKeys += ex.requestHeaders.getFirst("accessKey") ?: ""
            val reply = JSONObject().put("code", 0).put("data", JSONObject().put("instanceNo", body.getString("instanceNo"))
                .put("sessionId", "s-" + body.getString("userId")).put("webSocketDomain", "127.0.0.1").put("webSocketPort", 9000))
            val bytes = reply.toString().toByteArray()
            // The content length is the byte count of the encoded reply, not its character count.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        paas.start()
        // The URL is built from paas.address after start, so it carries the port the system chose.
        System.setProperty("smart.sdkapi.url", "http://127.0.0.1:${paas.address.port}")
    }

    @After
    fun tearDown() {
        activity?.finish()
        paas.stop(0)
        System.clearProperty("smart.sdkapi.url")
    }

    @Test
    fun playsWithTheDevicesAccessKeyTakesKeysAndStopsOnExit() {
        backend.addUser("13800000018", "pw18")
        val login = JsonObject().apply { addProperty("mobilePhone", "13800000018"); addProperty("password", "pw18"); addProperty("loginType", "1") }
        val answer = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "elfcloud/api/user/login")
            .post(login.toString().toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        val user = Gson().fromJson(JsonParser().parse(answer).asJsonObject.get("data"), UserInfoResponse.DataBean::class.java)
        UserManager.setCurrentUserInfo(user)
        val device = backend.addDevice("13800000018", "Phone L", "5", 0, 30)
        val pod = CloudVM().apply { padCode = device.padCode; padName = "Phone L"; equipmentId = device.equipmentId.toInt(); supplierType = "5" }

        val intent = Intent(RuntimeEnvironment.getApplication(), CvmLYActivity::class.java)
            .putExtra("_extra_", CvmLYActivity.InExtra(pod, null))
        val controller = Robolectric.buildActivity(CvmLYActivity::class.java, intent).setup()
        val activity = controller.get().also { this.activity = it }
        val end = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds, idling the main looper, because the connect call answers on
        // another thread.
        while (!activity.connected && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // Exactly one connect call must have arrived, carrying the key derived from this user's
        // token and pad code. A second connect would add another entry and fail the equality.
        assertEquals(listOf(BackendStandIn.accessKeyOf(user.token, device.padCode)), accessKeys)
        assertTrue(activity.connected)
        val player = PlayController.last!!
        activity.binding.flBackPortrait.performClick()
        activity.binding.flHomePortrait.performClick()
        activity.binding.flTaskPortrait.performClick()
        // Back, home and task clicks are recorded in order as 158, 172 and 139.
        assertEquals(listOf(158, 172, 139), player.sentKeys)

        activity.finish()
        // finish() alone must release the player, with no looper idle in between.
        assertTrue(player.isReleased)
    }
}
