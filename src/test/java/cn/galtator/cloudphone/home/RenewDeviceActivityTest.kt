/*
 * Drives RenewDeviceActivity, and the screens it hands off to, against the shared backend. shop
 * seeds a good with one renewal config and devices on it. open starts the screen the way a caller
 * would and waits for the first rows, and the helpers read or tap rows of its CvmAdapter. The
 * tests cover paging, filters, a pay sheet that gets an unpaid Alipay answer, and renewing by
 * code: for one device in place, or for several through UseCodeActivity.
 */
package cn.galtator.cloudphone.home

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import backend.BackendStandIn
import cn.galtator.cloudphone.create.adapter.CvmAdapter
import cn.galtator.cloudphone.create.adapter.CvmItemData
import cn.galtator.cloudphone.home.renew.RenewPayDialog
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.mine.UseCodeActivity
import cn.galtator.cloudphone.signIn
import com.galtator.R
import com.galtator.databinding.FragmentMultiRenewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Renewing devices, as a device's detail sheet opens the renew screen (its renew entry). */
@RunWith(RobolectricTestRunner::class)
class RenewDeviceActivityTest {
    private val backend = BackendStandIn.shared()
    private val phone = signIn(backend)
    /**
     * Good ids start at 700 plus three times the phone's last two digits and rise by one per shop
     * call; a phone ending in 42 starts at 826.
     */
    private var nextGood = 700 + phone.takeLast(2).toInt() * 3

    /** A good with one config renewable for 30 days at 30 yuan, and [count] of the user's devices on it. */
    private fun shop(name: String, count: Int, days: Int = 30): Pair<BackendStandIn.GoodConfig, List<BackendStandIn.Device>> {
        val good = nextGood++
        backend.addGood(good, name)
        val config = backend.addGoodConfig(good, "$name-cfg", 5)
        // 30 days given in seconds, priced at 3,000, which the sheet shows as ¥30.00, so prices
        // are in cents.
        backend.addGoodTime(config, 30 * 86_400, 3_000)
        // Each device gets supplier "7", no group and the given days left, and is tied to the
        // config so that the renew screen lists it.
        return config to (0 until count).map { backend.addDevice(phone, "$name-$it", "7", 0, days).apply { configId = config.configId } }
    }

    private fun open(device: BackendStandIn.Device, config: BackendStandIn.GoodConfig): RenewDeviceActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get() // the screen holding the detail sheet
        RenewDeviceActivity.start(caller, RenewParameters(config.goodId, config.configId, device.equipmentId.toString(), device.padName))
        // start only queues the intent on the caller; the test takes it from the caller's shadow
        // and builds the real screen from it.
        val screen = Robolectric.buildActivity(RenewDeviceActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        idleUntil { rows(screen).isNotEmpty() }
        return screen
    }

    private fun adapter(screen: RenewDeviceActivity) = screen.mBinding.renewList.adapter as CvmAdapter
    private fun rows(screen: RenewDeviceActivity) = adapter(screen).data.filterIsInstance<CvmItemData.Renew>()
    private fun names(screen: RenewDeviceActivity) = rows(screen).map { it.deviceName }.toSet()
    /**
     * Invokes the adapter's item click listener directly, as a tap on the row at index would.
     */
    private fun tapRow(screen: RenewDeviceActivity, index: Int) =
        adapter(screen).getOnItemClickListener()!!.onItemClick(adapter(screen), screen.mBinding.renewList, index)

    private fun chip(options: LinearLayoutCompat, text: String) =
        (0 until options.childCount).map { options.getChildAt(it) as TextView }.first { it.text.endsWith(text) }

    @Test
    fun listsTheDevicesPageByPageAndSelectsAll() {
        val (config, devices) = shop("Std", 21)
        val screen = open(devices[0], config)
        // The first page holds twenty rows, so the 21st device needs a load-more.
        assertEquals(20, rows(screen).size)
        adapter(screen).loadMoreModule.loadMoreToLoading()
        idleUntil { rows(screen).size == 21 }
        assertEquals(21, rows(screen).size)
        screen.mBinding.tvAll.performClick()
        assertEquals("续费(21)", screen.mBinding.btnRenew.text.toString())
        assertEquals("共21台，已选21台", screen.mBinding.tvDeviceCount.text.toString())
    }

    @Test
    fun afterAKeywordScrollingToTheEndStillLoadsTheNextPage() {
        val (config, devices) = shop("Std", 21)
        val screen = open(devices[0], config)
        screen.mBinding.edSearch.setText("Std")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val list = screen.mBinding.renewList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Scrolling to the last item and laying out again triggers load-more at the end of the
        // list, which must still fetch the second page while the keyword is set.
        list.scrollToPosition(adapter(screen).itemCount - 1)
        list.layout(0, 0, 1080, 1920)
        idleUntil { rows(screen).size == 21 }
        assertEquals(21, rows(screen).size)
    }

    @Test
    fun filtersByGroupDaysLeftKeywordAndDeviceType() {
        val work = backend.addGroup(phone, "work")
        val (config, devices) = shop("Std", 2)
        // Only this device is in the work group and has 2 days left, so it alone passes both the
        // group chip and the 3-day chip.
        backend.addDevice(phone, "soon", "7", work, 2).configId = config.configId
        // A device on another good; it only appears once the type chip picks Lite.
        shop("Lite", 1)
        val screen = open(devices[0], config)
        idleUntil { rows(screen).size == 3 }
        val b = screen.mBinding
        fun reset() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS).also { b.tvResetFilter.performClick() } // taps closer than the throttle are dropped
        chip(b.llGroupOptions, "work").performClick()
        assertEquals(setOf("soon"), names(screen))
        reset()
        chip(b.llRemainingOptions, "3天").performClick()
        assertEquals(setOf("soon"), names(screen))
        reset()
        // Two keywords joined by a full-width comma match two devices.
        b.edSearch.setText("Std-1，soon")
        idleUntil { rows(screen).size == 2 }
        assertEquals(setOf("Std-1", "soon"), names(screen))
        reset()
        chip(b.llTypeOptions, "Lite").performClick()
        idleUntil { names(screen) == setOf("Lite-0") }
        assertEquals(setOf("Lite-0"), names(screen))
    }

    @Test
    fun payingByAlipayLeavesTheOrderUnpaidAndTheSheetReadyToPayAgain() {
        val (config, devices) = shop("Std", 1)
        val expiry = devices[0].signExpirationTime
        val screen = open(devices[0], config)
        tapRow(screen, 0)
        screen.mBinding.btnRenew.performClick()
        idleUntil { screen.supportFragmentManager.findFragmentByTag("RemainingDialog_renew")?.view != null }
        val sheet = (screen.supportFragmentManager.findFragmentByTag("RemainingDialog_renew") as RenewPayDialog).requireView()
        // The price arrives after a request; 3,000 cents is shown as ¥30.00, with no coupon.
        idleUntil { sheet.findViewById<TextView>(R.id.tv_payable).text == "¥30.00" }
        assertEquals("¥30.00", sheet.findViewById<TextView>(R.id.tv_payable).text.toString())
        assertEquals(screen.getString(R.string.no_coupon), sheet.findViewById<TextView>(R.id.tv_coupon).text.toString())

        sheet.findViewById<View>(R.id.ll_alipay).performClick()
        sheet.findViewById<View>(R.id.btn_confirm).performClick() // the agreement is not ticked: it is asked for first
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_confirm) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm).performClick()
        val id = devices[0].equipmentId.toString()
        // Lists the orders for this device: renewalOrders maps order keys to equipment ids, and
        // orders holds the fields of each order.
        fun orders() = backend.renewalOrders.filterValues { it == id }.keys.map { backend.orders.getValue(it) }
        idleUntil { orders().size == 1 }
        // the Alipay stand-in answers unpaid: the sheet goes back to its start state, so a later tap (one per 3 s) orders again
        idleUntil { ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); sheet.findViewById<View>(R.id.btn_confirm).performClick(); orders().size == 2 }
        // Field 4 holds the amount, 3,000 in both orders, and field 5 is 0 in both; the expiry
        // stays the same, so no renewal was applied.
        assertEquals(listOf(3_000L, 3_000L), orders().map { it[4] })
        assertEquals(listOf(0L, 0L), orders().map { it[5] })
        assertEquals(expiry, devices[0].signExpirationTime)
    }

    @Test
    fun oneDeviceByCodeRefusesAnUnknownCodeAndRenewsWithAKnownOne() {
        val (config, devices) = shop("Std", 1)
        val expiry = devices[0].signExpirationTime
        // A code valid for one device, adding 30 days.
        backend.addDeviceCode("RENEW-$phone", 1, 30)
        val screen = open(devices[0], config)
        tapRow(screen, 0)
        screen.mBinding.btnRenewByCode.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_code) != null }
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.et_code).setText("NO-SUCH-CODE")
        popup.findViewById<View>(R.id.tv_confirm).performClick()
        val fail = popup.findViewById<TextView>(R.id.tv_fail)
        idleUntil { fail.visibility == View.VISIBLE }
        // An unknown code keeps the popup open and shows the code followed by the server's
        // message.
        assertEquals("NO-SUCH-CODE: 激活码不存在", fail.text.toString())

        popup.findViewById<EditText>(R.id.et_code).setText("RENEW-$phone")
        popup.findViewById<View>(R.id.tv_confirm).performClick()
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // 30 days in milliseconds (2,592,000,000) added to the old expiry.
        assertEquals(expiry + 30 * 86_400_000L, devices[0].signExpirationTime)
    }

    @Test
    fun severalDevicesByCodeGoToTheBatchRenewTabWhereOneCodeRenewsThemAll() {
        val (config, devices) = shop("Std", 2)
        backend.addDeviceCode("PAIR-$phone", 2, 30)
        val expiries = devices.map { it.signExpirationTime }
        val screen = open(devices[0], config)
        // With both devices selected, the code button leaves this screen for UseCodeActivity
        // instead of opening the one-device popup.
        screen.mBinding.tvAll.performClick()
        screen.mBinding.btnRenewByCode.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(UseCodeActivity::class.java.name, next.component?.className)
        val codes = Robolectric.buildActivity(UseCodeActivity::class.java, next).setup().get()
        assertEquals(3, codes.mBinding.tabLayout.tabCount)
        assertEquals(2, codes.mBinding.tabLayout.currentTab)
        idleUntil { codes.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.active_now_multi) != null } }
        // The tab's fragment is found by its active_now_multi button and bound by hand to read its
        // views.
        val tab = FragmentMultiRenewBinding.bind(codes.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.active_now_multi) != null }.requireView())
        assertEquals("已选 2/2", tab.tvChooseNum.text.toString())
        tab.queryCodeMulti.setText("PAIR-$phone")
        tab.activeNowMulti.performClick()
        idleUntil { codes.isFinishing }
        assertTrue(codes.isFinishing)
        // One code renewed both devices, adding 30 days to each.
        assertEquals(expiries.map { it + 30 * 86_400_000L }, devices.map { it.signExpirationTime })
    }
}
