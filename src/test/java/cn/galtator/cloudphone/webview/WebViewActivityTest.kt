package cn.galtator.cloudphone.webview

import android.view.View
import android.webkit.CookieManager
import backend.BackendStandIn
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.mine.signIn
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.galtator.user.UserManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The in-app web page, opened as the app opens it; a page's calls are made on its bridge object. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val backend = BackendStandIn.shared()

    @Before
    fun setUp() {
        signIn(backend, "13700000005")
    }

    private fun open(url: String?, html: String? = null): WebViewActivity {
        val app = RuntimeEnvironment.getApplication()
        WebViewActivity.startWebViewActivity(app, "Title", url, html)
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun loadsTheUrlWithATimestampSetsCookiesAndPostsRefreshOnFinish() {
        val activity = open("https://h.vendor.example/page?a=1")
        val loaded = shadowOf(activity.mBinding.webView).lastLoadedUrl.toHttpUrl()
        assertEquals("1", loaded.queryParameter("a"))
        assertTrue(loaded.queryParameter("timestamp")!!.toLong() <= System.currentTimeMillis())
        val cookies = CookieManager.getInstance().getCookie("https://h.vendor.example")
        val user = UserManager.userInfo!!
        assertTrue(cookies, cookies.contains("userId=${user.userId}") && cookies.contains("token=${user.token}") && cookies.contains("runtime=appWebView"))
        assertTrue(shadowOf(activity.mBinding.webView).webViewClient is UrlWebViewClient)

        val events = mutableListOf<String?>()
        GlobalEventBus.getInstance().getSubscriberMain(IEventMessageReceiver { events += it.action }).addAction("REFRESH_PROXY_STATE").register()
        activity.finish()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("REFRESH_PROXY_STATE"), events)
    }

    @Test
    fun inlineHtmlIsLoadedAndNothingToShowCloses() {
        val activity = open(null, "<p>hi</p>")
        assertEquals("<p>hi</p>", shadowOf(activity.mBinding.webView).lastLoadDataWithBaseURL.data)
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
        ShadowLooper.idleMainLooper()
        assertEquals("Page", activity.mBinding.tvTitle.text.toString())
        assertEquals("More", activity.mBinding.tvRight.text.toString())
        assertEquals(View.GONE, activity.mBinding.toolbar.visibility)

        bridge.naviCloudSpace()
        assertEquals(CloudSpaceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        bridge.naviAnywhere(CloudSpaceActivity::class.java.name, "{\"from\":\"web\",\"n\":2}")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("web", started.getStringExtra("from"))
        assertEquals(2, started.getIntExtra("n", 0))

        bridge.finishWebView(false)
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertNotNull(bridge.getAppVersionCode())
    }

    @Test
    fun cloudSpaceExplanationOpensTheWebScreen() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val usage = cn.galtator.cloudphone.widget.CloudSpaceUsageView(host)
        usage.findViewById<View>(com.galtator.R.id.ll_cloud_space_purchased_agreement).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertTrue(started.getStringExtra(WebViewActivity.WEB_VIEW_URL)!!.endsWith("cloud_space_instructions.html"))
    }
}
