package cn.galtator.cloudphone.home

import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.galtator.bean.cvm.CloudVM
import com.galtator.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The home tab of MainActivity, signed in with devices on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val backend = BackendStandIn.shared()
    private val phone = "139" + (10000000..99999999).random()

    @Before
    fun setUp() {
        KVPool.isAgreePrivacyPolicy = true
        val id = backend.addUser(phone, "pw")
        UserManager.setCurrentUserInfo(UserInfoResponse.DataBean(userId = id.toString(), token = backend.signIn(phone)))
    }

    private fun home(): HomeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(20) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        return main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
    }

    @Test
    fun loadsTheDevicesOfTheUser() {
        backend.addDevice(phone, "phone A", "1", 0, 30)
        backend.addDevice(phone, "phone B", "6", 0, 30)
        val home = home()
        assertEquals(listOf("phone A", "phone B"), home.mAdapterData.filterIsInstance<CloudVM>().map { it.padName })
    }
}
