/*
 * Drives CvmLingYiActivity against the shared backend, which also answers the PaaS phone-connect
 * path because smart.sdkapi.url points at its base URL. start() builds the screen from an explicit
 * intent and records it in opened. tearDown finishes every opened screen, clears the property,
 * IBall and the float ball, and resets pro mode. Most tests wait for the float ball and then act
 * through the bar views, IBall.ball or the ball's panel. They check what PlayController.last
 * recorded, what KVPool stored, what the backend received or which screen was started next.
 * panel() opens the panel and waits for its first tab, and it is called again before each later
 * group of panel actions.
 */
package cn.galtator.cloudphone.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import cn.galtator.cloudphone.activity.ball.IBall
import com.britenia.baseview.MessageAlertDialog
import com.galtator.bean.cvm.CloudVM
import com.lzf.easyfloat.EasyFloat
import android.content.ClipboardManager
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.helper.KVPool
import com.galtator.utils.ex.PodsCache
import com.smart.sdk.PlayController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import cn.galtator.cloudphone.activity.ball.BallPopup2
import org.junit.Test
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtator.R
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The LingYi stream screen started as the float ball's device switch starts it, against the backend and PaaS stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CvmLingYiActivityTest {
    private val t = StreamTestSetup("13800000015")

    init {
        // Runs for each test instance before any test method. trimEnd drops the base URL's
        // trailing slash so paths join with a single one.
        System.setProperty("smart.sdkapi.url", t.backend.baseUrl().trimEnd('/'))
    }

    /**
     * Screens still open at the end are finished in tearDown. A test that replaces a screen
     * removes the old one itself.
     */
    private val opened = mutableListOf<CvmLingYiActivity>()

    @After
    fun tearDown() {
        opened.forEach { it.finish() } // the player allows one stream per process
        System.clearProperty("smart.sdkapi.url")
        IBall.clear()
        EasyFloat.dismiss("byte_dance_float_ball", true)
        // The pro-mode test turns this on, and KVPool outlives the test.
        KVPool.podProMode = false
    }

    private fun start(pod: CloudVM) = Robolectric.buildActivity(CvmLingYiActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CvmLingYiActivity::class.java).putExtra("_extra_", CvmLingYiActivity.InExtra(pod, null))).setup()
        .also { opened += it.get() }

    @Test
    fun openingADevicePlaysItWithTheIssuedAccessKey() {
        val pod = t.pod("LY A", "5")
        start(pod)
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        // last{} picks the newest connect call, because earlier tests' calls stay in the backend's
        // list. It throws if none arrived.
        val connect = t.backend.received().last { it.path == "/sdk/instance/phone-connect" }
        assertEquals(BackendStandIn.accessKeyOf(t.session, pod.padCode), connect.header("accessKey"))
        // The player must be playing this pod's code as its instance.
        assertEquals(pod.padCode, PlayController.last!!.currentInstanceNo)
        assertTrue(EasyFloat.isShow("byte_dance_float_ball"))
    }

    @Test
    fun navKeysReachTheDeviceAndItsClipboardReachesThePhone() {
        KVPool.isPodClipboardToRealPhone = true
        val activity = start(t.pod("LY B", "5")).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val player = PlayController.last!!
        activity.getMBinding().flBackPortrait.performClick()
        activity.getMBinding().flHomePortrait.performClick()
        activity.getMBinding().flTaskPortrait.performClick()
        assertEquals(listOf(158, 172, 139), player.sentKeys)
        player.cloudCopies("from the cloud")
        // cloudCopies acts as a copy on the device. The wait is on KVPool.globalClipboard, and the
        // phone clipboard is checked afterwards.
        t.idleUntil { KVPool.globalClipboard.contains("from the cloud") }
        assertEquals("from the cloud", activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertTrue(KVPool.globalClipboard.contains("from the cloud"))
    }

    @Test
    fun theFloatBallOpensThePanelWhoseMuteAndQualityReachThePlayer() {
        val activity = start(t.pod("LY P", "5")).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        EasyFloat.getFloatView("byte_dance_float_ball")!!.findViewById<android.view.View>(com.galtator.R.id.float_ball).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking float_ball inside the floating view opens the panel, which is held in the
        // private floatBallDialog field and read by reflection.
        val panel = CvmLingYiActivity::class.java.getDeclaredField("floatBallDialog").apply { isAccessible = true }.get(activity) as BallPopup2
        assertTrue(panel.isShow())
        IBall.ball!!.toggleAudio(false)
        assertFalse(PlayController.last!!.isVolumeOn)
        IBall.ball!!.changeQuality(0)
        // changeQuality(0) is stored as definition index 0.
        assertEquals(0, KVPool.videoDefinitionIndex)
    }

    @Test
    fun nextDeviceSkipsAnExpiredOneAndReopensTheScreen() {
        // The middle pod is made with days = -1, so it is the expired one.
        val (a, expired, c) = listOf(t.pod("LY 1", "5"), t.pod("LY 2", "5", days = -1), t.pod("LY 3", "5"))
        PodsCache.cloudVMList = arrayListOf(a, expired, c)
        val stamps = t.backend.devices("13800000015").associate { it.padCode to it.signExpirationTime }
        // Every cached pod takes its expiry stamp from the backend's device with the same pad
        // code. getValue throws if a pad code is missing there.
        PodsCache.cloudVMList.forEach { it.signExpirationTimeTamp = stamps.getValue(it.padCode!!) }
        a.isSelected = true
        val activity = start(a).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        IBall.ball!!.next(activity, activity.lifecycleScope)
        // next() from a must skip the expired pod and start the screen for c after a second of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(c.padCode, shadowOf(activity).nextStartedActivity.getParcelableExtra<CvmLingYiActivity.InExtra>("_extra_")!!.currPod!!.padCode)
    }

    @Test
    fun aRefusedKeyShowsTheErrorDialogAndReconnectOpensTheScreenAgain() {
        // A pad code this user has no device for, so the access key is refused and the error
        // dialog follows.
        val stranger = CloudVM().apply { padCode = "AC-not-mine"; padName = "X"; equipmentId = 1; supplierType = "5" }
        val activity = start(stranger).get()
        t.idleUntil { ShadowDialog.getLatestDialog() is MessageAlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as MessageAlertDialog
        assertTrue(dialog.isShowing)
        dialog.getConfirmTextView().performClick()
        // Confirming the dialog starts the same screen again for the same pod after a second of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val again = shadowOf(activity).nextStartedActivity
        assertEquals(CvmLingYiActivity::class.java.name, again.component?.className)
        assertEquals(stranger.padCode, again.getParcelableExtra<CvmLingYiActivity.InExtra>("_extra_")!!.currPod!!.padCode)
    }

    /** Opens the float ball's panel and waits until its first tab is laid out. */
    private fun panel(activity: CvmLingYiActivity): View {
        EasyFloat.getFloatView("byte_dance_float_ball")!!.findViewById<View>(R.id.float_ball).performClick()
        val panel = { CvmLingYiActivity::class.java.getDeclaredField("floatBallDialog").apply { isAccessible = true }.get(activity) as BallPopup2 }
        // lay_quality_level belongs to the first tab, so its presence shows that the panel's
        // content is in place.
        t.idleUntil { panel().findViewById<View>(R.id.lay_quality_level) != null }
        return panel()
    }

    @Test
    fun thePanelShowsTheDelayAndItsActionsReachTheDeviceAndTheServer() {
        // Starting at index 2 and not full screen, so the quality and fullscreen clicks below make
        // visible changes.
        KVPool.videoDefinitionIndex = 2
        KVPool.podFullScreen = false
        val pod = t.pod("LY T", "5").apply { isSelected = true }
        PodsCache.cloudVMList = arrayListOf(pod)
        val activity = start(pod).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val player = PlayController.last!!
        var p = panel(activity)
        player.reportsDelay(42)
        // reportsDelay(42) must appear as "42ms" in tv_delay.
        t.idleUntil { p.findViewById<android.widget.TextView>(R.id.tv_delay).text == "42ms" }
        assertEquals("42ms", p.findViewById<android.widget.TextView>(R.id.tv_delay).text.toString())
        (p.findViewById<android.view.ViewGroup>(R.id.lay_quality_level)).getChildAt(0).performClick()
        // The first child of lay_quality_level was clicked, and the bar's quality label must then
        // read the fluent string.
        assertEquals(activity.getString(R.string.fluent), activity.getMBinding().tvQuality.text.toString())
        p = panel(activity)
        p.findViewById<View>(R.id.lay_fullscreen).performClick()
        // An empty dimensionRatio means the player view is no longer held to an aspect ratio.
        assertEquals("", (activity.getMBinding().sdkView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).dimensionRatio)
        p = panel(activity)
        p.findViewById<View>(R.id.lay_shaker).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The shake plays out over looper time, and after one second the player must hold 28
        // sensor records.
        assertEquals(28, player.sentSensors.size)
        p.findViewById<View>(R.id.lay_screenshot).performClick()
        // The screenshot is taken on the server, and the backend records it under the pod's code.
        t.idleUntil { pod.padCode in t.backend.cloudShots() }
        assertTrue(pod.padCode in t.backend.cloudShots())
        p = panel(activity)
        p.findViewById<View>(R.id.tv_exit).performClick()
        // tv_exit must finish the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theClipboardHistoryPastesDeletesAndClearsAndThePermissionSwitchesAreKept() {
        // The clipboard history is a JSON array string, and two entries give rows 0 and 1.
        KVPool.globalClipboard = "[\"one\",\"two\"]"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // The system microphone permission is granted but the app switch starts off, so turning
        // the switch on is what must set it true.
        KVPool.microPhonePermission = false
        val activity = start(t.pod("LY C", "5")).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val p = panel(activity)
        p.findViewById<View>(R.id.lay_paste).performClick()
        val list = p.findViewById<RecyclerView>(R.id.rv_clip)
        // Each check advances the looper by 20 ms so the list can lay out. Once row 1 exists, both
        // rows are bound.
        t.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_1).performClick()
        // iv_1 on row 0 pastes "one" to the player.
        assertEquals(listOf("one"), PlayController.last!!.sentClipboard)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_delete_btn).performClick()
        // Deleting row 1 removes "two". iv_delete below then clears the whole history, leaving
        // "[]".
        assertEquals("[\"one\"]", KVPool.globalClipboard)
        p.findViewById<View>(R.id.iv_delete).performClick()
        assertEquals("[]", KVPool.globalClipboard)
        p.findViewById<View>(R.id.iv_back2).performClick()
        p.findViewById<View>(R.id.lay_permission).performClick()
        p.findViewById<com.kyleduo.switchbutton.SwitchButton>(R.id.microphone_button).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        // The switch change reaches KVPool after a looper idle.
        assertTrue(KVPool.microPhonePermission)
        p.findViewById<View>(R.id.tv_reboot).performClick()
        (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        // Confirming reboot must finish the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDeviceListSwitchesDeviceAndTheBarsMuteAndHideTheNavBar() {
        val (a, b) = listOf(t.pod("LY L1", "5"), t.pod("LY L2", "5"))
        PodsCache.cloudVMList = arrayListOf(a, b)
        a.isSelected = true
        // Audio on and the nav bar shown at the start, so the mute click and the switch below turn
        // them off.
        KVPool.podAudioEnable = true
        KVPool.isShowNavbar = true
        val activity = start(a).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        activity.getMBinding().flMute.performClick()
        assertFalse(PlayController.last!!.isVolumeOn)
        // The mute label must show the mute string after the click.
        assertEquals(activity.getString(R.string.mute), activity.getMBinding().tvMute.text.toString())
        val p = panel(activity)
        val pager = p.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)
        // The page is changed without a smooth scroll, and the next line waits for the second
        // page's switch to exist.
        pager.setCurrentItem(1, false)
        t.idleUntil { p.findViewById<View>(R.id.swc_navi_bar) != null }
        p.findViewById<com.kyleduo.switchbutton.SwitchButton>(R.id.swc_navi_bar).isChecked = false
        // Unchecking swc_navi_bar must hide the portrait nav bar.
        assertEquals(View.GONE, activity.getMBinding().navBarPortrait.visibility)
        pager.setCurrentItem(2, false)
        t.idleUntil { p.findViewById<RecyclerView>(R.id.rv)?.findViewHolderForAdapterPosition(0) != null }
        // Row 1 is pod b. It is scrolled into view and waited on before the click.
        val list = p.findViewById<RecyclerView>(R.id.rv).apply { scrollToPosition(1) }
        t.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Choosing b in the list starts the screen again with b's pod.
        assertEquals(b.padCode, shadowOf(activity).nextStartedActivity.getParcelableExtra<CvmLingYiActivity.InExtra>("_extra_")!!.currPod!!.padCode)
    }

    @Test
    fun thePhonesLocationReachesTheDeviceAndReconnectAfterADropPlaysAgain() {
        KVPool.locationPermission = true
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val pod = t.pod("LY G", "5")
        val activity = start(pod).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val player = PlayController.last!!
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 31.25; longitude = 121.5 })
        t.idleUntil { player.sentGps.isNotEmpty() }
        // The first GPS record is longitude and then latitude as floats.
        assertEquals(listOf(121.5f, 31.25f), player.sentGps.first().toList())
        KVPool.locationPermission = false

        // cloudDisconnects with this code must raise the error dialog, whose confirm starts the
        // screen again.
        player.cloudDisconnects(60309014)
        t.idleUntil { ShadowDialog.getLatestDialog() is MessageAlertDialog }
        (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The connect count is taken before the new screen is built.
        val connects = t.backend.received().count { it.path == "/sdk/instance/phone-connect" }
        opened.remove(activity)
        // Robolectric records started intents without launching them, so the test builds the new
        // screen from the popped intent. It swaps the new screen into opened in place of the old
        // one.
        Robolectric.buildActivity(CvmLingYiActivity::class.java, shadowOf(activity).nextStartedActivity).setup().also { opened += it.get() }
        // Waits for a different player instance playing the same pod.
        t.idleUntil { PlayController.last !== player && PlayController.last!!.currentInstanceNo == pod.padCode }
        assertEquals(pod.padCode, PlayController.last!!.currentInstanceNo)
        // A higher connect count shows that the new screen connected again rather than reusing the
        // old stream.
        assertTrue(t.backend.received().count { it.path == "/sdk/instance/phone-connect" } > connects)
    }

    @Test
    fun aLocalScreenshotIsTakenOnTheServerAndSavedToThePhonesAlbum() {
        val pod = t.pod("LY S", "5").apply { isSelected = true }
        PodsCache.cloudVMList = arrayListOf(pod)
        val activity = start(pod).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        IBall.ball!!.localScreenshot(activity, activity.lifecycleScope)
        // Only inserts under MediaStore's authority count as album saves.
        val album = { shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.filter { it.uri.authority == android.provider.MediaStore.AUTHORITY } }
        t.idleUntil { album().isNotEmpty() }
        // One local screenshot must give exactly one album insert and a screenInfo request to the
        // backend.
        assertEquals(1, album().size)
        assertTrue(t.backend.lastRequest("/pcPadManage/screenInfo") != null)
    }

    @Test
    fun proModeFromTheBarShowsTheProBars() {
        KVPool.podProMode = false
        val activity = start(t.pod("LY M", "5")).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        activity.getMBinding().tvPro.performClick()
        assertTrue(KVPool.podProMode)
        // The pro-mode click must store pro mode and show the top pro bar.
        assertEquals(View.VISIBLE, activity.getMBinding().navBarProTop.visibility)
    }
}
