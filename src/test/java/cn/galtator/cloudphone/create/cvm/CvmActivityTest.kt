package cn.galtator.cloudphone.create.cvm

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.britenia.baseview.MessageAlertDialog
import com.galtator.R
import org.robolectric.shadows.ShadowDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import backend.BackendStandIn
import cn.galtator.cloudphone.create.cvm.fragment.ComboFragment
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The purchase page as the Create tab opens it, against the shop of the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CvmActivityTest {
    private val backend = BackendStandIn.shared()


    /** Opens the timed tab of a good whose config sells one hour for 10 beans, taps create, ticks the agreement, confirms. */
    private fun buyOneHour(): CvmActivity {
        val good = 700 + phone.takeLast(2).toInt()
        backend.addGood(good, "Hourly")
        backend.addGoodTime(backend.addGoodConfig(good, "Basic", 5), 3_600, 10)
        val intent = Intent(RuntimeEnvironment.getApplication(), CvmActivity::class.java)
            .putExtra(CvmActivity.KEY_CLOUD_GOOD_MONTH_ID, good).putExtra(CvmActivity.KEY_CLOUD_GOOD_CHARGE_TYPE, 2)
        val activity = Robolectric.buildActivity(CvmActivity::class.java, intent).setup().get()
        val b = activity.supportFragmentManager.fragments.filterIsInstance<ComboFragment>().single().mBinding
        idleUntil { b.rvGoodTime.adapter?.itemCount == 1 && b.tvCreateNow.isEnabled }
        b.tvCreateNow.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_confirm) != null }
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        sheet.findViewById<View>(R.id.btn_confirm).performClick()
        return activity
    }

    private lateinit var phone: String

    @Test
    fun monthlyPurchaseMakesAnOrderThatStaysUnpaid() {
        phone = signIn(backend)
        val good = 800 + phone.takeLast(2).toInt()
        backend.addGood(good, "Monthly")
        backend.addGoodTime(backend.addGoodConfig(good, "Basic", 5), 30 * 86_400, 3_000)
        val intent = Intent(RuntimeEnvironment.getApplication(), CvmActivity::class.java).putExtra(CvmActivity.KEY_CLOUD_GOOD_MONTH_ID, good)
        val b = Robolectric.buildActivity(CvmActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<ComboFragment>().single().mBinding
        idleUntil { b.rvGoodTime.adapter?.itemCount == 1 && b.tvCreateNow.isEnabled }
        b.tvCreateNow.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_confirm) != null }
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        sheet.findViewById<View>(R.id.btn_confirm).performClick()

        idleUntil { backend.orders.isNotEmpty() }
        val order = backend.orders.values.single { it[0] == backend.user(phone).userId }
        assertEquals(listOf(1L, 3_000L, 0L), listOf(order[3], order[4], order[5]))
        assertTrue(backend.devices(phone).isEmpty())
    }

    @Test
    fun hourlyPurchaseIsPaidFromTheBeanBalance() {
        phone = signIn(backend, beans = 25)
        buyOneHour()
        idleUntil { backend.devices(phone).isNotEmpty() }
        assertEquals(1, backend.devices(phone).size)
        assertEquals(15L, backend.user(phone).accountBalance)
    }

    @Test
    fun hourlyPurchaseWithTooFewBeansIsRefused() {
        phone = signIn(backend, beans = 5)
        buyOneHour()
        idleUntil { ShadowDialog.getLatestDialog() is MessageAlertDialog }
        assertTrue(ShadowDialog.getLatestDialog() is MessageAlertDialog)
        assertTrue(backend.devices(phone).isEmpty())
        assertEquals(null, backend.lastRequest("/vcCloudGood/buyCloudGood")?.takeIf { it.header("token") == backend.user(phone).token })
    }

    @Test
    fun standardTabShowsGoodsConfigsAndMonthlyDurations() {
        phone = signIn(backend)
        backend.addGood(501, "Standard")
        val basic = backend.addGoodConfig(501, "Basic", 10)
        backend.addGoodTime(basic, 30 * 86_400, 3_000)
        backend.addGoodTime(basic, 90 * 86_400, 8_000)
        backend.addGoodTime(basic, 3_600, 10)
        val soldOut = backend.addGoodConfig(501, "Pro", 0)
        backend.addGoodTime(soldOut, 30 * 86_400, 6_000)

        val intent = Intent(RuntimeEnvironment.getApplication(), CvmActivity::class.java)
            .putExtra(CvmActivity.KEY_CLOUD_GOOD_MONTH_ID, 501)
        val activity = Robolectric.buildActivity(CvmActivity::class.java, intent).setup().get()
        val combo = activity.supportFragmentManager.fragments.filterIsInstance<ComboFragment>().single()
        val b = combo.mBinding
        idleUntil { b.rvGoodTime.adapter?.itemCount == 2 }

        assertEquals(2, b.rvGoodMonth.adapter!!.itemCount) // the good and the custom entry
        assertEquals(2, b.rvGoodConfig.adapter!!.itemCount)
        assertEquals(2, b.rvGoodTime.adapter!!.itemCount) // the hourly duration is left out
        assertTrue(b.tvCreateNow.isEnabled)

        // the tap on the second config, as the list's item click hands it on
        val configs = b.rvGoodConfig.adapter as BaseQuickAdapter<*, *>
        configs.getOnItemClickListener()!!.onItemClick(configs, b.rvGoodConfig, 1)
        idleUntil { b.rvGoodTime.adapter?.itemCount == 1 }
        assertFalse(b.tvCreateNow.isEnabled)
    }
}
