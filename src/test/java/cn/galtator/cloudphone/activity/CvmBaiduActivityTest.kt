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
import org.robolectric.Shadows.shadowOf
import android.location.Location
import android.location.LocationManager
import cn.galtator.cloudphone.helper.KVPool
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import com.britenia.baseview.MessageAlertDialog
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.user.UserManager
import org.junit.Assert.assertTrue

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

    private fun grantedPod(revoked: Boolean): CloudVM {
        t.backend.addUser("13900000016", "pw")
        val d = t.backend.addDevice("13900000016", "Granted", "1", 0, 30)
        t.backend.grant(d, "13800000016")
        d.grantRevoked = revoked
        return CloudVM().apply { padCode = d.padCode; padName = d.padName; equipmentId = d.equipmentId.toInt(); supplierType = "1"; authorizedUserId = UserManager.getUserInfo()!!.userId }
    }

    private fun open(pod: CloudVM) = Robolectric.buildActivity(CvmBaiduActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CvmBaiduActivity::class.java).putExtra("_extra_", CvmBaiduActivity.InExtra(pod))).setup().get()

    @Test
    fun aGrantedDevicePlaysAfterThePermissionCheckAndIsScreenshotForAntiFraud() {
        val pod = grantedPod(revoked = false)
        open(pod)
        t.idleUntil { pod.padCode in t.backend.antiFraudShots() }
        assertTrue(t.backend.lastRequest("/userEquipment/getEquipmentPermissionsStatus") != null)
        assertTrue(pod.padCode in t.backend.antiFraudShots())
    }

    @Test
    fun aRevokedGrantEndsInTheErrorDialogWithoutAToken() {
        val pod = grantedPod(revoked = true)
        val tokensBefore = t.backend.received().count { it.path.endsWith("/getBaiduToken") }
        open(pod)
        t.idleUntil { ShadowDialog.getLatestDialog() is MessageAlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as MessageAlertDialog
        assertTrue(dialog.findViewById<TextView>(R.id.dialog_message)!!.text.contains("该云机的授权已失效"))
        assertEquals(tokensBefore, t.backend.received().count { it.path.endsWith("/getBaiduToken") })
    }

    @Test
    fun thePhonesLocationAndAPastedTextReachTheDevice() {
        KVPool.locationPermission = true
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = open(t.pod("BD G", "1"))
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val sdk = CvmBaiduActivity::class.java.getDeclaredField("mBgsSdk").apply { isAccessible = true }.get(activity) as BgsSdk
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.25; longitude = 121.5 })
        t.idleUntil { sdk.sentLocations.isNotEmpty() }
        assertEquals(listOf(121.5f, 31.25f), sdk.sentLocations.first().take(2))
        KVPool.locationPermission = false
        IBall.ball!!.paste("hello", false)
        assertEquals("hello\u0000", String(sdk.sentClipboard.last()))
    }
}
