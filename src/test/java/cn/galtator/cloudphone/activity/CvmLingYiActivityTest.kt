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
        System.setProperty("smart.sdkapi.url", t.backend.baseUrl().trimEnd('/'))
    }

    private val opened = mutableListOf<CvmLingYiActivity>()

    @After
    fun tearDown() {
        opened.forEach { it.finish() } // the player allows one stream per process
        System.clearProperty("smart.sdkapi.url")
        IBall.clear()
        EasyFloat.dismiss("byte_dance_float_ball", true)
    }

    private fun start(pod: CloudVM) = Robolectric.buildActivity(CvmLingYiActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CvmLingYiActivity::class.java).putExtra("_extra_", CvmLingYiActivity.InExtra(pod, null))).setup()
        .also { opened += it.get() }

    @Test
    fun openingADevicePlaysItWithTheIssuedAccessKey() {
        val pod = t.pod("LY A", "5")
        start(pod)
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val connect = t.backend.received().last { it.path == "/sdk/instance/phone-connect" }
        assertEquals(BackendStandIn.accessKeyOf(t.session, pod.padCode), connect.header("accessKey"))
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
        val panel = CvmLingYiActivity::class.java.getDeclaredField("floatBallDialog").apply { isAccessible = true }.get(activity) as BallPopup2
        assertTrue(panel.isShow())
        IBall.ball!!.toggleAudio(false)
        assertFalse(PlayController.last!!.isVolumeOn)
        IBall.ball!!.changeQuality(0)
        assertEquals(0, KVPool.videoDefinitionIndex)
    }

    @Test
    fun nextDeviceSkipsAnExpiredOneAndReopensTheScreen() {
        val (a, expired, c) = listOf(t.pod("LY 1", "5"), t.pod("LY 2", "5", days = -1), t.pod("LY 3", "5"))
        PodsCache.cloudVMList = arrayListOf(a, expired, c)
        val stamps = t.backend.devices("13800000015").associate { it.padCode to it.signExpirationTime }
        PodsCache.cloudVMList.forEach { it.signExpirationTimeTamp = stamps.getValue(it.padCode!!) }
        a.isSelected = true
        val activity = start(a).get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        IBall.ball!!.next(activity, activity.lifecycleScope)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(c.padCode, shadowOf(activity).nextStartedActivity.getParcelableExtra<CvmLingYiActivity.InExtra>("_extra_")!!.currPod!!.padCode)
    }

    @Test
    fun aRefusedKeyShowsTheErrorDialogAndReconnectOpensTheScreenAgain() {
        val stranger = CloudVM().apply { padCode = "AC-not-mine"; padName = "X"; equipmentId = 1; supplierType = "5" }
        val activity = start(stranger).get()
        t.idleUntil { ShadowDialog.getLatestDialog() is MessageAlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as MessageAlertDialog
        assertTrue(dialog.isShowing)
        dialog.getConfirmTextView().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val again = shadowOf(activity).nextStartedActivity
        assertEquals(CvmLingYiActivity::class.java.name, again.component?.className)
        assertEquals(stranger.padCode, again.getParcelableExtra<CvmLingYiActivity.InExtra>("_extra_")!!.currPod!!.padCode)
    }
}
