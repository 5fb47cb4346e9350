/*
 * Drives group control end to end under Robolectric, from the picker to the host screen and back
 * to the backend. select() registers pods, opens MobileGroupSelectActivity, taps each named row
 * and confirms. The tests then build MobileGroupNativeActivity from the intent the picker started.
 * The init block must run before any screen is built, since it points the SDK at t.backend and
 * caps groups at 2; tearDown clears the property again. Checks wait with t.idleUntil on backend
 * state (sessions, heartbeats, the closed flag) or on views, and read private player fields by
 * reflection to see which keys went out.
 */
package cn.galtator.cloudphone.groupcontrol

import android.app.Application
import android.content.ComponentName
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.smart.sdk.PlayController
import org.robolectric.RuntimeEnvironment
import android.widget.LinearLayout
import android.widget.TextView
import cn.galtator.cloudphone.activity.StreamTestSetup
import org.junit.After
import android.view.KeyEvent
import com.mci.commonplaysdk.MultiSdk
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
        // Set in init so the property is already in place when the picker and host make their
        // first SDK calls; the trailing slash is trimmed off the backend's base URL.
        System.setProperty("smart.sdkapi.url", t.backend.baseUrl().trimEnd('/'))
        // With a limit of 2, the two-device groups below are accepted and the three-device
        // selection in aSelectionOverTheLimitIsRefused is refused.
        t.backend.setSystemConfig("pad_group_control_limit", "2")
    }

    @After
    fun tearDown() {
        System.clearProperty("smart.sdkapi.url")
    }

    /**
     * Registers each name as a pod of [supplier] and waits until the list holds at least that many
     * rows. It then clicks, for each name, the first row whose label starts with it (so "G1" would
     * also match a "G10" row listed earlier) and confirms, returning without waiting for what the
     * confirm starts.
     */
    private fun select(supplier: String, vararg names: String): MobileGroupSelectActivity {
        names.forEach { t.pod(it, supplier) }
        val screen = Robolectric.buildActivity(MobileGroupSelectActivity::class.java).setup().get()
        t.idleUntil { (screen.list.adapter?.count ?: 0) >= names.size }
        // Labels are read once, before any click, so row positions stay those of the loaded list.
        val labels = (0 until screen.list.adapter.count).map { screen.list.adapter.getItem(it).toString() }
        names.forEach { name -> screen.list.onItemClickListener!!.onItemClick(screen.list, null, labels.indexOfFirst { it.startsWith(name) }, 0) }
        screen.confirm.performClick()
        return screen
    }

    @Test
    fun homesGroupControlEntryOpensTheDevicePicker() {
        // A bare FragmentActivity is enough to host the dialog fragment, so no real home screen
        // has to be set up.
        val home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        cn.galtator.cloudphone.home.AppGroupControlDialtFragment().show(home.supportFragmentManager, "group")
        // Idling lets the fragment show its dialog before ShadowDialog is asked for the latest
        // one.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The start of the picker is posted, so the looper must run again before the started
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(MobileGroupSelectActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun pickedDevicesStartASessionAndTheHostDrivesThem() {
        val screen = select("1", "G1", "G2")
        // The picker starts the host only after the backend has created the session, so the last
        // session is this test's.
        t.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val session = t.backend.groupSessions().last()
        // Destructuring takes the first two matching devices in the order devices() returns them;
        // the test expects the first to be the master.
        val (m, f) = t.backend.devices("13800000018").filter { it.padName in setOf("G1", "G2") }
        assertEquals(m.equipmentId, session.masterEquipmentId)
        // The member list is ordered master first, then follower.
        assertEquals(listOf(m.equipmentId, f.equipmentId), session.equipmentIds)

        // The host is built from the exact intent the picker started, so it gets whatever the
        // picker put into it.
        val host = Robolectric.buildActivity(MobileGroupNativeActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        // Children of the host's root as used here: 0 is the status text, 2 the preview list, 3
        // the button row.
        val root = host.get().window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        val status = root.getChildAt(0) as TextView
        // Waiting for both conditions, because the status can read 2/2 online before the first
        // heartbeat reaches the backend.
        t.idleUntil { status.text.contains("在线 2/2") && session.heartbeats > 0 }
        assertTrue(status.text.toString(), status.text.contains("在线 2/2"))
        assertTrue(session.heartbeats > 0)
        assertTrue(t.backend.received().any { it.path.endsWith("/baiduCredentials") })

        // input on the master goes to every member through the vendor's multi-control player
        (root.getChildAt(3) as LinearLayout).getChildAt(0).performClick()
        // The private field masterControl, and its private field multi, are read by reflection to
        // reach the MultiSdk that sent the keys.
        val control = MobileGroupNativeActivity::class.java.getDeclaredField("masterControl").apply { isAccessible = true }.get(host.get())!!
        val multi = control.javaClass.getDeclaredField("multi").apply { isAccessible = true }.get(control) as MultiSdk
        // Each entry of sentKeys is an array whose index 1 holds the key code; the first button of
        // the row sent only KEYCODE_BACK.
        assertEquals(listOf(KeyEvent.KEYCODE_BACK), multi.sentKeys.map { it[1] })

        // Tearing the host down is what closes the session on the backend.
        host.pause().stop().destroy()
        t.idleUntil { session.closed }
        assertTrue(session.closed)
    }

    @Test
    fun aSessionEndedOnTheServerClosesTheHostAtTheNextHeartbeat() {
        val screen = select("1", "K1", "K2")
        t.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val session = t.backend.groupSessions().last()
        val host = Robolectric.buildActivity(MobileGroupNativeActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        t.idleUntil { session.heartbeats > 0 }
        // The session is ended from the backend side while the host still sees it as open.
        session.closed = true
        // the heartbeat clock runs on (its retries too) until the host hears the session is over
        t.idleUntil { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); host.isFinishing }
        assertTrue(host.isFinishing)
    }

    @Test
    fun aSelectionOverTheLimitIsRefused() {
        // Baselines are taken first, because the backend keeps sessions and requests from earlier
        // tests.
        val before = t.backend.groupSessions().size
        val count = { path: String -> t.backend.received().count { it.path.endsWith(path) } }
        // Both counts are taken before the selection so later growth can be compared against them.
        val (limitReads, policies) = count("/getSystemConfig") to count("/mobileGroupControl/policy")
        // Three devices against the limit of 2 set in init.
        val screen = select("5", "H1", "H2", "H3")
        t.idleUntil { count("/getSystemConfig") > limitReads }
        // A final idle runs any work queued after the limit was read, so the asserts below see its
        // full effect.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // the limit read from the configuration stops it before the policy is asked
        assertEquals(policies, count("/mobileGroupControl/policy"))
        assertEquals(before, t.backend.groupSessions().size)
        assertTrue(shadowOf(screen).nextStartedActivity == null && !screen.isFinishing)
    }

    /** Opens the host of a LingYi group of [names] and waits until both are connected and it takes input (its pause button is on). */
    private fun lingYiHost(vararg names: String): org.robolectric.android.controller.ActivityController<MobileGroupNativeActivity> {
        // The same picker flow, with supplier "5".
        val screen = select("5", *names)
        t.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val host = Robolectric.buildActivity(MobileGroupNativeActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        // Waits until the status shows both devices online and the fourth button of the row (index
        // 3) is enabled.
        t.idleUntil { root(host.get()).let { (it.getChildAt(0) as TextView).text.contains("在线 2/2") && (it.getChildAt(3) as LinearLayout).getChildAt(3).isEnabled } }
        return host
    }

    private fun root(host: MobileGroupNativeActivity) = host.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout

    @Test
    fun aLingYiGroupPlaysOneStreamThatItsMembersFollowWithCredentialsFetchedOnceAndCached() {
        // A lambda, so each call recounts the credential requests the backend has received so far.
        val fetches = { t.backend.received().count { it.path.endsWith("/lingyiCredentials") } }
        val host = lingYiHost("Y1", "Y2")
        val session = t.backend.groupSessions().last()
        // sortedBy on a Boolean puts false first, so the master comes first: if Y2 is the master,
        // Y1 keys to true and Y2 to false, giving (Y2, Y1).
        val (master, member) = t.backend.devices("13800000018").filter { it.padName in setOf("Y1", "Y2") }.sortedBy { it.equipmentId != session.masterEquipmentId }
        // the master plays in the SDK's group mode; both devices are connected in its group
        val status = root(host.get()).getChildAt(0) as TextView
        assertTrue(status.text.toString(), status.text.contains("在线 2/2"))
        // PlayController.last is the most recent player created, here the host's.
        val player = PlayController.last!!
        // The group connects the devices by instanceNo, which must equal the two pad codes.
        assertEquals(setOf(master.padCode, member.padCode), player.phoneCtrl.devices.map { it.instanceNo }.toSet())
        // a key on the master reaches the master and, through the group, the member
        (root(host.get()).getChildAt(3) as LinearLayout).getChildAt(0).performClick()
        // The same key code, 158, reaches both the master player and the member's entry in the
        // group.
        assertEquals(listOf(158), player.sentKeys)
        assertEquals(listOf(158), player.phoneCtrl.sentKeys[member.padCode])
        assertEquals(1, fetches())
        // A direct acquire for the same session and pads must reuse the cached lease, so the fetch
        // count below stays at 1.
        val lease = kotlinx.coroutines.runBlocking { cn.galtator.cloudphone.groupcontrol.nativecontrol.LingyiGroupCredentials.acquire(session.sessionId, listOf(master.padCode, member.padCode)) }
        assertEquals(1, fetches())
        // The cached key's accessKey must match the header of the last group-connect request.
        assertEquals(t.backend.received().last { it.path == "/sdk/instance/phone-group-control-connect" }.header("accessKey"), lease.key.accessKey)
        host.pause().stop().destroy()
    }

    @Test
    fun aMemberOpensInTheFollowerWindowThatLoadsThePlayerInItsOwnProcess() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest runs the follower in its own process, whose name is the package name plus
        // ":lingyi_control".
        assertEquals("${app.packageName}:lingyi_control", app.packageManager.getActivityInfo(ComponentName(app, LingyiFollowerActivity::class.java), 0).processName)
        val host = lingYiHost("W1", "W2")
        val previews = root(host.get()).getChildAt(2) as RecyclerView
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        previews.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        previews.layout(0, 0, 1080, 400)
        // Position 0 of the previews is the member, W2, as the title check below shows.
        previews.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // the follower greets the host, which hands it the member's credentials; it loads the player, then plays
        val loads = PlayController.loads
        val follower = Robolectric.buildActivity(LingyiFollowerActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup().get()
        t.idleUntil { PlayController.loads > loads }
        assertEquals("W2", follower.title)
        assertEquals(loads + 1, PlayController.loads)
        host.pause().stop().destroy()
    }
}
