/*
 * Exercises WebViewActivity under Robolectric, opening it the way the app does through
 * startWebViewActivity. Each open reads the started intent back from the application's queue. The
 * tests cover the loaded URL and cookies, inline HTML, and the "JSInterface" bridge methods for
 * user data, toolbar, navigation, sharing, saving and downloading. They also check how the
 * WebViewClient handles payment links and other schemes. Gallery stands in for MediaStore so that
 * image saving has a provider to write into. Tests with asynchronous work idle the main looper, or
 * poll with idleUntil, before asserting.
 */
package cn.galtator.cloudphone.webview

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import android.webkit.CookieManager
import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.cloudspace.BuyStorageActivity
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.home.RenewDeviceActivity
import cn.galtator.cloudphone.idleUntil
import com.blankj.utilcode.util.ClipboardUtils
import com.galtator.R
import cn.galtator.cloudphone.mine.signIn
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.galtator.user.UserManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The in-app web page, opened as the app opens it; a page's calls are made on its bridge object. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val backend = BackendStandIn.shared()

    @Before
    fun setUp() {
        // This signIn is the one from the mine package; the bridge and cookies expect a current
        // user.
        signIn(backend, "13700000005")
    }

    /**
     * open() takes the intent from the application's started queue, so the activity receives
     * exactly the extras the app passes.
     */
    private fun open(url: String?, html: String? = null): WebViewActivity {
        val app = RuntimeEnvironment.getApplication()
        WebViewActivity.startWebViewActivity(app, "Title", url, html)
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun loadsTheUrlWithATimestampSetsCookiesAndPostsRefreshOnFinish() {
        val activity = open("https://h.vendor.example/page?a=1")
        // The URL is parsed with OkHttp so query parameters can be read: the page's own a=1 is
        // kept, and a timestamp no later than now is added.
        val loaded = shadowOf(activity.mBinding.webView).lastLoadedUrl.toHttpUrl()
        assertEquals("1", loaded.queryParameter("a"))
        assertTrue(loaded.queryParameter("timestamp")!!.toLong() <= System.currentTimeMillis())
        val cookies = CookieManager.getInstance().getCookie("https://h.vendor.example")
        val user = UserManager.userInfo!!
        // The cookie string is passed as the failure message so a mismatch shows what was set.
        assertTrue(cookies, cookies.contains("userId=${user.userId}") && cookies.contains("token=${user.token}") && cookies.contains("runtime=appWebView"))
        assertTrue(shadowOf(activity.mBinding.webView).webViewClient is UrlWebViewClient)

        val events = mutableListOf<String?>()
        // The subscriber is registered before finish, and the main looper is idled so that the
        // event is delivered to the list.
        GlobalEventBus.getInstance().getSubscriberMain(IEventMessageReceiver { events += it.action }).addAction("REFRESH_PROXY_STATE").register()
        activity.finish()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("REFRESH_PROXY_STATE"), events)
    }

    @Test
    fun inlineHtmlIsLoadedAndNothingToShowCloses() {
        val activity = open(null, "<p>hi</p>")
        assertEquals("<p>hi</p>", shadowOf(activity.mBinding.webView).lastLoadDataWithBaseURL.data)
        // With neither a URL nor HTML, the screen finishes itself.
        assertTrue(open(null, null).isFinishing)
    }

    @Test
    fun bridgeGivesUserAndTokenSetsToolbarNavigatesAndFinishes() {
        val activity = open("https://h.vendor.example/page")
        val bridge = shadowOf(activity.mBinding.webView).getJavascriptInterface("JSInterface") as JSInterface
        assertEquals(UserManager.userInfo!!.userId, bridge.getUserId())
        assertEquals(UserManager.userInfo!!.token, bridge.getAppToken())

        bridge.setToolbar("Page", "More", "more()")
        bridge.toggleToolbar(false)
        // Toolbar changes from the bridge are posted to the main looper, so it must be idled
        // before the views are read.
        ShadowLooper.idleMainLooper()
        assertEquals("Page", activity.mBinding.tvTitle.text.toString())
        assertEquals("More", activity.mBinding.tvRight.text.toString())
        assertEquals(View.GONE, activity.mBinding.toolbar.visibility)

        bridge.naviCloudSpace()
        assertEquals(CloudSpaceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The JSON extras are turned into intent extras of matching types: "from" as a string and
        // "n" as an int.
        bridge.naviAnywhere(CloudSpaceActivity::class.java.name, "{\"from\":\"web\",\"n\":2}")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("web", started.getStringExtra("from"))
        assertEquals(2, started.getIntExtra("n", 0))

        bridge.finishWebView(false)
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertNotNull(bridge.getAppVersionCode())
        // The package's signing info is replaced with a one-signature SigningInfo built through
        // the shadow. The expected value is the SHA-256 of the same two bytes, written as
        // colon-separated upper-case hex pairs.
        val signingInfo = Shadow.newInstanceOf(SigningInfo::class.java)
        Shadow.extract<ShadowSigningInfo>(signingInfo).setSignatures(arrayOf(Signature("0a0b")))
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).signingInfo = signingInfo
        val sha256 = java.security.MessageDigest.getInstance("SHA-256").digest(byteArrayOf(10, 11))
        assertEquals(listOf(sha256.joinToString(":") { "%02X".format(it) }), bridge.getAppSignature())
    }

    /**
     * Same toast reader as the upload test: shadow text first, then the custom view's message
     * TextView.
     */
    private fun lastToast(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast() ?: t.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    @Test
    fun bridgeOpensTheCreateRenewAndBuyStorageScreensAndRefusesABadGood() {
        val activity = open("https://h.vendor.example/shop")
        val bridge = shadowOf(activity.mBinding.webView).getJavascriptInterface("JSInterface") as JSInterface
        bridge.redirectCreate()
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // The create redirect opens MainActivity with CURRENT_INDEX set to 1.
        assertEquals(1, main.getIntExtra(MainActivity.CURRENT_INDEX, -1))
        bridge.showCreateCVMDialog("3", "5", null)
        assertEquals(CvmActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        bridge.renewDevice("4", "9")
        assertEquals(RenewDeviceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        bridge.naviCloudSpaceBuy()
        assertEquals(BuyStorageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // A non-numeric first argument and a null first argument both start nothing. Only the last
        // toast is read, so it shows that at least one of the two calls gave good_config_error.
        bridge.showCreateCVMDialog("monthly", null, null)
        bridge.renewDevice(null, "9")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.good_config_error), lastToast())
    }

    @Test
    fun paymentLinksGoToThePaymentAppsOtherSchemesToTheirAppsAndWebLinksStay() {
        val activity = open("https://h.vendor.example/pay")
        val webView = activity.mBinding.webView
        val client = shadowOf(webView).webViewClient!!
        // An https link returns false and stays in the page. The tel link returns true and is
        // started as an intent carrying the link as its data.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h.vendor.example/next"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"))
        assertEquals("tel:10086", shadowOf(activity).nextStartedActivity.dataString)

        // checkActivities(true) makes Robolectric refuse to start intents that no installed
        // activity matches, so the payment links find no app.
        shadowOf(activity.application).checkActivities(true) // neither payment app is installed: unpaid
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp?appId=20000125"))
        assertEquals("未安装支付宝", lastToast())
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=wx1"))
        assertEquals("未安装微信", lastToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** The phone's gallery (MediaStore), which Robolectric lacks: one file per row. */
    class Gallery : ContentProvider() {
        val files = mutableListOf<java.io.File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            files += java.io.File(context!!.cacheDir, "gallery-${files.size}.png").apply { createNewFile() }
            return ContentUris.withAppendedId(uri, files.size.toLong())
        }
        private fun file(uri: Uri) = files[ContentUris.parseId(uri).toInt() - 1]
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(file(uri).absolutePath)) }
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 1
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun getType(uri: Uri) = "image/png"
    }

    @Test
    fun bridgeSharesTheLinkSavesTheImageAndDownloadsAFile() {
        // Registering under MediaStore.AUTHORITY sends the app's gallery inserts and writes to
        // this provider.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // A real 8 by 8 PNG is encoded so the downloaded image can actually be decoded.
        val png = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        val imageUrl = backend.serveFile("web/poster.png", png)
        val activity = open("https://h.vendor.example/invite")
        val webView = activity.mBinding.webView
        val bridge = shadowOf(webView).getJavascriptInterface("JSInterface") as JSInterface

        bridge.showSharePopup("{\"title\":\"Invite\",\"url\":\"https://h.vendor.example/i/7\"}")
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_copy_link).performClick()
        assertEquals("https://h.vendor.example/i/7", ClipboardUtils.getText().toString())
        // The popup is shown again so the second share button is clicked on a fresh dialog.
        bridge.showSharePopup("{\"title\":\"Invite\",\"url\":\"https://h.vendor.example/i/7\"}")
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_wechat).performClick()
        assertEquals("未安装微信", lastToast())

        bridge.showImageSharePopup("{\"imageUrl\":\"$imageUrl\"}")
        ShadowLooper.idleMainLooper()
        // Toasts are reset after the popup opens, so the idleUntil below waits for the toast from
        // the share click.
        ShadowToast.reset()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_moments).performClick()
        idleUntil { lastToast() != null }
        assertEquals("未安装微信", lastToast())

        bridge.saveImage(imageUrl)
        idleUntil { lastToast() == "图片已保存到相册" }
        assertEquals("图片已保存到相册", lastToast())
        // single() proves exactly one gallery entry was inserted, and the non-zero length proves
        // the image bytes were written into it.
        assertTrue(gallery.files.single().length() > 0)

        // When the download finishes, the bridge calls the named page function with the saved path
        // as its quoted argument.
        bridge.downloadFile(backend.serveFile("web/guide.txt", "the guide".toByteArray()), "onDownloaded")
        idleUntil { shadowOf(webView).lastEvaluatedJavascript?.startsWith("onDownloaded") == true }
        // The path is cut out from between the opening ( with a quote and the closing quote with
        // ).
        val path = shadowOf(webView).lastEvaluatedJavascript!!.substringAfter("(\"").substringBefore("\")")
        assertEquals("the guide", java.io.File(path).readText())
    }

    @Test
    fun cloudSpaceExplanationOpensTheWebScreen() {
        // A plain Activity is enough to host the usage view; the click starts the web screen from
        // that host.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val usage = cn.galtator.cloudphone.widget.CloudSpaceUsageView(host)
        usage.findViewById<View>(com.galtator.R.id.ll_cloud_space_purchased_agreement).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        // The web screen must be opened with a URL ending in cloud_space_instructions.html.
        assertTrue(started.getStringExtra(WebViewActivity.WEB_VIEW_URL)!!.endsWith("cloud_space_instructions.html"))
    }
}
