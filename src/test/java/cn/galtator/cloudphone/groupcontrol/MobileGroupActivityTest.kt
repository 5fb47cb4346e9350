package cn.galtator.cloudphone.groupcontrol

import android.app.Application
import android.widget.LinearLayout
import android.widget.TextView
import cn.galtator.cloudphone.activity.StreamTestSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Group control from home's entry (MobileGroupSelectActivity.start) to the host screen, against the backend and PaaS stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileGroupActivityTest {
    private val t = StreamTestSetup("13800000018")

    init {
        System.setProperty("smart.sdkapi.url", t.backend.baseUrl().trimEnd('/'))
        t.backend.setSystemConfig("pad_group_control_limit", "2")
    }

    @After
    fun tearDown() {
        System.clearProperty("smart.sdkapi.url")
    }

    private fun select(supplier: String, vararg names: String): MobileGroupSelectActivity {
        names.forEach { t.pod(it, supplier) }
        val screen = Robolectric.buildActivity(MobileGroupSelectActivity::class.java).setup().get()
        t.idleUntil { (screen.list.adapter?.count ?: 0) >= names.size }
        val labels = (0 until screen.list.adapter.count).map { screen.list.adapter.getItem(it).toString() }
        names.forEach { name -> screen.list.onItemClickListener!!.onItemClick(screen.list, null, labels.indexOfFirst { it.startsWith(name) }, 0) }
        screen.confirm.performClick()
        return screen
    }

    @Test
    fun pickedDevicesStartASessionAndTheHostDrivesThem() {
        val screen = select("1", "G1", "G2")
        t.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val session = t.backend.groupSessions().last()
        val (m, f) = t.backend.devices("13800000018").filter { it.padName in setOf("G1", "G2") }
        assertEquals(m.equipmentId, session.masterEquipmentId)
        assertEquals(listOf(m.equipmentId, f.equipmentId), session.equipmentIds)

        val host = Robolectric.buildActivity(MobileGroupNativeActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        val status = ((host.get().window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout).getChildAt(0) as TextView)
        t.idleUntil { status.text.contains("在线 2/2") && session.heartbeats > 0 }
        assertTrue(status.text.toString(), status.text.contains("在线 2/2"))
        assertTrue(session.heartbeats > 0)
        assertTrue(t.backend.received().any { it.path.endsWith("/baiduCredentials") })

        host.pause().stop().destroy()
        t.idleUntil { session.closed }
        assertTrue(session.closed)
    }

    @Test
    fun aSelectionOverTheLimitIsRefused() {
        val before = t.backend.groupSessions().size
        val screen = select("5", "H1", "H2", "H3")
        t.idleUntil { t.backend.lastRequest("/configure/getSystemConfig") != null }
        assertEquals(before, t.backend.groupSessions().size)
        assertTrue(shadowOf(screen).nextStartedActivity == null && !screen.isFinishing)
    }
}
