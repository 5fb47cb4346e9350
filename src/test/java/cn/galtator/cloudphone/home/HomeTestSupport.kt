package cn.galtator.cloudphone.home

import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.galtator.bean.cvm.CloudVM
import com.galtator.user.UserManager
import org.robolectric.Robolectric
import android.app.Activity
import android.view.ViewGroup
import org.robolectric.android.controller.ActivityController
import android.widget.TextView
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** A user signed in on the backend stand-in, and the home tab of MainActivity as the launcher reaches it. */
class HomeSession {
    val backend: BackendStandIn = BackendStandIn.shared()
    val phone = "139" + (10000000..99999999).random()

    init {
        KVPool.isAgreePrivacyPolicy = true
        VMOSMMKV.config().putInt("home_cvm_sort_type", 0) // the default order, whatever an earlier run chose
        val id = backend.addUser(phone, "pw")
        UserManager.setCurrentUserInfo(UserInfoResponse.DataBean(userId = id.toString(), token = backend.signIn(phone)))
    }

    lateinit var main: MainActivity

    private val started = mutableListOf<ActivityController<*>>()

    /** Starts [controller]'s activity; [close] ends it (its bus subscriptions go with it). */
    fun <A : Activity> start(controller: ActivityController<A>): A = controller.setup().get().also { started += controller; settle() }

    fun open(): HomeFragment {
        main = start(Robolectric.buildActivity(MainActivity::class.java))
        // the pager adds its pages on a later layout pass; a cold first start takes longer
        repeat(50) { if (main.supportFragmentManager.fragments.none { it is HomeFragment }) settle(1) }
        return home()
    }

    fun close() = started.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    fun home() = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()

    /** Lets the HTTP calls answer and the main thread run what they posted: [rounds] steps, then on until no request has come in for three steps. */
    fun settle(rounds: Int = 15) {
        val step = { Thread.sleep(80); ShadowLooper.idleMainLooper(80, TimeUnit.MILLISECONDS) }
        repeat(rounds) { step() }
        var seen = backend.received().size
        var calm = 0
        val end = System.currentTimeMillis() + 20_000
        while (calm < 3 && System.currentTimeMillis() < end) {
            step()
            val now = backend.received().size
            if (now == seen) calm++ else { calm = 0; seen = now }
        }
    }

    /** The text of the last toast shown (the toast library puts it in its own view). */
    fun lastToast(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast() ?: (t.view as? TextView ?: (t.view as? ViewGroup)?.let { g ->
            (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()
        })?.text?.toString()
    }

    fun shown() = home().mAdapterData.filterIsInstance<CloudVM>()
}
