package cn.galtator.cloudphone.mine

import backend.BackendStandIn
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VMOSMMKV
import com.britenia.baseview.MessageAlertDialog
import com.galtator.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings, as the Mine tab opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val backend = BackendStandIn.shared()
    private val phone = "13700000002"

    @Before
    fun setUp() {
        // Signing in again before each test matters because the logout test leaves UserManager
        // signed out.
        signIn(backend, phone)
    }

    /**
     * setup() drives the activity through create, start and resume, so its binding is inflated and
     * its listeners are set before any click.
     */
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun autoShutdownOnIsConfirmedThenSavedAtTheBackendAndSaveGroupIsStored() {
        val activity = settings()
        // Turning the switch on only shows a confirm dialog; nothing is saved until the dialog's
        // confirm text is clicked on the next line.
        activity.mBinding.autoShutdownButton.performClick()
        (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        waitFor { UserManager.userInfo?.autoStopFlag == "1" }
        assertEquals("1", backend.user(phone).autoStopFlag)
        assertEquals("1", UserManager.userInfo?.autoStopFlag)
        // reopened, the switch shows the saved state
        assertTrue(settings().mBinding.autoShutdownButton.isChecked)

        activity.mBinding.saveGroupButton.performClick()
        // The default passed is true, so reading false proves the key was written. The first
        // assert also ties the stored value to the switch, which this click turned off.
        assertEquals(activity.mBinding.saveGroupButton.isChecked, VMOSMMKV.config().getBoolean("save_group", true))
        assertFalse(VMOSMMKV.config().getBoolean("save_group", true))
    }

    @Test
    fun rowsOpenTheirScreensAndFloatBallSettingsAreKept() {
        val activity = settings()
        activity.mBinding.clFloatBallSetting.performClick()
        // nextStartedActivity removes the intent from the queue, so the later check sees the
        // login-history intent and not this one. Passing the intent to buildActivity launches the
        // float-ball screen with its extras.
        val started = shadowOf(activity).nextStartedActivity
        val floatBall = Robolectric.buildActivity(FloatBallSettingActivity::class.java, started).setup().get()
        floatBall.mBinding.swHideBall.performClick()
        assertEquals(floatBall.mBinding.swHideBall.isChecked, KVPool.floatBallHide)
        activity.mBinding.clLoginHistory.performClick()
        assertEquals(LoginHistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun logoutCancelsPushClearsUserAndOpensLogin() {
        // A non-empty push id is set first so that logout clearing it to an empty string can be
        // seen at the backend.
        backend.user(phone).pushRid = "rid-1"
        val activity = settings()
        activity.mBinding.logout.performClick()
        waitFor { !UserManager.isLogin() }
        assertEquals("", backend.user(phone).pushRid)
        assertFalse(UserManager.isLogin())
        // The login screen is read from the application's queue, not the activity's, because that
        // is where this start is recorded.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
    }
}
