/*
 * Robolectric tests that start MainActivity as a signed-in user whose requests go to an in-process
 * backend. They tap tabs, dialogs and event-bus messages, then check both the screen and what the
 * backend received or stored. Each test instance takes its own phone number from a shared counter,
 * so users never clash on the backend. setUp registers that user, sets a latest version that is
 * not newer and marks the push id as sent, and tearDown clears the popups. Asynchronous work is
 * awaited with waitFor, which runs the main looper and polls a condition.
 */
package cn.galtator.cloudphone

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.dialog.ActivityDialog
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.mine.SettingsActivity
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import cn.galtator.cloudphone.helper.RomDownloadManager
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.update.UpdateDialog
import cn.galtator.cloudphone.webview.WebViewActivity
import cn.galtator.cloudphone.widget.DownloadProgressButton
import com.google.gson.JsonPrimitive
import com.liulishuo.filedownloader.services.FileDownloadService
import kotlinx.coroutines.runBlocking
import cn.jpush.android.api.JPushInterface
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.flyco.tablayout.CommonTabLayout
import com.galtator.R
import com.galtator.user.UserManager
import com.galtator.utils.FileSizeUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** The main screen a logged-in user lands on, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * One backend is shared by all tests, which is why each test needs a unique phone and a popup
     * cleanup afterwards.
     */
    private val backend = BackendStandIn.shared()
    /**
     * JUnit makes a new instance per test, so each instance takes the next counter value. The
     * first value is 501, which gives "13610000501".
     */
    private val phone = "136" + (10_000_000 + counter.incrementAndGet())
    /**
     * The activity is only built here, and start runs its lifecycle, so the user is set before the
     * activity is created.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java)

    @Before
    fun setUp() {
        backend.addUser(phone, null)
        // Version 0, not forced and with no URL, keeps the update dialog out of tests that don't
        // set a newer version themselves.
        backend.setLatestVersion(0, null, false, null, null)
        // Marks the push registration id as already sent, and pushRegistrationIsSentOnce clears
        // the flag to test the sending.
        KVPool.isUpdatedJPushRid = true
        // Forgets dialogs from earlier tests, so getLatestDialog sees only this test's dialogs.
        ShadowDialog.reset()
    }

    @After
    fun tearDown() = backend.clearPopups()

    private fun start(newUser: Boolean = false): MainActivity {
        // userType 1 marks a new user and 0 an existing one, and aNewUserReceivesTheGiftDevice
        // relies on the new-user value.
        backend.user(phone).userType = if (newUser) 1 else 0
        val user = backend.user(phone)
        // Signs in on the backend and stores the token as the current user before the activity
        // exists, so its first requests go out as this user.
        UserManager.setCurrentUserInfo(UserInfoResponse.DataBean(userId = user.userId.toString(), token = backend.signIn(phone), mobilePhone = phone, nickName = user.nickName))
        // setup runs create, start, postCreate, resume and visible.
        return main.setup().get()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // Up to 3000 rounds with a 10 ms sleep, so about 30 s plus looper time pass before the
        // test fails.
        repeat(3000) {
            // Idling runs the work posted to the main thread, such as replies handed back, and the
            // sleep gives background threads time.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    private fun tabs() = main.get().findViewById<CommonTabLayout>(R.id.tab_layout)
    /**
     * The layout's first child holds one view per tab, and clicking child i selects tab i as a
     * user tap would.
     */
    private fun tapTab(i: Int) = (tabs().getChildAt(0) as ViewGroup).getChildAt(i).performClick()

    @Test
    fun createTabOpensThePurchaseScreenAndTheBusHidesTheTabBar() {
        start()
        waitFor("the tabs") { tabs().tabCount == 3 }
        // Selecting Mine first lets the asserts below show that tapping Create left the shown page
        // alone.
        tapTab(MainActivity.MINE_VM_INDEX)
        tapTab(MainActivity.CREATE_VM_INDEX)
        assertEquals(CvmActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component?.className)
        // the bar lights the page still shown
        assertEquals(MainActivity.MINE_VM_INDEX, tabs().currentTab)
        assertEquals(MainActivity.MINE_VM_INDEX, main.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
        // false asks for the bar to hide, and waitFor covers delivery that may come later.
        GlobalEventBus.getInstance().getPublisher().post(EventMessage("toggle_home_bottom_tab_visibility").apply { putExtra("toggle_home_bottom_show_tab_extra", false) })
        waitFor("the tab bar to hide") { tabs().visibility == View.GONE }
    }

    @Test
    fun mineTabShowsTheUserAndOpensSettings() {
        start()
        waitFor("the tabs") { tabs().tabCount == 3 }
        tapTab(MainActivity.MINE_VM_INDEX)
        // The phone text appears once the Mine page has loaded the user.
        waitFor("the Mine tab") { main.get().findViewById<TextView>(R.id.tv_phone)?.text?.toString() == phone }
        assertEquals(backend.user(phone).nickName, main.get().findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("ID: ${backend.user(phone).userId}", main.get().findViewById<TextView>(R.id.tv_user_id).text.toString())
        main.get().findViewById<View>(R.id.cl_settings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component?.className)
    }

    @Test
    fun aForcedNewerVersionShowsTheUpdateDialogWithoutClose() {
        // 2048 bytes are served, so the dialog's size text can be compared with
        // FileSizeUtils.format(2048).
        val url = backend.serveFile("download/app-9.9.9.apk", ByteArray(2048) { it.toByte() })
        // A high version code, forced, with the served file and the notes "fixes".
        backend.setLatestVersion(99_999, "9.9.9", true, url, "fixes")
        start()
        waitFor("the update dialog") { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.new_version_name).text.contains("9.9.9"))
        assertEquals("fixes", dialog.findViewById<TextView>(R.id.update_content).text.toString())
        assertEquals(FileSizeUtils.format(2048L), dialog.findViewById<TextView>(R.id.version_size).text.toString())
        // A forced update keeps the close button hidden.
        assertFalse(dialog.findViewById<View>(R.id.update_close).isShown)
    }

    @Test
    fun aNewUserReceivesTheGiftDevice() {
        backend.setNewUserGift(7, "http://127.0.0.1/gift.png", "http://127.0.0.1/ball.png", 1)
        start(newUser = true)
        // The gift view may be in a dialog or in the activity's own layout, so both are searched.
        val gift: () -> View? = { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<View>(R.id.iv_new_user_gift) } ?: main.get().findViewById<View?>(R.id.iv_new_user_gift) }
        waitFor("the gift popup") { gift() != null }
        assertTrue(main.get().findViewById<View>(R.id.activity_float_ball).isShown)
        gift()!!.performClick()
        // Tapping the gift must make the backend create exactly one device for this user.
        waitFor("the gift device") { backend.devices(phone).size == 1 }
    }

    @Test
    fun anOnlyOncePopupShowsOnceAndKeepsItsTime() {
        // The popup id comes from the same counter, so ids stay unique across tests.
        val id = counter.incrementAndGet()
        backend.addPopup(id, 2, "http://127.0.0.1/p.png", null)
        start()
        waitFor("the promotion popup") { ShadowDialog.getLatestDialog() is ActivityDialog }
        // The show time is kept under "activity_popup_<id>", and a positive value shows it was
        // written.
        assertTrue(VMOSMMKV.default().getLong("activity_popup_$id", 0) > 0)
        // Ends the first activity and clears the dialog record, so only a dialog from the second
        // start could count.
        main.pause().stop().destroy()
        ShadowDialog.reset()
        // The popup requests are counted so far, because the second start's own request must be
        // seen before the check, or the check could pass only because its reply hadn't come.
        val asked = backend.received().count { it.path.endsWith("/vpopDialog/getUserVpopDialog") }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the second start's call") { backend.received().count { it.path.endsWith("/vpopDialog/getUserVpopDialog") } > asked }
        // One more idle lets that reply be handled before the test checks that no popup dialog
        // showed.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog() is ActivityDialog)
    }

    @Test
    fun pushRegistrationIsSentOnce() {
        // Marks the id as not sent, so the start has to send it.
        KVPool.isUpdatedJPushRid = false
        start()
        // The registration id the push library reports in this environment, which the backend must
        // receive.
        val rid = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication())
        waitFor("the registration id") { backend.user(phone).pushRid == rid }
        // The flag is set again once the id has been sent.
        assertTrue(KVPool.isUpdatedJPushRid)
    }

    @Test
    fun theStartReportsTheInstalledAppsThroughWorkManager() {
        // Adds an installed package, with sourceDir and publicSourceDir giving it an APK path.
        val notes = ApplicationInfo().apply { packageName = "com.example.notes"; sourceDir = "/data/app/com.example.notes/base.apk"; publicSourceDir = sourceDir }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = notes.packageName; applicationInfo = notes })
        start()
        // The test passes once the backend lists the package among the ones reported for this
        // user.
        waitFor("the report") { backend.user(phone).reportedPackages.contains("com.example.notes") }
    }

    @Test
    fun theAgencySwitchAddsAWebTab() {
        backend.setCommonConfig("sysAgentSwitch", JsonPrimitive(true))
        // Turns the agency switch on and gives the URL the new tab must open.
        backend.setCommonConfig("sysAgencyCenterH5", JsonPrimitive("http://127.0.0.1/agency"))
        try {
            runBlocking { VmosHelper.refreshCommonConfig() } // as the login screen leaves it
            start()
            waitFor("the four tabs") { tabs().tabCount == 4 }
            // In the four-tab layout index 2 is the agency tab, which opens the web screen instead
            // of a page.
            tapTab(2)
            val web = shadowOf(main.get()).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, web.component?.className)
            // The web screen must receive the configured URL as its extra.
            assertEquals("http://127.0.0.1/agency", web.getStringExtra(WebViewActivity.WEB_VIEW_URL))
        } finally {
            // Turns the switch off and refreshes again, so the shared config doesn't give later
            // tests a fourth tab.
            backend.setCommonConfig("sysAgentSwitch", JsonPrimitive(false))
            runBlocking { VmosHelper.refreshCommonConfig() }
        }
    }

    @Test
    fun turningTheAgencyTabOffWhileOnMineKeepsMine() {
        backend.setCommonConfig("sysAgentSwitch", JsonPrimitive(true))
        try {
            runBlocking { VmosHelper.refreshCommonConfig() } // as the login screen leaves it
            start()
            waitFor("the four tabs") { tabs().tabCount == 4 }
            tapTab(3) // Mine in the four-tab layout
            assertEquals(3, tabs().currentTab)
            // the start's own config refresh must land before the switch goes off, or its late reply turns it on again
            var seen = -1
            // Reads the request count every 300 ms until two reads match, meaning no new request
            // came in 300 ms.
            waitFor("the start's requests to end") { val now = backend.received().size; (now == seen).also { seen = now; Thread.sleep(300) } }
        } finally {
            backend.setCommonConfig("sysAgentSwitch", JsonPrimitive(false))
            runBlocking { VmosHelper.refreshCommonConfig() }
        }
        // what the agency web screen posts when it closes
        GlobalEventBus.getInstance().getPublisher().post(EventMessage("REFRESH_PROXY_STATE"))
        // With the switch off, the event must rebuild the bar with three tabs.
        waitFor("the three tabs") { tabs().tabCount == 3 }
        // Mine moves from index 3 to MINE_VM_INDEX, and its selection, title, icon and page must
        // all follow it.
        assertEquals(MainActivity.MINE_VM_INDEX, tabs().currentTab)
        assertEquals(main.get().getString(R.string.mine), tabs().getTitleView(MainActivity.MINE_VM_INDEX).text.toString())
        // createdFromResId shows which drawable the icon came from, and the selected icon proves
        // Mine is still marked.
        assertEquals(R.drawable.icon_mine_selected, shadowOf(tabs().getIconView(MainActivity.MINE_VM_INDEX).drawable).createdFromResId)
        assertEquals(MainActivity.MINE_VM_INDEX, main.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
        waitFor("the Mine page") { main.get().findViewById<TextView>(R.id.tv_phone)?.text?.toString() == phone }
    }

    @Test
    fun reTappingHomeWhileItShowsRefreshReloadsTheList() {
        start()
        // Counts the requests for the home device list.
        val lists = { backend.received().count { it.path.endsWith("/userEquipment/v2/list") } }
        waitFor("the first list") { lists() > 0 }
        var seen = -1
        // The same settle loop as above, and seen ends as the count once the start is quiet.
        waitFor("the start's requests to end") { val now = lists(); (now == seen).also { seen = now; Thread.sleep(300) } }
        main.get().initRefreshView(8) // what the home list calls once scrolled past its seventh card
        // Tapping Home while it is already shown, after initRefreshView(8), must ask for the list
        // again.
        tapTab(MainActivity.HOME_INDEX)
        // Comparing with the settled count means only a request made by the tap can pass.
        waitFor("a new list request") { lists() > seen }
    }

    @Test
    fun confirmingTheUpdateDownloadsThePackageAndAsksToInstall() {
        // 300,000 bytes in a repeating pattern of 0 to 250, so a cut or reordered file fails the
        // byte comparison at the end.
        val apk = ByteArray(300_000) { (it % 251).toByte() }
        // An update that is not forced, whose package is served by the backend.
        backend.setLatestVersion(99_998, "9.9.8", false, backend.serveFile("download/app-9.9.8.apk", apk), "fixes")
        val app = RuntimeEnvironment.getApplication()
        // Android creates the manifest's providers when the app starts, Robolectric only on first use: the utility library's provider ties the library to this app
        app.contentResolver.acquireContentProviderClient("${app.packageName}.utilcode.fileprovider")!!.close()
        RomDownloadManager.init(app) // what a consented start runs (MainApplication's SDK set-up), done before this test could store consent
        start()
        waitFor("the update dialog") { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming starts the download, and the dialog's progress button then shows.
        dialog.findViewById<View>(R.id.dialog_confirm).performClick()
        val button = dialog.findViewById<DownloadProgressButton>(R.id.app_download_progress)
        // Robolectric runs no service on its own: the downloader's service is started as Android starts it
        var service: Intent? = null
        // Polls the started services until the downloader's service appears, and keeps its intent.
        waitFor("the downloader's service start") { service = shadowOf(app).nextStartedService; service?.component?.className == FileDownloadService.SharedMainProcessService::class.java.name }
        // startCommand runs with no flags and start id 1.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java, service).create().startCommand(0, 1)
        assertTrue(button.isShown)
        var install: Intent? = null
        // the downloader hands its callbacks to the main thread in batches a few milliseconds apart
        waitFor("the install request") { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); install = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; install != null }
        assertEquals(1, button.getCurrentStatus())
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The file is shared through the utility library's provider, which is why that provider
        // was created above.
        assertEquals("${app.packageName}.utilcode.fileprovider", install!!.data!!.authority)
        // The file named by the URI's last segment, in the external cache, must match the served
        // bytes exactly.
        assertArrayEquals(apk, java.io.File(app.externalCacheDir, install!!.data!!.lastPathSegment!!).readBytes())
    }

    companion object {
        /**
         * Starts at 500 and lives in the companion, so every test instance and popup id draws from
         * the one sequence.
         */
        private val counter = AtomicInteger(500)
    }
}
