package cn.galtator.cloudphone.activity

import android.app.Application
import android.content.Intent
import backend.BackendStandIn
import cn.galtator.cloudphone.activity.ball.IBall
import com.lzf.easyfloat.EasyFloat
import com.vc.videosdk.VcSurfaceView
import com.vc.videosdk.VcOperateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.Assert.assertFalse
import android.content.ClipboardManager
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.galtator.R
import cn.galtator.cloudphone.helper.KVPool
import com.britenia.baseview.MessageAlertDialog
import com.vc.videosdk.TopicManager
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.galtator.utils.ex.PodsCache
import java.time.Duration

/** The Tencent stream screen started from an explicit intent with the device, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CvmTencentActivityTest {
    /**
     * Building the setup logs the phone in at once, so every test instance starts signed in;
     * devices are added per test through pod.
     */
    private val t = StreamTestSetup("13800000026")

    /**
     * JUnit makes a new instance for each test method, so the SDK manager is initialised again
     * before every test.
     */
    init {
        VcOperateManager.getInstance().init(RuntimeEnvironment.getApplication()) // as the app's SDK start-up does
    }

    @After
    fun tearDown() {
        // Without this, the ball from one test would still count as shown in the next, and
        // idleUntil would return before that screen had loaded.
        IBall.clear()
        EasyFloat.dismiss("byte_dance_float_ball", true)
    }

    @Test
    fun opensWithTheControlAndStreamTokens() {
        val pod = t.pod("TC A", "6")
        val activity = Robolectric.buildActivity(CvmTencentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CvmTencentActivity::class.java).putExtra("_extra_", CvmTencentActivity.InExtra(pod, null))).setup().get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        assertTrue(t.backend.lastRequest("/tencentPadManage/getSecurityToken") != null)
        assertTrue(t.backend.lastRequest("/tencentPadManage/getStreamToken") != null)
        // The surface view is a private field, so it is read by reflection to check which pod it
        // was bound to.
        val view = CvmTencentActivity::class.java.getDeclaredField("mVcSurfaceView").apply { isAccessible = true }.get(activity) as VcSurfaceView
        assertEquals(pod.padCode, view.padCode)
        assertEquals(BackendStandIn.playerTokenOf("tc", t.session, pod.padCode), activity.tencentTokenBean?.token)
        assertTrue(EasyFloat.isShow("byte_dance_float_ball"))
    }

    @Test
    fun turningToLandscapeWithoutADeviceStillLetsTheUserLeave() {
        val screen = Robolectric.buildActivity(CvmTencentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CvmTencentActivity::class.java).putExtra("_extra_", CvmTencentActivity.InExtra(null, null))).setup()
        // configurationChange delivers the new qualifiers without recreating the activity, so the
        // same instance and its dialog are checked.
        RuntimeEnvironment.setQualifiers("+land")
        screen.configurationChange() // the screen handles orientation changes itself
        shadowOf(Looper.getMainLooper()).idle()
        val activity = screen.get()
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.resources.configuration.orientation)
        // With InExtra(null, null) there is no device, so the screen shows the exit prompt instead
        // of streaming, and only confirming it finishes the activity.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("请退出刷新再重新进入", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertFalse(activity.isFinishing)
        dialog.findViewById<View>(R.id.dialog_confirm).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun previousDeviceWrapsAroundAndReopensTheTencentScreen() {
        // Both pods expire 86_400_000 ms (24 h) from now; a is first and selected, so previous
        // wraps to b at the end of the list.
        val a = t.pod("TC 1", "6").apply { signExpirationTimeTamp = System.currentTimeMillis() + 86_400_000L; isSelected = true }
        val b = t.pod("TC 2", "6").apply { signExpirationTimeTamp = System.currentTimeMillis() + 86_400_000L }
        PodsCache.cloudVMList = arrayListOf(a, b)
        val activity = Robolectric.buildActivity(CvmTencentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CvmTencentActivity::class.java).putExtra("_extra_", CvmTencentActivity.InExtra(a, null))).setup().get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        IBall.ball!!.previous(activity, activity.lifecycleScope)
        // The second of idle time lets a delayed start of the next screen run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val again = shadowOf(activity).nextStartedActivity
        assertEquals(CvmTencentActivity::class.java.name, again.component?.className)
        assertEquals(b.padCode, again.getParcelableExtra<CvmTencentActivity.InExtra>("_extra_")!!.currPod!!.padCode)
    }

    @Test
    fun aLocalScreenshotIsTakenInTheCloudAndDownloadedToThePhone() {
        val pod = t.pod("TC S", "6")
        val activity = Robolectric.buildActivity(CvmTencentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CvmTencentActivity::class.java).putExtra("_extra_", CvmTencentActivity.InExtra(pod, null))).setup().get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        // Counting security-token requests first lets the test prove that the screenshot fetched
        // exactly one more.
        val tokens = t.backend.received().count { it.path.endsWith("/tencentPadManage/getSecurityToken") }
        IBall.ball!!.localScreenshot(activity, activity.lifecycleScope)
        // listOfNotNull drops the external pictures directory when it is unavailable, leaving
        // filesDir as the only place searched.
        val dirs = listOfNotNull(activity.application.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), activity.application.filesDir)
        // The downloaded file is recognised by a name that starts with the pad code followed by
        // "_".
        val shot = { dirs.flatMap { it.listFiles().orEmpty().toList() }.firstOrNull { it.name.startsWith(pod.padCode + "_") } }
        t.idleUntil { shot() != null }
        assertTrue(shot() != null)
        assertEquals(tokens + 1, t.backend.received().count { it.path.endsWith("/tencentPadManage/getSecurityToken") })
    }

    @Test
    fun inSyncModeTheTopicsCarryClipboardAndOrientationComeBackAfterADropAndBackAsksFirst() {
        KVPool.isPodClipboardToRealPhone = true
        // Orientation 1 is set before start-up; the wait below expects it to turn the screen to
        // landscape.
        val topics = TopicManager.getInstance().apply { orientation = 1 }
        val pod = t.pod("TC Y", "6")
        val activity = Robolectric.buildActivity(CvmTencentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CvmTencentActivity::class.java).putExtra("_extra_", CvmTencentActivity.InExtra(pod, arrayListOf(pod)))).setup().get()
        t.idleUntil { topics.clipboardSubscribed && topics.brightnessSubscribed && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        // Changing the field after start-up without a message must leave the requested orientation
        // landscape, which the next asserts check.
        topics.orientation = 0
        assertEquals(pod.padCode, topics.padCode)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        topics.deliverClipboard("from tc")
        t.idleUntil { KVPool.globalClipboard.contains("from tc") }
        assertEquals("from tc", activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        // idleUntil waits until both connected and clipboardSubscribed are true again, proving
        // that the channel was rebuilt and resubscribed.
        topics.disconnect() // the channel drops: the screen builds it again and subscribes again
        t.idleUntil { topics.connected && topics.clipboardSubscribed }
        assertTrue(topics.clipboardSubscribed && topics.brightnessSubscribed)
        // In sync mode, back opens a confirmation dialog and the activity stays open until its
        // confirm view is clicked.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        assertTrue(activity.isFinishing)
    }
}
