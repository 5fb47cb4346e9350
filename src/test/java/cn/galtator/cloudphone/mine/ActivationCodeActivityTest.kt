/*
 * Tests ActivationCodeActivity, opened with a code in its intent, after its query button is
 * tapped. Refusals are shown through DialogActivity, whose prompt config sits in ObjectCachePool
 * under a key the intent carries, so promptOf reads the message from there. The renewal test adds
 * one device and a code for two devices of 30 days. It renews the existing device and takes the
 * remaining one as a new device.
 */
package cn.galtator.cloudphone.mine

import android.content.Intent
import backend.BackendStandIn
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.signIn
import com.britenia.ability.utils.pool.ObjectCachePool
import com.britenia.baseview.BasePromptDialog
import com.britenia.baseview.DialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Mine tab's activation-code screen against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ActivationCodeActivityTest {
    private val backend = BackendStandIn.shared()
    private val phone = signIn(backend)

    private fun start(code: String): ActivationCodeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivationCodeActivity::class.java)
            .putExtra(ActivationCodeActivity.ACTIVATION_CODE, code)
        return Robolectric.buildActivity(ActivationCodeActivity::class.java, intent).setup().get()
    }

    private fun promptOf(activity: ActivationCodeActivity): CharSequence? {
        var next: Intent? = null
        // nextStartedActivity consumes what it returns, so the intent is kept when found rather
        // than read a second time, which would give the next one.
        idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(DialogActivity::class.java.name, next!!.component?.className)
        return (ObjectCachePool.getDefault().get(next!!.getStringExtra(DialogActivity.CONFIG_KEY)) as BasePromptDialog.Config).message
    }

    @Test
    fun unknownCodeIsRefused() {
        val activity = start("NO-SUCH-CODE")
        activity.mBinding.query.performClick()
        assertEquals("激活码不存在", promptOf(activity))
    }

    @Test
    fun monthlyCodeRenewsTheChosenDeviceAndAddsTheRest() {
        val old = backend.addDevice(phone, "Old", "7", 0, 3)
        val before = old.signExpirationTime
        backend.addDeviceCode("CODE-2X30", 2, 30)
        val activity = start("CODE-2X30")
        activity.mBinding.query.performClick()
        idleUntil { activity.mBinding.rvRenew.adapter!!.itemCount == 1 }
        // Before any selection, 0 of the code's 2 devices are chosen for renewal.
        assertEquals("续费设备(0/2)", activity.mBinding.tvRenewTitle.text.toString())

        activity.mBinding.tvSelectAll.performClick()
        idleUntil { true }
        // With the one existing device selected, 2 − 1 = 1 device is left to take as new.
        assertEquals("兑换新设备(1)", activity.mBinding.tvExchangeNew.text.toString())
        activity.mBinding.activeNow.performClick()
        idleUntil { backend.devices(phone).size == 2 }

        assertEquals(2, backend.devices(phone).size)
        // The L makes the product a Long: 30 × 86_400_000 = 2_592_000_000 ms, 30 days, which would
        // overflow an Int.
        assertTrue(old.signExpirationTime >= before + 30 * 86_400_000L)
        assertTrue(backend.activationCode("CODE-2X30").usedBy != 0L)
    }
}
