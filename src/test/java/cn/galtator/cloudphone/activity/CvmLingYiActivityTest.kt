package cn.galtator.cloudphone.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import cn.galtator.cloudphone.activity.ball.IBall
import com.britenia.baseview.MessageAlertDialog
import com.galtator.bean.cvm.CloudVM
import com.lzf.easyfloat.EasyFloat
import com.smart.sdk.PlayController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @After
    fun tearDown() {
        System.clearProperty("smart.sdkapi.url")
        IBall.clear()
    }

    private fun start(pod: CloudVM) = Robolectric.buildActivity(CvmLingYiActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CvmLingYiActivity::class.java).putExtra("_extra_", CvmLingYiActivity.InExtra(pod, null))).setup()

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
