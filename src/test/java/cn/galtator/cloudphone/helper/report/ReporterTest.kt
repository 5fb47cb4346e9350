/*
 * Checks that screen events reach the analysis endpoint only after the user consents. setUp points
 * analysis at the backend, clears consent and signs out. The test then accepts the splash dialog,
 * which must initialise Reporter. Next it signs in a fresh user, taps the mine tab and enters a
 * device from home, polling after each step for the event id.
 */
package cn.galtator.cloudphone.helper.report

import android.view.ViewGroup
import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.SplashActivity
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.home.HomeFragment
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.britenia.baseview.MessageAlertDialog
import com.galtator.analysis.VMOSAnalysis
import com.galtator.bean.cvm.CloudVM
import com.galtator.user.UserManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Events fired by the screens reach the analysis endpoint once the user has given consent. */
@RunWith(RobolectricTestRunner::class)
class ReporterTest {
    private val backend = BackendStandIn.shared()
    /**
     * A new number per run, since the backend is shared: 137 followed by 10_000_000 plus the
     * nanoTime remainder, e.g. 10_000_000 + 1_234_567 gives "13711234567".
     */
    private val phone = "137" + (10_000_000 + System.nanoTime() % 10_000_000)

    @Before
    fun setUp() {
        System.setProperty("galtator.analysis.url", backend.baseUrl() + "analysis")
        // Consent is cleared so the splash screen shows its consent dialog, and nothing is
        // reported before it is accepted.
        KVPool.isAgreePrivacyPolicy = false
        UserManager.setCurrentUserInfo(null)
    }

    /**
     * Polls for up to 30 s, forcing the upload stage to send at once on each pass and sleeping 50
     * ms between checks; returns false if the id never arrives.
     */
    private fun uploaded(eventId: String): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            VMOSAnalysis.getInstance().analysisConfig.uploadStage.submitDataImmediately()
            if (eventId in backend.analysisEventIds()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun tabAndDeviceTapsReachTheAnalysisEndpointAfterConsent() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(Reporter.isInitialized)

        backend.addUser(phone, null)
        UserManager.setCurrentUserInfo(UserInfoResponse.DataBean(userId = backend.user(phone).userId.toString(), token = backend.signIn(phone)))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Up to 3000 passes of about 10 ms each, idling the looper until the tab layout has its
        // three tabs.
        repeat(3000) { if (main.binding.tabLayout.tabCount < 3) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } }
        ((main.binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(MainActivity.MINE_VM_INDEX)).performClick()
        assertTrue(uploaded("ON_CLICK_MAIN_TAB_MINE"))

        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Calls the resolved entry path directly with a minimal device whose supplierType is "5",
        // skipping any lookup.
        home.enterVMResolved(CloudVM().apply { padCode = "AC1"; supplierType = "5" }, null)
        assertTrue(uploaded("ON_CLICK_HOME_ITEM_ENTER"))
    }
}
