/*
 * Checks AboutUsActivity against the backend's latest-version setting. An offered newer version
 * changes the update state text and shows a dialog, while the default version leaves the text
 * alone. Eight logo taps upload a zipped log file. Each test goes through aboutUs, which returns
 * only after the screen has sent its update check.
 */
package cn.galtator.cloudphone.mine

import backend.BackendStandIn
import com.galtator.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** About us, as Settings opens it: version, qualification page and the update check. */
@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {
    private val backend = BackendStandIn.shared()

    /**
     * Resets the latest version to 0 with no name or URL after every test, so a version set here
     * does not reach other tests that use the same backend.
     */
    @After
    fun tearDown() = backend.setLatestVersion(0, null, false, null, null)

    private fun aboutUs(): AboutUsActivity {
        signIn(backend, "13700000009")
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        waitFor { backend.lastRequest("/appVersion/checkUpdateInfo") != null }
        return activity
    }

    @Test
    fun aNewerVersionIsOfferedInTheUpdateDialog() {
        // Int.MAX_VALUE is the largest Int, so no version code it is compared with can be higher;
        // the download URL points at the backend itself.
        backend.setLatestVersion(Int.MAX_VALUE, "9.9.9", false, backend.baseUrl() + "app.apk", "fixes")
        val activity = aboutUs()
        // waitFor returns quietly on timeout, so the assert after it is what reports a failure.
        waitFor { activity.mBinding.tvUpdateState.text.toString() == "已有新版本" }
        assertEquals("已有新版本", activity.mBinding.tvUpdateState.text.toString())
        activity.mBinding.checkUpdate.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        activity.mBinding.qualification.performClick()
        val started = shadowOf(activity).nextStartedActivity
        Robolectric.buildActivity(QualificationInformationActivity::class.java, started).setup()
    }

    @Test
    fun noNewerVersionLeavesTheStateAsIs() {
        val activity = aboutUs()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNotEquals("已有新版本", activity.mBinding.tvUpdateState.text.toString())
    }

    @Test
    fun eightTapsOnTheLogoUploadTheZippedLogsToOss() {
        val activity = aboutUs()
        // Keys present before the taps are taken away afterwards so only the new upload is
        // checked; the pattern needs the signed-in number at the end of the key.
        val before = backend.ossKeys()
        repeat(8) { activity.mBinding.logo.performClick() }
        waitFor { backend.ossKeys().size > before.size }
        val key = (backend.ossKeys() - before).single()
        assertTrue(key, Regex("drive/\\d+/appMarket/appLogs/elfLogs/elf_log_.*_13700000009\\.zip").matches(key))
    }
}
