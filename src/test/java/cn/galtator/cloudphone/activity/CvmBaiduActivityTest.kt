/*
 * Drives CvmBaiduActivity against the shared backend, building it each time from an explicit
 * intent that carries a CvmBaiduActivity.InExtra under "_extra_". Most tests wait until the float
 * ball named byte_dance_float_ball is shown. They then read the activity's private mBgsSdk field
 * by reflection and check what reached the player: server token, keys, video level, location,
 * clipboard and sensor priority. Two tests build a device owned by another user and granted to
 * this one, and they check the permission request, the anti-fraud screenshot or the error dialog
 * instead. IBall and the float ball outlive the activity, so tearDown clears them after every
 * test.
 */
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
import androidx.lifecycle.lifecycleScope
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
    /**
     * JUnit makes a new test instance for every test, so this StreamTestSetup is built again for
     * each one, always with the same phone number.
     */
    private val t = StreamTestSetup("13800000016")

    @After
    fun tearDown() {
        // Without this clearing, a later test's wait for the float ball could end at once on a
        // ball left over from an earlier screen.
        IBall.clear()
        EasyFloat.dismiss("byte_dance_float_ball", true)
    }

    @Test
    fun opensWithTheServerTokenAndSendsKeys() {
        val pod = t.pod("BD A", "1")
        val activity = Robolectric.buildActivity(CvmBaiduActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CvmBaiduActivity::class.java).putExtra("_extra_", CvmBaiduActivity.InExtra(pod))).setup().get()
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        // mBgsSdk is private and is read by reflection. Renaming the field breaks this test only
        // at run time.
        val sdk = CvmBaiduActivity::class.java.getDeclaredField("mBgsSdk").apply { isAccessible = true }.get(activity) as BgsSdk
        // The expected token is derived from "bd", this session and this pod's code, so a token
        // issued for another session or device fails here.
        assertEquals(BackendStandIn.playerTokenOf("bd", t.session, pod.padCode), sdk.serverToken)
        assertEquals(true, sdk.started)
        activity.getMBinding().flBackPortrait.performClick()
        // it[1] is the second value of each sent key record. One back click must give exactly one
        // record, and its value must be 158.
        assertEquals(listOf(158), sdk.sentKeys.map { it[1] })
    }

    /**
     * Adds user 13900000016 as the device's owner, grants the device to 13800000016 and only then
     * sets grantRevoked. The returned CloudVM copies the device's codes and puts the current
     * user's id in authorizedUserId.
     */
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
        // Waits until the backend has recorded an anti-fraud screenshot for this pod. The
        // permission-status request is then checked only for having been received, not for its
        // order.
        t.idleUntil { pod.padCode in t.backend.antiFraudShots() }
        assertTrue(t.backend.lastRequest("/userEquipment/getEquipmentPermissionsStatus") != null)
        assertTrue(pod.padCode in t.backend.antiFraudShots())
    }

    @Test
    fun aRevokedGrantEndsInTheErrorDialogWithoutAToken() {
        val pod = grantedPod(revoked = true)
        // The backend is shared and keeps requests from earlier tests, so token requests are
        // counted before opening and compared afterwards.
        val tokensBefore = t.backend.received().count { it.path.endsWith("/getBaiduToken") }
        open(pod)
        t.idleUntil { ShadowDialog.getLatestDialog() is MessageAlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as MessageAlertDialog
        // The dialog's message must contain the revoked-grant text.
        assertTrue(dialog.findViewById<TextView>(R.id.dialog_message)!!.text.contains("该云机的授权已失效"))
        // An equal count proves that no Baidu token was requested once the grant was found
        // revoked.
        assertEquals(tokensBefore, t.backend.received().count { it.path.endsWith("/getBaiduToken") })
    }

    @Test
    fun thePhonesLocationAndAPastedTextReachTheDevice() {
        // Both the app switch and the system fine-location permission are set before the screen
        // opens. One GPS fix is then fed through Robolectric's LocationManager shadow.
        KVPool.locationPermission = true
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = open(t.pod("BD G", "1"))
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val sdk = CvmBaiduActivity::class.java.getDeclaredField("mBgsSdk").apply { isAccessible = true }.get(activity) as BgsSdk
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.25; longitude = 121.5 })
        t.idleUntil { sdk.sentLocations.isNotEmpty() }
        // The first two values of the first location record are longitude and then latitude as
        // floats: 121.5 and 31.25 for the fix at latitude 31.25, longitude 121.5.
        assertEquals(listOf(121.5f, 31.25f), sdk.sentLocations.first().take(2))
        // KVPool is process-wide, so the switch is turned off again before later steps and tests.
        KVPool.locationPermission = false
        IBall.ball!!.paste("hello", false)
        // The clipboard bytes sent are "hello" followed by a single NUL byte.
        assertEquals("hello\u0000", String(sdk.sentClipboard.last()))
    }

    @Test
    fun keysQualitySidebarCameraTakeoverAndRemoteKeyboardReachThePlayerAndTheDeviceSurvivesRecreation() {
        KVPool.localInput = true
        KVPool.proSidebarOnLeft = false
        val pod = t.pod("BD K", "1")
        val screen = Robolectric.buildActivity(CvmBaiduActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CvmBaiduActivity::class.java).putExtra("_extra_", CvmBaiduActivity.InExtra(pod))).setup()
        // This is a lambda rather than a value, because recreate() builds a new activity with its
        // own mBgsSdk, and each call must read the current one.
        val sdk = { CvmBaiduActivity::class.java.getDeclaredField("mBgsSdk").apply { isAccessible = true }.get(screen.get()) as BgsSdk }
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        val first = sdk()
        assertEquals(false, first.remoteKeyboardActive)
        screen.get().getMBinding().flHomePortrait.performClick()
        screen.get().getMBinding().flTaskPortrait.performClick()
        // Home and then task give two records, in click order.
        assertEquals(listOf(172, 139), first.sentKeys.map { it[1] })
        IBall.ball!!.changeQuality(0)
        // changeQuality(0) leaves videoLevel at 1 on this player, so the index passed and the
        // level set differ by one.
        assertEquals(1, first.videoLevel)
        screen.get().getMBinding().flSidebarSwitch.performClick()
        val binding = screen.get().getMBinding()
        // After the sidebar switch, the player's ConstraintLayout params must have startToEnd
        // pointing at navBarProRight's id.
        assertEquals(binding.navBarProRight.id, (binding.player.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).startToEnd)
        first.anotherLinkTakesSensors()
        // anotherLinkTakesSensors is called on the first player. The wait lasts until that
        // player's sensorControlPriority reads 75.
        t.idleUntil { first.sensorControlPriority == 75 }
        assertEquals(75, first.sensorControlPriority)

        screen.recreate()
        // recreate() destroys and rebuilds the activity. The wait is for a different player
        // instance that has started.
        t.idleUntil { sdk() !== first && sdk().started }
        assertEquals(BackendStandIn.playerTokenOf("bd", t.session, pod.padCode), sdk().serverToken)
        // The new player must get the same token derived from session and pod, and the first
        // player must have been stopped.
        assertEquals(false, first.started)
    }

    @Test
    fun nextDeviceOfAnotherSupplierOpensItsOwnScreen() {
        // Both pods expire a day ahead (86_400_000 ms from now), so neither is skipped as expired.
        // Pod a is marked selected so next() moves on from it to b.
        val a = t.pod("BD N1", "1").apply { signExpirationTimeTamp = System.currentTimeMillis() + 86_400_000L; isSelected = true }
        val b = t.pod("LY N2", "5").apply { signExpirationTimeTamp = System.currentTimeMillis() + 86_400_000L }
        com.galtator.utils.ex.PodsCache.cloudVMList = arrayListOf(a, b)
        val activity = open(a)
        t.idleUntil { EasyFloat.isShow("byte_dance_float_ball") }
        IBall.ball!!.next(activity, activity.lifecycleScope)
        // next() runs in the activity's lifecycleScope. A second of looper time lets its posted
        // work start the next screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val again = shadowOf(activity).nextStartedActivity
        assertEquals(CvmLingYiActivity::class.java.name, again.component?.className)
        // The started screen is the LingYi one, matching b's supplierType "5", and its extra
        // carries b's pad code.
        assertEquals(b.padCode, again.getParcelableExtra<CvmLingYiActivity.InExtra>("_extra_")!!.currPod!!.padCode)
    }
}
