package cn.galtator.cloudphone.service

import android.os.Looper
import backend.BackendStandIn
import cn.galtator.cloudphone.service.vo.CheckUpdateResp
import cn.galtator.cloudphone.service.vo.LoginRequestBean
import cn.galtator.cloudphone.service.vo.SendSmsRequest
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.AppContext
import com.galtator.user.UserManager
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

/** The service layer against the backend stand-in, through the app's own ServiceManager. */
@RunWith(RobolectricTestRunner::class)
class ServiceLayerTest {
    private val backend = BackendStandIn.shared()
    /**
     * JUnit makes a new instance per test, so each test gets its own phone on the shared backend.
     * For example, the first increment gives 10_000_000 + 1, so the phone is "13910000001".
     */
    private val phone = "139" + (10_000_000 + phoneCounter.incrementAndGet())

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        MMKV.initialize(app)
        // Clearing the user keeps a login from an earlier test from leaking into isLogin checks.
        UserManager.setCurrentUserInfo(null)
    }

    /** What the SMS login screen does: send a code, log in with it, keep the user. */
    private fun smsLogin(code: () -> String? = { backend.smsCode(phone) }): UserInfoResponse? = runBlocking {
        httpCall2(false) { smsSend(SendSmsRequest(mobilePhone = phone)) }
        vmosHttpRequest<UserInfoResponse> {
            apiServer = { ServiceManager.retrofit.login(LoginRequestBean(loginType = 0, mobilePhone = phone, verifyCode = code())) }
        }?.also { UserManager.setCurrentUserInfo(it.data) }
    }

    @Test
    fun loginStoresUserAndToken() {
        val response = smsLogin()!!

        assertTrue(UserManager.isLogin())
        assertEquals(backend.user(phone).token, UserManager.getCurrentUserToken())
        assertEquals(phone, UserManager.userInfo?.mobilePhone)
        assertEquals(1L, response.data?.userType)
        // Kept in the store, not only in memory.
        assertTrue(MMKV.defaultMMKV().getString("userProfile", "")!!.contains(backend.user(phone).token))
    }

    @Test
    fun nextCallCarriesTheToken() {
        smsLogin()
        val user = UserManager.getCurrentUserInfo()!!

        val response = runBlocking { httpCall2(false) { getMessageSystem() } }

        assertTrue(response.isOk)
        assertEquals(1, response.data?.vcMessageAffiche)
        assertEquals(user.token, backend.lastRequest("/vcMessage/getMessageSystem").header("token"))
        assertEquals(user.userId, backend.lastRequest("/vcMessage/getMessageSystem").header("userId"))
    }

    @Test
    fun loginInvalidReplyLogsTheUserOut() {
        smsLogin()
        val actions = mutableListOf<String?>()
        // The subscriber receives events on the main looper, which is why the looper is idled
        // after the call and before unregistering.
        val subscriber = GlobalEventBus.getInstance().getSubscriberMain { actions += it.action }
            .addAction("userLogout").register()
        backend.expireSession(phone)

        val response = runBlocking { httpCall2(false) { getMessageSystem() } }
        shadowOf(Looper.getMainLooper()).idle()
        subscriber.unregister()

        assertEquals(2017, response.code)
        assertFalse(UserManager.isLogin())
        assertEquals(listOf<String?>("userLogout"), actions)
    }

    @Test
    fun updateUserInfoKeepsTheServersAnswer() {
        smsLogin()
        val token = UserManager.getCurrentUserToken()
        backend.user(phone).nickName = "改过的名字"
        var got: UserInfoResponse.DataBean? = null

        // The callback is delivered through the main looper, so the loop idles it every 10 ms
        // until the callback arrives or 30 seconds pass. On a timeout got stays null and the
        // asserts fail.
        UserManager.getUserAction()?.updateUserInfo { got = it }
        val deadline = System.currentTimeMillis() + 30_000
        while (got == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("改过的名字", got?.nickName)
        assertEquals("改过的名字", UserManager.userInfo?.nickName)
        // The refreshed profile must keep the session token the login stored.
        assertEquals(token, UserManager.getCurrentUserToken())
    }

    @Test
    fun errorReplyReachesTheErrorHandler() {
        val failures = mutableListOf<HttpApiResult.Failure>()
        val result = runBlocking {
            httpCall2(false) { smsSend(SendSmsRequest(mobilePhone = phone)) }
            vmosHttpRequest<UserInfoResponse> {
                apiServer = { ServiceManager.retrofit.login(LoginRequestBean(loginType = 0, mobilePhone = phone, verifyCode = "wrong")) }
                // Failures go to errorHandler and vmosHttpRequest yields null, so no user is
                // stored.
                errorHandler = { failures += it }
            }
        }

        assertNull(result)
        // single() also proves the handler ran exactly once. The wrong code is answered with API
        // error 1006.
        assertEquals(1006, (failures.single() as HttpApiResult.Failure.ApiRespFailure).errorCode)
        assertFalse(UserManager.isLogin())
    }

    @Test
    fun groupListsShowTheUsersDevices() {
        smsLogin()
        val work = backend.addGroup(phone, "工作")
        val device = backend.addDevice(phone, "P1", "1", work, 30)

        val groups = runBlocking { httpCall2(false) { userCVMGroupListV2("-1") } }
        val runtime = runBlocking { httpCall2(false) { userCVMRuntimeStateListV2() } }

        val pads = groups.data.single { it.groupName == "工作" }.userPads!!
        assertEquals(listOf("P1"), pads.map { it.padName })
        assertEquals(listOf(device.equipmentId), runtime.data.map { it.equipmentId })
    }

    @Test
    fun updateCheckAsksTheUpdateEndpoint() {
        backend.setLatestVersion(Int.MAX_VALUE, "9.9.9", true, "https://downloads.example/app.apk", "fixes")

        val response = runBlocking { httpCall2<CheckUpdateResp>(false) { checkUpdate() } }

        assertTrue(response.isOk())
        assertEquals(true, response.data?.isRenew)
        assertEquals("9.9.9", response.data?.versionName)
    }

    private companion object {
        /**
         * The counter lives in the companion object so that it survives across the per-test
         * instances.
         */
        val phoneCounter = AtomicInteger()
    }
}
