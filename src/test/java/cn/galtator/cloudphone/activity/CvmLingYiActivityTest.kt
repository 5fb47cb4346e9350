package cn.galtator.cloudphone.activity

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import cn.galtator.cloudphone.activity.ball.IBall
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.britenia.ability.utils.AppContext
import com.britenia.baseview.MessageAlertDialog
import com.galtator.MainApplication
import com.galtator.bean.cvm.CloudVM
import com.galtator.user.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.smart.sdk.PlayController
import com.tencent.mmkv.MMKV
import com.lzf.easyfloat.EasyFloat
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
import org.robolectric.shadows.ShadowDialog

/** The LingYi stream screen started as the float ball's device switch starts it, against the backend and PaaS stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CvmLingYiActivityTest {
    private val backend = BackendStandIn.shared()
    private lateinit var session: String

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        MMKV.initialize(app)
        MainApplication.application = MainApplication().also {
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(it, app)
        }
        System.setProperty("smart.sdkapi.url", backend.baseUrl().trimEnd('/'))
        backend.addUser("13800000015", "pw15")
        val login = JsonObject().apply { addProperty("mobilePhone", "13800000015"); addProperty("password", "pw15"); addProperty("loginType", "1") }
        val answer = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "elfcloud/api/user/login")
            .post(login.toString().toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        val user = Gson().fromJson(JsonParser().parse(answer).asJsonObject.get("data"), UserInfoResponse.DataBean::class.java)
        UserManager.setCurrentUserInfo(user)
        session = user.token!!
    }

    @After
    fun tearDown() {
        System.clearProperty("smart.sdkapi.url")
        IBall.clear()
    }

    private fun pod(name: String) = backend.addDevice("13800000015", name, "5", 0, 30).let { d ->
        CloudVM().apply { padCode = d.padCode; padName = name; equipmentId = d.equipmentId.toInt(); supplierType = "5" }
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun start(pod: CloudVM): ActivityController<CvmLingYiActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), CvmLingYiActivity::class.java).putExtra("_extra_", CvmLingYiActivity.InExtra(pod, null))
        return Robolectric.buildActivity(CvmLingYiActivity::class.java, intent).setup()
    }

    @Test
    fun openingADevicePlaysItWithTheIssuedAccessKey() {
        val pod = pod("LY A")
        start(pod)
        idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val connect = backend.received().last { it.path == "/sdk/instance/phone-connect" }
        assertEquals(BackendStandIn.accessKeyOf(session, pod.padCode), connect.header("accessKey"))
        assertEquals(pod.padCode, PlayController.last!!.currentInstanceNo)
        assertTrue(EasyFloat.isShow("byte_dance_float_ball"))
    }

    @Test
    fun aRefusedKeyShowsTheErrorDialogAndReconnectOpensTheScreenAgain() {
        val stranger = CloudVM().apply { padCode = "AC-not-mine"; padName = "X"; equipmentId = 1; supplierType = "5" }
        val activity = start(stranger).get()
        idleUntil { ShadowDialog.getLatestDialog() is MessageAlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as MessageAlertDialog
        assertTrue(dialog.isShowing)
        dialog.getConfirmTextView().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val again = shadowOf(activity).nextStartedActivity
        assertEquals(CvmLingYiActivity::class.java.name, again.component?.className)
        assertEquals(stranger.padCode, (again.getParcelableExtra<CvmLingYiActivity.InExtra>("_extra_"))!!.currPod!!.padCode)
    }
}
