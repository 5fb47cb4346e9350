package cn.galtator.cloudphone.home

import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.galtator.bean.cvm.CloudVM
import com.galtator.user.UserManager
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** A user signed in on the backend stand-in, and the home tab of MainActivity as the launcher reaches it. */
class HomeSession {
    val backend: BackendStandIn = BackendStandIn.shared()
    val phone = "139" + (10000000..99999999).random()

    init {
        KVPool.isAgreePrivacyPolicy = true
        val id = backend.addUser(phone, "pw")
        UserManager.setCurrentUserInfo(UserInfoResponse.DataBean(userId = id.toString(), token = backend.signIn(phone)))
    }

    lateinit var main: MainActivity

    fun open(): HomeFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return home()
    }

    fun home() = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()

    /** Lets the HTTP calls answer and the main thread run what they posted. */
    fun settle(rounds: Int = 15) = repeat(rounds) { Thread.sleep(80); ShadowLooper.idleMainLooper() }

    fun shown() = home().mAdapterData.filterIsInstance<CloudVM>()
}
