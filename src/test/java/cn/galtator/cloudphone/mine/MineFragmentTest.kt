package cn.galtator.cloudphone.mine

import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import cn.galtator.cloudphone.webview.WebViewActivity
import com.galtator.R
import com.galtator.user.UserManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Signs [phone] in at the backend stand-in as the login screen does and keeps the user. */
fun signIn(backend: BackendStandIn, phone: String): UserInfoResponse.DataBean {
    // what the utility library's init provider does on Android (the AAR manifests are not merged here)
    com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
    backend.addUser(phone, "pw")
    val body = "{\"mobilePhone\":\"$phone\",\"password\":\"pw\",\"loginType\":\"1\"}".toRequestBody("application/json".toMediaType())
    val answer = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "elfcloud/api/user/login").post(body).build()).execute().body!!.string()
    val user = Gson().fromJson(JsonParser().parse(answer).asJsonObject.get("data"), UserInfoResponse.DataBean::class.java)
    UserManager.setCurrentUserInfo(user)
    return user
}

/** Waits (idling the main looper) until [done]. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The Mine tab of the main screen, signed in. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val backend = BackendStandIn.shared()
    private lateinit var user: UserInfoResponse.DataBean

    @Before
    fun setUp() {
        KVPool.isAgreePrivacyPolicy = true
        user = signIn(backend, "13700000001")
    }

    private fun mineTab(): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.CURRENT_INDEX, MainActivity.MINE_VM_INDEX)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { main.findViewById<android.view.View>(R.id.cl_customer_service) != null }
        return main
    }

    @Test
    fun customerServiceOpensTheBackendsUrlWithTheAuthParameters() {
        val main = mineTab()
        main.findViewById<android.view.View>(R.id.cl_customer_service).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity()?.component?.className == WebViewActivity::class.java.name }
        val started = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        val url = started.getStringExtra(WebViewActivity.WEB_VIEW_URL)
        assertEquals(backend.baseUrl() + "customer/chat?user=${user.userId}&auth=commonAuth&code=elf-${user.userId}", url)
    }

    @Test
    fun couponOpensTheConfiguredPageAndAnUnsetSpeedTestOpensNothing() {
        backend.setSystemConfig("coupon_list_page_url", "https://h.vendor.example/coupons")
        val main = mineTab()
        main.findViewById<android.view.View>(R.id.cl_speed_test).performClick()
        waitFor { backend.lastRequest("/configure/getSystemConfig") != null }
        assertEquals(null, shadowOf(main).nextStartedActivity)
        main.findViewById<android.view.View>(R.id.cl_coupon).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("https://h.vendor.example/coupons", shadowOf(main).nextStartedActivity.getStringExtra(WebViewActivity.WEB_VIEW_URL))
    }
}
