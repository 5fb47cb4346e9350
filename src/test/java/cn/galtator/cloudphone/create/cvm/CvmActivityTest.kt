/*
 * Exercises the cloud phone purchase page, CvmActivity, and the pay sheet its create button opens,
 * against the goods, orders, coupons, groups and balances of BackendStandIn. Helpers seed a good
 * keyed to the signed-in phone, open the page on it and wait for the sheet. The tests then tap
 * through counts, coupons, groups, payment methods and tabs. Each test must set phone through
 * signIn before calling good or openSheet, since both read it. A collecting uncaught-exception
 * handler is installed before each test and removed after it, and anything it collected fails the
 * test.
 */
package cn.galtator.cloudphone.create.cvm

import android.app.Dialog
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.britenia.baseview.MessageAlertDialog
import com.britenia.baseview.SingleLineInputDialog
import com.galtator.R
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.chad.library.adapter.base.BaseQuickAdapter
import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.create.adapter.GoodTimeWrap
import cn.galtator.cloudphone.create.cvm.fragment.ComboFragment
import cn.galtator.cloudphone.create.cvm.fragment.CustomMadeFragment
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.home.HomeFragment
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.signIn
import com.galtator.bean.cvm.CloudVM
import com.google.gson.JsonPrimitive
import net.melvirel.android.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The purchase page as the Create tab opens it, against the shop of the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CvmActivityTest {
    /**
     * Seeded goods are keyed by the signed-in phone, so tests do not read each other's goods.
     */
    private val backend = BackendStandIn.shared()

    /**
     * This is lateinit because each test signs in on its own, some with a bean balance; reading it
     * before signIn throws UninitializedPropertyAccessException.
     */
    private lateinit var phone: String

    /** What the app's threads leave uncaught: on a phone each one ends the app. */
    private val crashes = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
    /**
     * Holds the handler that was in place before the test, so noCrash can put it back.
     */
    private var crashHandler: Thread.UncaughtExceptionHandler? = null

    @Before
    fun catchCrashes() {
        // Saves the current default handler first, then sends every uncaught throwable into
        // crashes; the list is synchronized because app threads may add to it concurrently.
        crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
    }

    @After
    fun noCrash() {
        // The handler is restored before the assertion, so a failing check does not leave the
        // collector installed for later tests.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        assertEquals(emptyList<Throwable>(), crashes.toList())
    }

    /**
     * extras runs on the intent before the activity is built, so callers add their keys inside the
     * lambda; setup() takes the activity through create, start and resume.
     */
    private fun open(extras: Intent.() -> Unit = {}): CvmActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CvmActivity::class.java).apply(extras)
        return Robolectric.buildActivity(CvmActivity::class.java, intent).setup().get()
    }

    /** A good of its own with one config of 5 devices selling [seconds] for [price]; returns the good and the config. */
    private fun good(seconds: Int, price: Int): Pair<Int, BackendStandIn.GoodConfig> {
        // A phone ending in "042" gets good 742, so each signed-in phone has its own good id in
        // the shared shop; prices are in hundredths, and 3_000 shows as ¥30.00.
        val good = 700 + phone.takeLast(3).toInt()
        backend.addGood(good, "Good")
        val config = backend.addGoodConfig(good, "Basic", 5)
        backend.addGoodTime(config, seconds, price)
        return good to config
    }

    /** Opens the good's tab (timed when [hourly]), taps create and returns the pay sheet once it shows its limit. */
    private fun openSheet(good: Int, hourly: Boolean = false): Dialog {
        val activity = open {
            putExtra(CvmActivity.KEY_CLOUD_GOOD_MONTH_ID, good)
            if (hourly) putExtra(CvmActivity.KEY_CLOUD_GOOD_CHARGE_TYPE, 2)
        }
        val b = activity.supportFragmentManager.fragments.filterIsInstance<ComboFragment>().single().mBinding
        idleUntil { b.rvGoodTime.adapter?.itemCount == 1 && b.tvCreateNow.isEnabled }
        b.tvCreateNow.performClick()
        // The sheet is returned only once its limit text is filled, so callers read a sheet whose
        // first requests have answered.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_max_count)?.text?.isNotEmpty() == true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Reads the text of a TextView in the dialog by id; an unknown id makes .text throw a
     * NullPointerException.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The agreement box is ticked first; without it the confirm tap brings up the agreement dialog
     * instead of placing an order, as the first test shows.
     */
    private fun Dialog.agreeAndPay() {
        findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        findViewById<View>(R.id.btn_confirm).performClick()
    }

    /**
     * Toasts made from text are read through ShadowToast. A toast with its own view is read from
     * that view when it is a TextView, or from the first TextView child of its ViewGroup. The
     * result is null when no toast has been shown.
     */
    private fun lastToast(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast() ?: (t.view as? TextView ?: (t.view as? ViewGroup)?.let { g ->
            (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()
        })?.text?.toString()
    }

    @Test
    fun paySheetKeepsTheLimitFetchesTheLivePriceTakesACouponAndAsksForTheAgreement() {
        phone = signIn(backend)
        // The system config value 2 becomes the sheet's per-purchase limit text asserted below.
        backend.setSystemConfig("buy_cloud_goods_times", "2")
        // A coupon worth 500 that later shows as -￥5.00 on the sheet.
        backend.addCoupon(phone, "立减5元", 1, 500)
        val (good, config) = good(30 * 86_400, 3_000)
        val sheet = openSheet(good)
        // the limit, the coupons and the price answer in any order; the best coupon comes preselected, the limit's reset may clear it
        val noCoupon = RuntimeEnvironment.getApplication().getString(R.string.no_coupon)
        idleUntil { sheet.text(R.id.tv_max_count) == "单次最多购买2台" && sheet.text(R.id.tv_coupon) != noCoupon && sheet.text(R.id.tv_payable) in setOf("¥25.00", "¥30.00") }
        var seen = -1 // and until the requests those answers started have been answered too
        // seen starts at -1, so the first check never matches. The wait ends only when the number
        // of received requests is the same on two checks 300 ms apart, so late answers cannot
        // change the sheet during the assertions.
        idleUntil { backend.received().size.let { n -> (n == seen).also { seen = n; Thread.sleep(300) } } }
        assertEquals("单次最多购买2台", sheet.text(R.id.tv_max_count))

        // The count of 2 below gives ¥50.00 only if the sheet fetches the price again; the old
        // price of 3_000 would give ¥60.00.
        config.prices[30 * 86_400] = 2_500 // the price changes on the server while the sheet is open
        val count = sheet.findViewById<ViewGroup>(R.id.number_editor).getChildAt(1) as EditText
        count.setText("2")
        idleUntil { sheet.text(R.id.tv_payable) == "¥50.00" }

        sheet.findViewById<View>(R.id.ll_coupon).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_confirm) != null }
        val coupons = ShadowDialog.getLatestDialog()
        val list = coupons.findViewById<RecyclerView>(R.id.rv_coupon).adapter as BaseQuickAdapter<*, *>
        // Picks the first coupon through the adapter's click listener, as a row tap would, before
        // confirming the coupon dialog.
        list.getOnItemClickListener()!!.onItemClick(list, coupons.findViewById(R.id.rv_coupon), 0)
        coupons.findViewById<View>(R.id.tv_confirm).performClick()
        // 2 × 2_500 − 500 = 4_500, shown as ¥45.00.
        idleUntil { sheet.text(R.id.tv_payable) == "¥45.00" }
        assertEquals("-￥5.00", sheet.text(R.id.tv_coupon))

        count.setText("3") // over the limit: a toast, and the count goes back to the limit
        // Checked straight after setText with no wait, so the limit toast and the reset of the
        // count must happen synchronously.
        assertEquals("单次最多购买2台", lastToast())
        assertEquals("2", count.text.toString())

        sheet.findViewById<View>(R.id.btn_confirm).performClick() // agreement not ticked
        val agreement = RuntimeEnvironment.getApplication().getString(R.string.agreement_confirm_content)
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text?.toString() == agreement }
        assertEquals(agreement, ShadowDialog.getLatestDialog().text(R.id.tv_content))
        // Orders map an id to a list whose index 0 holds the user id; none exists for this user
        // until the agreement is accepted.
        assertTrue(backend.orders.values.none { it[0] == backend.user(phone).userId })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm).performClick() // agreed: the order goes out, for the limit
        idleUntil { backend.orders.values.any { it[0] == backend.user(phone).userId } }
        // Index 3 holds the ordered count: 2, the limit, not the 3 typed earlier.
        assertEquals(2L, backend.orders.values.single { it[0] == backend.user(phone).userId }[3])
    }

    @Test
    fun paySheetGroupRowTakesAGroupMadeOnTheSelectPage() {
        phone = signIn(backend)
        val sheet = openSheet(good(30 * 86_400, 3_000).first)
        idleUntil { sheet.text(R.id.tv_group) == "默认分组" }
        sheet.findViewById<View>(R.id.ll_group).performClick()
        // The group row starts PurchaseGroupSelectActivity; the start is only recorded on the
        // application's shadow, so the page is built here from that intent.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = Robolectric.buildActivity(PurchaseGroupSelectActivity::class.java, started).setup().get()
        // right_text opens the single-line input dialog that names a new group.
        page.findViewById<View>(R.id.right_text).performClick()
        val input = ShadowDialog.getLatestDialog() as SingleLineInputDialog
        input.editText.setText("games")
        input.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        val rv = page.findViewById<RecyclerView>(R.id.rv_group)
        idleUntil { rv.adapter?.itemCount == 2 }
        // Exact specs of 1080 by 1920 give the list a real size, so both rows are bound before
        // findViewHolderForAdapterPosition.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        // Row 1 is the new group, listed after the default one.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        page.findViewById<View>(R.id.btn_confirm).performClick()

        assertTrue(page.isFinishing)
        assertEquals("games", sheet.text(R.id.tv_group))
        // The backend now holds both groups, so the page created "games" on the server and not
        // only on the sheet.
        assertEquals(listOf("默认分组", "games"), backend.groups(phone).map { it.name })
    }

    /** The result WeChat hands back to its entry screen after a payment: [errCode] 0 paid. */
    private fun weChatPayResult(errCode: Int) = Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java)
        .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode)

    /**
     * The activity below is set up with this intent the way WeChat would launch it after a
     * payment.
     */
    @Test
    fun monthlyPurchaseStaysUnpaidUntilPaidThenItsDeviceIsMadeAndShownOnHome() {
        phone = signIn(backend)
        val sheet = openSheet(good(30 * 86_400, 3_000).first)
        sheet.findViewById<View>(R.id.ll_weixin).performClick()
        sheet.agreeAndPay()
        idleUntil { lastToast() == "请先安装微信" }
        assertEquals("请先安装微信", lastToast()) // the WeChat stand-in is not there to pay
        // single requires exactly one order for this user and throws on none or two.
        val orderId = backend.orders.entries.single { it.value[0] == backend.user(phone).userId }.key
        // Indices 3 to 5 hold count 1, price 3_000 and 0, which stays 0 while the order is unpaid;
        // no device exists yet.
        assertEquals(listOf(1L, 3_000L, 0L), backend.orders[orderId]!!.slice(3..5))
        assertTrue(backend.devices(phone).isEmpty())

        // The order is marked paid on the backend first; the entry activity with errCode 0 then
        // tells the app to finish the purchase.
        backend.payOrder(orderId) // the payment service tells the backend the order is paid
        Robolectric.buildActivity(WXPayEntryActivity::class.java, weChatPayResult(0)).setup()
        idleUntil { backend.devices(phone).isNotEmpty() }
        assertEquals(1, backend.devices(phone).size)
        // The device appears only after both steps, and the toast reports one created phone.
        idleUntil { lastToast() == "已为您创建1台云手机" }
        assertEquals("已为您创建1台云手机", lastToast())

        // A fresh MainActivity loads the devices from the backend; its HomeFragment data must hold
        // the new device as its only CloudVM.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get() // the home the sheet goes back to
        idleUntil { main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()?.mAdapterData?.any { it is CloudVM } == true }
        val shown = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first().mAdapterData.filterIsInstance<CloudVM>()
        assertEquals(listOf(backend.devices(phone).single().padCode), shown.map { it.padCode })
    }

    @Test
    fun monthlyAlipayOrderLeftUnpaidShowsTheUnpaidPrompt() {
        phone = signIn(backend)
        // The WeChat row is not tapped here, so the sheet's default payment method is used. No
        // payment completes, so index 5 stays 0 and the unpaid toast appears.
        openSheet(good(30 * 86_400, 3_000).first).agreeAndPay()
        idleUntil { lastToast() == "支付未完成" }
        assertEquals("支付未完成", lastToast())
        assertEquals(0L, backend.orders.values.single { it[0] == backend.user(phone).userId }[5])
        assertTrue(backend.devices(phone).isEmpty())
    }

    @Test
    fun hourlyPurchaseIsPaidFromTheBeanBalance() {
        // 25 beans and an hourly price of 10 leave 15 after one device is made.
        phone = signIn(backend, beans = 25)
        openSheet(good(3_600, 10).first, hourly = true).agreeAndPay()
        idleUntil { backend.devices(phone).isNotEmpty() }
        assertEquals(1, backend.devices(phone).size)
        assertEquals(15L, backend.user(phone).accountBalance)
    }

    @Test
    fun hourlyPurchaseWithTooFewBeansIsRefused() {
        // 5 beans cannot cover the price of 10, so a MessageAlertDialog appears, no device is made
        // and the balance stays at 5.
        phone = signIn(backend, beans = 5)
        openSheet(good(3_600, 10).first, hourly = true).agreeAndPay()
        idleUntil { ShadowDialog.getLatestDialog() is MessageAlertDialog }
        assertTrue(ShadowDialog.getLatestDialog() is MessageAlertDialog)
        assertTrue(backend.devices(phone).isEmpty())
        assertEquals(5L, backend.user(phone).accountBalance)
    }

    @Test
    fun customTabScansTheGamesFindsTheirGoodsSearchesAndIsRemembered() {
        phone = signIn(backend)
        // Custom goods use 600 plus the phone's last three digits, keeping them apart from the
        // 700-range goods made by good().
        val good = 600 + phone.takeLast(3).toInt()
        backend.addGood(good, "Custom")
        // Two configs, each with one 30-day duration and tied to one game package; only alpha is
        // installed on the phone below.
        backend.addCustomGame(backend.addGoodConfig(good, "Alpha专属", 5).also { backend.addGoodTime(it, 30 * 86_400, 2_000) }, "com.game.alpha")
        backend.addCustomGame(backend.addGoodConfig(good, "Beta专属", 5).also { backend.addGoodTime(it, 30 * 86_400, 2_000) }, "com.game.beta")
        // Installing "com.game.alpha" in the shadow package manager gives the scan exactly one
        // local game to find.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            android.content.pm.PackageInfo().apply {
                packageName = "com.game.alpha"
                applicationInfo = android.content.pm.ApplicationInfo().also { it.packageName = packageName; it.name = "Alpha" }
            })

        val activity = open()
        val tabs = activity.findViewById<ViewGroup>(R.id.segment_layout)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is CustomMadeFragment } }
        val b = activity.supportFragmentManager.fragments.filterIsInstance<CustomMadeFragment>().single().mBinding
        assertTrue(b.tvScan.isShown)
        b.tvScan.performClick() // no all-apps permission: the user starts the scan
        idleUntil { (b.rvLocalGame.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        // The scan reports the found package to the backend; the other list is expected to hold
        // one entry.
        assertTrue("com.game.alpha" in backend.user(phone).reportedPackages)
        assertEquals(1, (b.rvMoreGame.adapter as BaseQuickAdapter<*, *>).data.size)

        b.edSearch.setText("beta")
        // With "beta" searched, the local list is empty and the other list keeps one entry.
        b.buyImmediate.performClick()
        assertEquals(0, (b.rvLocalGame.adapter as BaseQuickAdapter<*, *>).data.size)
        assertEquals(1, (b.rvMoreGame.adapter as BaseQuickAdapter<*, *>).data.size)

        // A newly opened page starts on pager item 1, the custom tab, so the last tab used is
        // remembered.
        assertEquals(1, open().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
    }

    @Test
    fun backShowsTheRetentionPopupWhenTheConfigAsksForIt() {
        phone = signIn(backend)
        backend.setRetainPopup("再看看吧", "残忍离开", "再想想")
        backend.setCommonConfig("userBuyPageBackFlag", JsonPrimitive(1))
        // The wait lets the changed flag reach VmosHelper.commonConfig before the page is opened.
        idleUntil { VmosHelper.commonConfig?.userBuyPageBackFlag == 1 }
        val activity = open { putExtra(CvmActivity.KEY_CLOUD_GOOD_MONTH_ID, 0) }
        val model = androidx.lifecycle.ViewModelProvider(activity)[NewCvmModel::class.java]
        // Back is pressed only once the activity's NewCvmModel holds the popup's texts.
        idleUntil { model.retainInfo != null }
        // With the flag set and the texts loaded, back shows the popup instead of finishing; its
        // cancel button then finishes the page.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        val popup = ShadowDialog.getLatestDialog()
        assertEquals("再看看吧", popup.findViewById<TextView>(R.id.tv_content)?.text?.toString())
        popup.findViewById<View>(R.id.dialog_cancel).performClick()
        assertTrue(activity.isFinishing)
    }

    /** The page as the 购买 tab starts it: no good named; the standard tab was the last one used. */
    private fun openFromBuyTab(): CvmActivity {
        // Resetting the remembered tab to 0 keeps a tab remembered by an earlier test, such as the
        // custom one, from opening this page elsewhere.
        KVPool.lastCreateTabIndex = 0
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        CvmActivity.start(from)
        // CvmActivity.start only records its intent on the plain activity's shadow; that intent,
        // with no good id, builds the page.
        return Robolectric.buildActivity(CvmActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun CvmActivity.combo() = supportFragmentManager.fragments.filterIsInstance<ComboFragment>().single().mBinding

    @Test
    fun buyTabOpensOnTheFirstGoodWithItsConfigs() {
        phone = signIn(backend)
        good(30 * 86_400, 3_000)
        val b = openFromBuyTab().combo()
        // The configs and the enabled button are awaited together because both depend on the first
        // good loading.
        idleUntil { b.rvGoodConfig.adapter!!.itemCount > 0 && b.tvCreateNow.isEnabled }
        assertTrue(b.rvGoodConfig.adapter!!.itemCount > 0)
        assertTrue(b.tvCreateNow.isShown && b.tvCreateNow.isEnabled)
        assertEquals("立即创建", b.tvCreateNow.text.toString())
    }

    @Test
    fun aNinetyDayCardIsPickedAndTheSheetShowsItsTitleCountAndPrice() {
        phone = signIn(backend)
        val (good, config) = good(30 * 86_400, 3_000)
        // Adds a second, 90-day duration at 8_000 to the same config.
        backend.addGoodTime(config, 90 * 86_400, 8_000)
        val b = open { putExtra(CvmActivity.KEY_CLOUD_GOOD_MONTH_ID, good) }.combo()
        idleUntil { b.rvGoodTime.adapter?.itemCount == 2 && b.tvCreateNow.isEnabled }
        // An AT_MOST height lets the list take its content height; the layout then uses
        // measuredHeight, so both cards are bound.
        b.rvGoodTime.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        b.rvGoodTime.layout(0, 0, 1080, b.rvGoodTime.measuredHeight)
        val card = b.rvGoodTime.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("90天", card.findViewById<TextView>(R.id.tv_title).text.toString())
        card.performClick()
        b.tvCreateNow.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_vm_count)?.text?.isNotEmpty() == true }
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet title joins the card's "90天" with the good name "Good" and the config name
        // "Basic".
        assertEquals("90天 - GoodBasic", sheet.text(R.id.tv_good_name))
        assertEquals("1台云机", sheet.text(R.id.tv_vm_count))
        // 8_000 for one device shows as ¥80.00.
        idleUntil { sheet.text(R.id.tv_payable) == "¥80.00" }
        assertEquals("¥80.00", sheet.text(R.id.tv_payable))
    }

    @Test
    fun hourlyTabOpensByTappingItsLabel() {
        phone = signIn(backend)
        good(3_600, 10)
        val activity = openFromBuyTab()
        val label = activity.findViewById<TextView>(R.id.tv_timed)
        assertEquals("计时", label.text.toString())
        // The label's centre in window coordinates. A down and an up 50 ms apart go through the
        // decor view, so the touch travels the view tree to the label as a finger's would, rather
        // than through performClick.
        val at = IntArray(2).also { label.getLocationInWindow(it) } // a finger on the label
        for ((time, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, time, action, at[0] + label.width / 2f, at[1] + label.height / 2f, 0))
        }
        val b = activity.combo()
        // Every loaded duration must be Hourly, which shows that the list has switched to the
        // timed tab.
        idleUntil { (b.rvGoodTime.adapter as BaseQuickAdapter<*, *>).data.run { isNotEmpty() && all { it is GoodTimeWrap.Hourly } } }
        assertTrue((b.rvGoodTime.adapter as BaseQuickAdapter<*, *>).data.all { it is GoodTimeWrap.Hourly })
    }

    @Test
    fun standardTabShowsGoodsConfigsAndMonthlyDurations() {
        phone = signIn(backend)
        // Good 501 has two configs: Basic with 10 and Pro with 0. Basic has two monthly durations
        // plus one of 3_600 seconds.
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
        // Index 1 is Pro, added with 0; selecting it leaves its one duration listed and disables
        // creating.
        configs.getOnItemClickListener()!!.onItemClick(configs, b.rvGoodConfig, 1)
        idleUntil { b.rvGoodTime.adapter?.itemCount == 1 }
        assertFalse(b.tvCreateNow.isEnabled)
    }
}
