package cn.galtator.cloudphone.create.cvm

import android.content.Intent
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


    private lateinit var phone: String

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
