/*
 * Tests LoginActivity's SMS, password and one-key logins, its close button and its agreement
 * links. SMS login goes through askCode, which enters a number and taps send code to open the
 * slider captcha. It then goes through solve, which drags the piece to the x the backend keeps for
 * its last token. After that the backend holds the SMS code the test types in. Each instance takes
 * a new number from the companion counter and starts with no current user, so logins from other
 * tests do not carry over.
 */
package cn.galtator.cloudphone.mine

import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.webview.WebViewActivity
import cn.galtator.cloudphone.widget.SmsVerifyCodeView
import com.example.verificationcodedemo.widget.BlockPuzzleDialog
import com.example.verificationcodedemo.widget.DragImageView
import com.galtator.R
import com.galtator.pro.view.EditorView
import com.galtator.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicInteger

/** The login screen the launcher routes to, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val backend = BackendStandIn.shared()
    /**
     * The first instance gets 137 + 10_000_001 = "13710000001", eleven digits; the counter is
     * shared by all instances, so no two tests in a run reuse a number.
     */
    private val phone = "137" + (10_000_000 + counter.incrementAndGet())

    @Before
    fun setUp() {
        UserManager.setCurrentUserInfo(null)
    }

    /**
     * Shadows the package-level waitFor: up to 3000 rounds of idling plus a 10 ms sleep, about 30
     * s, and then it fails the test, naming what was awaited, instead of returning.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private fun lastToast(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast() ?: t.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /**
     * The controller is built per test but not set up; each test, or askCode, calls setup() first,
     * and view() needs that done.
     */
    private val login = Robolectric.buildActivity(LoginActivity::class.java)
    private fun <T : android.view.View> view(id: Int): T = login.get().findViewById(id)
    /**
     * Child 1 of SmsVerifyCodeView is the button the tests tap to request a code.
     */
    private fun sendCodeButton() = view<SmsVerifyCodeView>(R.id.verify_code).getChildAt(1)

    /** Types the number and taps "send code"; the slider captcha opens. */
    private fun askCode(number: String): BlockPuzzleDialog? {
        login.setup()
        view<EditorView>(R.id.phone_number).editText.setText(number)
        // Cleared so that getLatestDialog returns null unless the tap below opened a dialog.
        ShadowDialog.reset()
        sendCodeButton().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as BlockPuzzleDialog?
    }

    private fun solve(dialog: BlockPuzzleDialog, offset: Int = 0) {
        // rl_pb goes GONE once the puzzle has loaded; before then there is no piece to drag.
        waitFor("the puzzle") { dialog.findViewById<android.view.View>(R.id.rl_pb)!!.visibility == android.view.View.GONE }
        val token = backend.lastCaptchaToken()
        // With offset 0 the piece lands on the backend's answer; a non-zero offset misplaces it by
        // that many pixels.
        dialog.findViewById<DragImageView>(R.id.dragView)!!.dragTo(backend.captchaX(token)!!.toFloat() + offset)
    }

    @Test
    fun smsLoginThroughTheCaptchaStoresTheUserAndGoesHome() {
        solve(askCode(phone)!!)
        waitFor("the SMS code") { backend.smsCode(phone) != null }
        view<SmsVerifyCodeView>(R.id.verify_code).editText.setText(backend.smsCode(phone))
        view<CheckBox>(R.id.cb_agree).isChecked = true
        view<TextView>(R.id.login).performClick()
        waitFor("login") { UserManager.isLogin() }
        assertEquals(backend.user(phone).token, UserManager.getCurrentUserToken())
        assertEquals(MainActivity::class.java.name, shadowOf(login.get()).nextStartedActivity.component?.className)
    }

    @Test
    fun malformedNumberIsRefusedBeforeTheCaptcha() {
        // "1371234" has only seven digits, so no captcha opens and askCode returns null.
        assertNull(askCode("1371234"))
        waitFor("the refusal") { lastToast() == login.get().getString(R.string.phone_number_error) }
    }

    @Test
    fun misplacedPieceSendsNoCode() {
        solve(askCode(phone)!!, offset = 40)
        // The test expects a failed drag to fetch a new puzzle, seen as a second /captcha/get
        // request, and no SMS code to be issued.
        waitFor("a new puzzle") { backend.lastRequest("/captcha/get") != null && backend.received().count { it.path.endsWith("/captcha/get") } >= 2 }
        assertNull(backend.smsCode(phone))
    }

    @Test
    fun wrongCodeIsRefusedWithTheServersMessage() {
        solve(askCode(phone)!!)
        waitFor("the SMS code") { backend.smsCode(phone) != null }
        // Uses "000000" unless that is the real code, otherwise "111111", so the entered code is
        // always wrong.
        view<SmsVerifyCodeView>(R.id.verify_code).editText.setText("000000".takeIf { it != backend.smsCode(phone) } ?: "111111")
        view<CheckBox>(R.id.cb_agree).isChecked = true
        view<TextView>(R.id.login).performClick()
        waitFor("the refusal") { lastToast() == "验证码错误" }
        assertFalse(UserManager.isLogin())
    }

    @Test
    fun passwordLoginAfterSwitchingStoresTheUser() {
        backend.addUser(phone, "pw-123456")
        login.setup()
        view<TextView>(R.id.switch_login_type).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        view<EditorView>(R.id.phone_number).editText.setText(phone)
        view<cn.galtator.cloudphone.widget.PasswordInputView>(R.id.password).editText.setText("pw-123456")
        view<CheckBox>(R.id.cb_agree).isChecked = true
        view<TextView>(R.id.login).performClick()
        waitFor("login") { UserManager.isLogin() }
        assertEquals(backend.user(phone).token, UserManager.getCurrentUserToken())
    }

    @Test
    fun oneKeyLoginUnavailableFallsBackToSmsLogin() {
        // Switched on for this test only; the finally block sets it back to false for the tests
        // that follow.
        backend.setCommonConfig("oneClickLoginSwitch", com.google.gson.JsonPrimitive(true))
        try {
            login.setup()
            waitFor("the one-key page") { login.get().supportFragmentManager.fragments.any { it is LoginByAliyunFragment } }
            val oneKey = login.get().supportFragmentManager.fragments.first { it is LoginByAliyunFragment } as LoginByAliyunFragment
            // numberAuthHelper becoming null is taken as the one-key page giving up, after which
            // the SMS fragment must be present.
            waitFor("the fallback") { oneKey.numberAuthHelper == null }
            assertTrue(login.get().supportFragmentManager.fragments.any { it is LoginBySmsFragment })
        } finally {
            backend.setCommonConfig("oneClickLoginSwitch", com.google.gson.JsonPrimitive(false))
        }
    }

    @Test
    fun theCloseButtonLeavesTheLoginPage() {
        login.setup()
        view<android.view.View>(R.id.close_page).performClick()
        assertTrue(login.get().isFinishing)
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        login.setup()
        val agree = view<CheckBox>(R.id.cb_agree)
        val spans = (agree.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java) }
        spans.forEach { it.onClick(agree) }
        // generateSequence stops at the first null, so this drains every activity the span clicks
        // started; comparing as a set ignores order and duplicates.
        val urls = generateSequence { shadowOf(login.get()).nextStartedActivity }.map { it.getStringExtra(WebViewActivity.WEB_VIEW_URL) }.toList()
        // Each URL must carry code= last, and its value names the page opened.
        assertEquals(setOf("USER_AGREEMENT", "PRIVACY_POLICY"), urls.map { it!!.substringAfter("code=") }.toSet())
    }

    companion object {
        private val counter = AtomicInteger()
    }
}
