package cn.galtator.cloudphone.activity

import android.app.Application
import android.content.Intent
import backend.BackendStandIn
import cn.galtator.cloudphone.activity.ball.IBall
import com.lzf.easyfloat.EasyFloat
import com.mci.commonplaysdk.BgsSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Baidu stream screen started from an explicit intent with the device, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CvmBaiduActivityTest {
    private val t = StreamTestSetup("13800000016")

    @After
    fun tearDown() {
        IBall.clear()
        EasyFloat.dismiss("byte_dance_float_ball", true)
    }

    @Test
    fun opensWithTheServerTokenAndSendsKeys() {
        val pod = t.pod("BD A", "1")
        val activity = Robolectric.buildActivity(CvmBaiduActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CvmBaiduActivity::class.java).putExtra("_extra_", CvmBaiduActivity.InExtra(pod))).setup().get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val sdk = CvmBaiduActivity::class.java.getDeclaredField("mBgsSdk").apply { isAccessible = true }.get(activity) as BgsSdk
        assertEquals(BackendStandIn.playerTokenOf("bd", t.session, pod.padCode), sdk.serverToken)
        assertEquals(true, sdk.started)
        activity.getMBinding().flBackPortrait.performClick()
        assertEquals(listOf(158), sdk.sentKeys.map { it[1] })
    }
}
