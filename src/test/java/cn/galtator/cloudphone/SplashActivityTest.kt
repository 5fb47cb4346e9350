/*
 * Drives SplashActivity through its first-run privacy consent and its later-run shortcut, with the
 * app's own MainApplication from the manifest. setUp clears stored consent and the current user so
 * each test starts as a first run. The first-run tests read the privacy dialog through
 * ShadowDialog and click its confirm, cancel or link views. Started screens are read from the
 * shadow's nextStartedActivity queue, and each read consumes one intent. The later-run test stores
 * consent and a user before building the activity, and it resets ShadowDialog so a dialog left by
 * an earlier test cannot stand in for this one's.
 */
package cn.galtator.cloudphone

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import cn.galtator.cloudphone.webview.WebViewActivity
import backend.BackendStandIn
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.mine.LoginActivity
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.britenia.baseview.MessageAlertDialog
import com.galtator.R
import com.galtator.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The launcher screen started with the manifest's MainApplication, as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun setUp() {
        BackendStandIn.shared()
        // Consent and the current user are process-wide state that outlives a test. With false
        // consent and a null user the splash shows the privacy dialog, which every first-run test
        // below depends on.
        KVPool.isAgreePrivacyPolicy = false
        UserManager.setCurrentUserInfo(null)
    }

    /**
     * The cast fails if getLatestDialog returns null or a dialog of another type, so a missing
     * privacy dialog shows up as an exception here.
     */
    private fun privacyDialog() = ShadowDialog.getLatestDialog() as MessageAlertDialog

    @Test
    fun firstRunAgreeStoresConsentAndRoutesToLogin() {
        // The invite code goes on the launch intent so the test can check that it is handed on
        // unchanged to the login screen.
        val launch = android.content.Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra(LoginActivity.INVITE_CODE, "IC1")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val dialog = privacyDialog()
        assertTrue(dialog.isShowing)
        dialog.getConfirmTextView().performClick()
        // The confirm click can post work to the main looper. Idling runs that work before consent
        // and the next screen are checked.
        ShadowLooper.idleMainLooper()
        assertTrue(KVPool.isAgreePrivacyPolicy)
        // Login is expected rather than home, because setUp left no stored user.
        val login = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals("IC1", login.getStringExtra(LoginActivity.INVITE_CODE))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun privacyDialogLinksOpenTheAgreementPages() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val message = privacyDialog().findViewById<TextView>(R.id.dialog_message)!!
        // Every ClickableSpan over the whole message text is collected, and each is clicked once
        // on the next line.
        val links = (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java)
        links.forEach { it.onClick(message) }
        // One started intent is popped per link, in click order, so there are as many pages as
        // links.
        val pages = links.map { shadowOf(splash).nextStartedActivity }
        assertTrue(pages.all { it.component?.className == WebViewActivity::class.java.name })
        // Each page URL carries its code after "code=". If that marker is missing, substringAfter
        // returns the whole URL and the set no longer matches. The set comparison ignores order,
        // so it checks only that both codes appear and that no other code does.
        assertEquals(setOf("USER_AGREEMENT", "PRIVACY_POLICY"), pages.map { it.getStringExtra(WebViewActivity.WEB_VIEW_URL)!!.substringAfter("code=") }.toSet())
    }

    @Test
    fun firstRunCancelClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Cancel must finish the splash without storing consent and without starting any screen.
        // nextStartedActivity is null when nothing was started.
        privacyDialog().findViewById<TextView>(R.id.dialog_cancel)!!.performClick()
        assertTrue(splash.isFinishing)
        assertFalse(KVPool.isAgreePrivacyPolicy)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterRunWithAStoredUserGoesHomeWithoutTheDialog() {
        KVPool.isAgreePrivacyPolicy = true
        UserManager.setCurrentUserInfo(UserInfoResponse.DataBean(userId = "1", token = "t"))
        // Clears the latest-dialog record so the null check below concerns this activity alone.
        ShadowDialog.reset()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        // Stored consent plus a user with a token sends the splash straight to MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
