/*
 * Exercises the home tab's tiles, pickers, buttons, banner and header one at a time on top of
 * HomeSession. Each test seeds the shared backend and opens MainActivity, then lays the device
 * list out by hand with tile so that view holders exist. It taps a view, settles the looper and
 * network, and checks the started activity, the latest dialog, a saved preference or what the
 * backend recorded. Screenshot loading is awaited with until, which polls settle for up to 30
 * seconds. tearDown clears the shared banner list before closing, because the backend object is
 * shared across tests.
 */
package cn.galtator.cloudphone.home

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.mine.AboutUsActivity
import cn.galtator.cloudphone.mine.MyBeansActivity
import cn.galtator.cloudphone.webview.WebViewActivity
import com.britenia.baseview.MessageAlertDialog
import com.galtator.R
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home tab's tiles, pickers, buttons and header, signed in with devices on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val s = HomeSession()

    @After
    fun tearDown() {
        s.backend.banners.clear()
        s.close()
    }

    /** Lays the device list out on a phone-sized screen and returns its tile at [position]. */
    private fun tile(home: HomeFragment, position: Int = 0): View {
        val rv = home.getMBinding().rvHome
        // Without an explicit measure and layout the test window places no children, so no view
        // holder exists; the !! below turns that into a failure at this point.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The test window leaves the list no height (its refresh layout gets none), so a later layout pass would show no tile: the list gets a phone's. */
    private fun tall(home: HomeFragment) {
        // A fixed 1600 px height keeps later layout passes from shrinking the list back to
        // nothing.
        home.getMBinding().rvHome.layoutParams.height = 1600
        home.getMBinding().rvHome.requestLayout()
        s.settle(3)
    }

    /** Settles step by step until [done] holds (30 s at most). */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // Each pass runs one settle round, so the wait can overrun the deadline by one round; on
        // timeout it returns quietly and the assertions that follow fail instead.
        while (!done() && System.currentTimeMillis() < end) s.settle(1)
    }

    /**
     * Pops the next started intent, so successive calls return different intents, or null once
     * none are left.
     */
    private fun startedActivity() = shadowOf(s.main).nextStartedActivity?.component?.className

    @Test
    fun aTileShowsTheScreenshotTheServerTookThroughGlide() {
        val device = s.backend.addDevice(s.phone, "tencent", "6", 0, 30)
        val home = s.open()
        tall(home)
        // runCatching swallows the null holder while the list has no tile yet, so polling can go
        // on.
        val shot = { runCatching { tile(home).findViewById<ImageView>(R.id.iv_item_home_cvm_screenshot)?.drawable }.getOrNull() }
        until { shot() is BitmapDrawable && s.shown().first().screenshotLink != null }
        val url = s.shown().first().screenshotLink!!
        assertTrue(s.backend.lastRequest("/padManage/padScreenshots") != null)
        assertTrue(s.backend.lastRequest("/userEquipment/v2/screenshot/${device.equipmentId}") != null)
        // The link must be served by the backend under screenshots/ and begin with the pad code
        // and a dash; the next check confirms that the image request reached it.
        assertTrue(url.startsWith("${s.backend.baseUrl()}screenshots/${device.padCode}-"))
        assertTrue(s.backend.received().any { url.endsWith(it.path) })
        assertTrue(shot() is BitmapDrawable)
    }

    @Test
    fun baiduTilesTakeTheSignedUrlOfTheBatchThenOfTheRefresh() {
        val device = s.backend.addDevice(s.phone, "baidu", "1", 0, 30)
        // Copies the list of URLs the backend issued for this device while holding its lock, so
        // later checks read a fixed snapshot.
        val urls = { synchronized(s.backend) { s.backend.screenshotUrls[device.equipmentId].orEmpty().toList() } }
        val home = s.open()
        tall(home)
        val shown = { runCatching { tile(home) }; s.shown().first().screenshotLink }
        until { s.backend.lastRequest("/userEquipment/screenshots/batch") != null && shown() != null }
        assertTrue(s.shown().first().screenshotLink in urls())
        // Waits for a refresh call that issued a newer URL and for the tile to hold that newest
        // one, so the refresh replaces the URL from the batch.
        until { s.backend.lastRequest("/userEquipment/screenshots/refresh") != null && urls().size > 1 && shown() == urls().last() }
        assertEquals(urls().last(), s.shown().first().screenshotLink)
        assertTrue(urls().size > 1)
    }

    @Test
    fun pickingAGroupShowsItsDevicesAndIsRemembered() {
        val work = s.backend.addGroup(s.phone, "work")
        s.backend.addDevice(s.phone, "home phone", "1", 0, 30)
        s.backend.addDevice(s.phone, "work phone", "1", work, 30)
        val home = s.open()
        home.getMBinding().tvHomeGroupTitle.performClick()
        s.settle(3)
        val groups = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_group)
        // The dialog's list also needs a manual layout before its rows exist as children; AT_MOST
        // lets it take only the height its rows need.
        groups.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST))
        groups.layout(0, 0, 800, 1200)
        (0 until groups.childCount).map { groups.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_group_name).text == "work" }.performClick()
        s.settle()
        assertEquals(listOf("work phone"), s.shown().map { it.padName })
        // The choice is stored under GROUP_ID; closing and reopening then checks that both the
        // title and the filtered list come back from it.
        assertEquals(work.toInt(), VMOSMMKV.config().getInt("GROUP_ID", 0))
        s.close()
        val again = s.open()
        assertEquals("work", again.getMBinding().tvHomeGroupTitle.text.toString())
        assertEquals(listOf("work phone"), s.shown().map { it.padName })
    }

    @Test
    fun theViewingMenuSetsTheGridToSixteen() {
        s.backend.addDevice(s.phone, "a", "1", 0, 30)
        val home = s.open()
        home.getMBinding().ivHomeViewing.performClick()
        s.settle(3)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_sixteen).performClick()
        s.settle(3)
        // The sixteen option gives a grid of 4 columns (4 x 4 = 16 tiles), and a reopened tab must
        // read the same span back.
        assertEquals(4, (home.getMBinding().rvHome.layoutManager as GridLayoutManager).spanCount)
        s.close()
        assertEquals(4, (s.open().getMBinding().rvHome.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun bootingFromTheTileOffersTheNewerImageFirst() {
        s.backend.addDevice(s.phone, "old image", "1", 0, 30).equipmentStatus = 2
        // The backend is shared, so the finally block removes the latest image again even when the
        // assertion fails.
        s.backend.setLatestImage("img-${s.phone}", "Android 13")
        try {
            val home = s.open()
            tile(home).findViewById<View>(R.id.tv_item_home_cvm_boot).performClick()
            s.settle()
            val dialog = ShadowDialog.getLatestDialog() as MessageAlertDialog
            // With equipmentStatus 2 and a newer image on record, the boot tap shows the
            // image-update prompt instead of booting.
            assertEquals(home.getString(R.string.image_update_message), dialog.findViewById<TextView>(R.id.dialog_message)!!.text.toString())
        } finally {
            s.backend.setLatestImage(null, null)
        }
    }

    @Test
    fun theRetryButtonOfAFailedRebootRebootsTheDevice() {
        val device = s.backend.addDevice(s.phone, "stuck", "6", 0, 30)
        // Status 104 is a state in which the tile shows its error buttons, as the visibility check
        // asserts.
        device.cvmStatus = 104
        val home = s.open()
        val retry = tile(home).findViewById<View>(R.id.tv_item_home_cvm_error_retry)
        assertEquals(View.VISIBLE, retry.visibility)
        retry.performClick()
        s.settle()
        assertEquals(1, device.reboots)
    }

    @Test
    fun theNewDeviceButtonMovesTheDeviceAfterTheConfirm() {
        val device = s.backend.addDevice(s.phone, "broken", "1", 0, 30)
        device.cvmStatus = 104
        val home = s.open()
        tile(home).findViewById<View>(R.id.tv_item_home_cvm_error_new_device).performClick()
        s.settle(3)
        (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        s.settle()
        assertEquals(1, device.replacements)
        // After the confirm, the reloaded list shows the same device with cvmStatus 100.
        assertEquals(100, s.shown().first().cvmStatus)
    }

    @Test
    fun theRenewButtonOpensTheRenewScreen() {
        s.backend.addDevice(s.phone, "monthly", "1", 0, 30)
        val home = s.open()
        tile(home).findViewById<View>(R.id.tv_renew).performClick()
        assertEquals(RenewDeviceActivity::class.java.name, startedActivity())
    }

    @Test
    fun theAddTileOpensThePurchaseScreen() {
        val home = s.open()
        // With no devices the only tile is the add tile, so position 0 is that tile.
        tile(home).performClick()
        assertEquals(CvmActivity::class.java.name, startedActivity())
    }

    @Test
    fun batchModeCountsTheSelectedDevices() {
        s.backend.addDevice(s.phone, "a", "1", 0, 30)
        s.backend.addDevice(s.phone, "b", "1", 0, 30)
        val home = s.open()
        val b = home.getMBinding()
        // Ten settle rounds follow each tap; in batch mode a screenshot tap selects the device,
        // and the count text reflects it.
        b.clBatchOperate.performClick(); s.settle(10)
        tile(home).findViewById<View>(R.id.iv_item_home_cvm_screenshot).performClick(); s.settle(10)
        assertEquals("已选1台", b.tvSelectVmCount.text.toString())
        // Select-all takes in both devices and changes the button's own label, as the two text
        // checks show.
        b.btnBatchAll.performClick(); s.settle(10)
        assertEquals("已选2台", b.tvSelectVmCount.text.toString())
        assertEquals("取消全选", b.btnBatchAll.text.toString())
    }

    /** Opens the home tab with one banner of [target] and taps it; returns what it started. */
    private fun tapBanner(target: JsonObject): android.content.Intent? {
        // Adds to the shared banner list, which tearDown clears.
        s.backend.banners += target
        val banner = s.open().getMBinding().banner
        assertEquals(View.VISIBLE, banner.visibility)
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        banner.layout(0, 0, 1080, 400)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and the holder at
        // currentItem is the page on screen.
        val pager = banner.viewPager2 as ViewPager2
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.performClick()
        return shadowOf(s.main).nextStartedActivity
    }

    @Test
    fun aWebBannerOpensItsPage() {
        val started = tapBanner(JsonObject().apply {
            addProperty("targetPage", "2")
            addProperty("targetUrl", "https://example.org/sale")
        })
        assertEquals(WebViewActivity::class.java.name, started?.component?.className)
        // The URL travels as an intent extra; the check only looks for it in the bundle's text.
        assertTrue(started!!.extras.toString().contains("https://example.org/sale"))
    }

    @Test
    fun anInAppBannerOpensItsScreen() {
        val started = tapBanner(JsonObject().apply {
            addProperty("targetPage", "3")
            // targetPage 3 with selectPage 1 leads to MyBeansActivity, according to the assertion.
            addProperty("selectPage", 1)
        })
        assertEquals(MyBeansActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun theQualificationRulesLinkOpensAboutUs() {
        s.open().getMBinding().tvQualificationRules.performClick()
        assertEquals(AboutUsActivity::class.java.name, startedActivity())
    }

    @Test
    fun inBatchModeTheTabsSplitMonthlyFromTimedAndTimingAsksANonMemberToUpgrade() {
        s.backend.addDevice(s.phone, "monthly", "1", 0, 30)
        // Setting signExpirationTime to 0 makes this the timed device; batch mode first lists only
        // the monthly tab's devices.
        s.backend.addDevice(s.phone, "timed", "1", 0, 30).signExpirationTime = 0
        val home = s.open()
        val b = home.getMBinding()
        b.clBatchOperate.performClick(); s.settle(10)
        assertEquals(View.VISIBLE, b.tabLayout.visibility)
        assertEquals(listOf("monthly"), s.shown().map { it.padName })
        // Tab 1 is the timed tab; for a user who is not a member, tapping it shows the upgrade
        // prompt instead of switching.
        b.tabLayout.getTabAt(1)!!.view.performClick()
        s.settle(3)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is MessageAlertDialog && dialog.isShowing)
        assertEquals(home.getString(R.string.upgrade_vip_for_timing_cvm), dialog.findViewById<TextView>(R.id.dialog_message)!!.text.toString())
    }

    @Test
    fun aMemberTappingTimingGetsTheTimingService() {
        // Membership is set on the backend before open, so the tab sees a member.
        s.backend.user(s.phone).vip = true
        s.backend.addDevice(s.phone, "monthly", "1", 0, 30)
        s.backend.addDevice(s.phone, "timed", "1", 0, 30).signExpirationTime = 0
        val home = s.open()
        home.getMBinding().clBatchOperate.performClick(); s.settle(10)
        home.getMBinding().tabLayout.getTabAt(1)!!.view.performClick()
        s.settle(3)
        // A member gets the timer dialog, which is looked up by its tag in the fragment's child
        // manager.
        assertTrue(home.childFragmentManager.findFragmentByTag(TimerServiceDialog.TAG) is TimerServiceDialog)
    }
}
