/*
 * Drives CvmElfActivity for supplier type 7. It uses the shared backend for login, the STS token
 * and the room token, and it checks the RtcVideo and GalnoLixEngine classes the screen plays
 * through. setUp repeats the application setup the screens need and registers an album provider
 * for MediaStore. It then logs in a user over plain HTTP and stores the returned user, keeping its
 * token as session. start() builds the screen and spins the main looper until a new room-token
 * request has arrived and the engine status reads 4. Tests then inspect the last RtcVideo's rooms
 * for tokens, keystrokes, clipboard and group-control messages. tearDown stops the engine, which
 * otherwise would still be there when the next test's screen resumes.
 */
package cn.galtator.cloudphone.activity

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.shadows.ShadowContentResolver
import java.io.File
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import b.RtcVideo
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.belbelio.armcloudsdk.GalnoLixEngine
import com.galnolix.sdk.cloudview.TaskDescription
import com.galtator.bean.cvm.CloudVM
import com.galtator.user.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.britenia.ability.utils.AppContext
import com.tencent.mmkv.MMKV
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.galtator.MainApplication

/**
 * The ARM-cloud screen started as Android starts it: an explicit intent with the device. The app
 * gets the device's STS token and its room token (the vendor open API) from the backend stand-in;
 * the RTC engine is the b.RtcVideo stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CvmElfActivityTest {

    /**
     * The backend is shared, so checks against it compare with counts taken before the action.
     */
    private val backend = BackendStandIn.shared()
    private lateinit var session: String
    /**
     * This is a getter, so each read filters the backend's current request list afresh.
     */
    private val tokenRequests get() = backend.received().filter { it.path == "/rtc/open/room/applyToken" }

    @Before
    fun setUp() {
        // what MainApplication.onCreate sets up for the screens
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        MMKV.initialize(app)
        // @Config makes the test application a plain Application. A MainApplication is therefore
        // built by hand, and its protected attachBaseContext is called by reflection, so that
        // MainApplication.application has a base context without running its onCreate.
        MainApplication.application = MainApplication().also {
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(it, app)
        }
        // the album takes the screenshot as a phone's media store does (Robolectric's refuses its "image/*")
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            // Answers every insert with the given uri plus "1", so the caller gets a non-null row
            // uri.
            override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, "1")
            // Each call opens a new temporary file read-write, so the screenshot bytes have a
            // place to be written.
            override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
                ParcelFileDescriptor.open(File.createTempFile("album", ".png"), ParcelFileDescriptor.MODE_READ_WRITE)
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun getType(uri: Uri): String? = null
        })
        backend.addUser("13800000017", "pw17")
        val login = JsonObject().apply { addProperty("mobilePhone", "13800000017"); addProperty("password", "pw17"); addProperty("loginType", "1") }
        // Login goes straight through OkHttp to the backend's login path. The JSON "data" field is
        // parsed into the same DataBean the app stores.
        val answer = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "elfcloud/api/user/login")
            .post(login.toString().toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        val user = Gson().fromJson(JsonParser().parse(answer).asJsonObject.get("data"), UserInfoResponse.DataBean::class.java)
        UserManager.setCurrentUserInfo(user)
        // token!! throws if the answer has no token, which fails setUp before any screen opens.
        session = user.token!!
    }

    @After
    fun tearDown() {
        GalnoLixEngine.stop()
    }

    private fun pod(name: String): CloudVM {
        val device = backend.addDevice("13800000017", name, "7", 0, 30)
        // Each pod copies the backend device's codes and uses supplierType "7", the same type the
        // device was added with.
        return CloudVM().apply { padCode = device.padCode; padName = name; equipmentId = device.equipmentId.toInt(); supplierType = "7" }
    }

    private fun start(extra: CvmElfActivity.InExtra): ActivityController<CvmElfActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), CvmElfActivity::class.java).putExtra("_extra_", extra)
        // Counted before setup(), because the activity may already request its token during setup.
        val asked = tokenRequests.size
        val controller = Robolectric.buildActivity(CvmElfActivity::class.java, intent).setup()
        // until this test's token is asked: onResume resumes the previous test's stopped engine, which then reads 4
        val end = System.currentTimeMillis() + 30_000
        // Both conditions are needed. Status 4 alone could come from the previous test's resumed
        // engine, and a new request alone does not show that the engine got there. After 30
        // seconds the loop gives up and the asserts report the failure.
        while ((tokenRequests.size == asked || GalnoLixEngine.getStatus() != 4) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    @Test
    fun singleDevicePlaysWithKeysClipboardAndStop() {
        val pod = pod("Phone A")
        KVPool.isPodClipboardToRealPhone = true
        KVPool.isRealPhoneClipboardToPod = false
        val controller = start(CvmElfActivity.InExtra(pod, null))
        val activity = controller.get()

        // the room token is asked with the STS token the backend issued for this session and device
        val sts = BackendStandIn.stsTokenOf(session, pod.padCode)
        // The room-token request must carry the STS token derived from this session and pod in its
        // "token" header.
        assertEquals(sts, tokenRequests.last().header("token"))
        assertEquals(4, GalnoLixEngine.getStatus())
        // The engine's TaskDescription view must be the first child of the video container.
        assertTrue(activity.binding.videoContainer.getChildAt(0) is TaskDescription)

        val room = RtcVideo.last!!.rooms.first { it.main }
        // The main room's token is "room-", the pad code and the STS token, which ties the room
        // token to that STS token.
        assertEquals("room-${pod.padCode}-$sts", room.config.token)
        activity.binding.flBackPortrait.performClick()
        activity.binding.flTaskPortrait.performClick()
        // Only messages whose touchType is "keystroke" are kept. Back and then task must give
        // keyCodes 4 and 187, in that order.
        val keys = room.roomMessages.map { JsonParser().parse(it).asJsonObject }.filter { it.get("touchType").asString == "keystroke" }
        assertEquals(listOf(4, 187), keys.map { it.get("keyCode").asInt })

        // A user message from the pod's code with key "clipboard" is handled after a looper idle.
        // With isPodClipboardToRealPhone true, its data lands on the phone's clipboard.
        room.receiveUserMessage(pod.padCode!!, "{\"key\":\"clipboard\",\"data\":\"from the cloud\"}")
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("from the cloud", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // a local screenshot is handed to the album
        GalnoLixEngine.screenShot(0)
        val resolver = shadowOf(activity.contentResolver)
        val end = System.currentTimeMillis() + 30_000
        // The screenshot is saved off the test thread, so the loop polls for up to 30 seconds
        // until the resolver records an insert.
        while (resolver.insertStatements.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() also proves that exactly one image insert was made.
        assertTrue(resolver.insertStatements.single().uri.toString().contains("images"))

        // The RtcVideo is captured before teardown, because a later engine would replace
        // RtcVideo.last.
        val video = RtcVideo.last!!
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // Pausing, stopping and destroying the screen must leave both the video and its main room
        // destroyed.
        assertTrue(video.destroyed && room.destroyed)
    }

    @Test
    fun syncModeControlsTheOtherDevicesOfTheList() {
        val main = pod("Phone A")
        val other = pod("Phone B")
        // With a device list, the screen opens a second, non-main room for the list's devices.
        start(CvmElfActivity.InExtra(main, arrayListOf(main, other)))

        val multiRoom = RtcVideo.last!!.rooms.first { !it.main }
        // userJoin makes the other pod appear in the multi room. The screen must send it exactly
        // one openGroupControl message and send nothing to the main pod.
        multiRoom.userJoin(other.padCode!!)
        val toOther = multiRoom.userMessages.filter { it.first == other.padCode }.map { JsonParser().parse(it.second).asJsonObject }
        assertEquals("openGroupControl", toOther.single().get("touchType").asString)
        assertTrue(multiRoom.userMessages.none { it.first == main.padCode })
    }
}
