package cn.galtator.cloudphone.activity

import android.content.Context
import android.content.ContextWrapper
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
import com.tencent.mmkv.MMKV
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What MainApplication sets up for the stream screens, a signed-in user on the backend stand-in, and its devices. */
class StreamTestSetup(private val phone: String) {
    val backend: BackendStandIn = BackendStandIn.shared()
    val session: String

    init {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        com.blankj.utilcode.util.Utils.init(app) // what the library's start-up provider does for the running app
        MMKV.initialize(app)
        // onCreate is never run; attachBaseContext is protected, so it is invoked by reflection to
        // make the instance's Context calls reach the Robolectric application.
        MainApplication.application = MainApplication().also {
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(it, app)
        }
        backend.addUser(phone, "pw")
        val login = JsonObject().apply { addProperty("mobilePhone", phone); addProperty("password", "pw"); addProperty("loginType", "1") }
        val answer = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "elfcloud/api/user/login")
            .post(login.toString().toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        // Only the "data" object of the reply is turned into the user bean.
        val user = Gson().fromJson(JsonParser().parse(answer).asJsonObject.get("data"), UserInfoResponse.DataBean::class.java)
        UserManager.setCurrentUserInfo(user)
        // token!! throws here if the login reply carried no token.
        session = user.token!!
    }

    fun pod(name: String, supplier: String, days: Int = 30) = backend.addDevice(phone, name, supplier, 0, days).let { d ->
        CloudVM().apply { padCode = d.padCode; padName = name; equipmentId = d.equipmentId.toInt(); supplierType = supplier }
    }

    /**
     * Sleeping 10 ms between idles lets background threads post their results; a timeout does not
     * fail, so callers assert afterwards, and the last idle runs anything posted just before.
     */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
