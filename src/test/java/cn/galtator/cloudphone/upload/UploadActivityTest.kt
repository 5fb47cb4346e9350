/*
 * Walks the upload screen end to end under Robolectric. Files are written to external storage, the
 * screen is opened from the cloud drive or from a web page's file chooser, rows are ticked on its
 * files tab, and the upload button is pressed. filesTab waits until fragment 3's list shows every
 * expected name. row() lays out the list again on each call so that rows added since the last call
 * exist as children. The drive test checks the pick limit, the low-space dialog and what the
 * backend stores. The web test checks that the picked file's Uri goes back to the page's chooser
 * callback.
 */
package cn.galtator.cloudphone.upload

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.cloudspace.UploadListFragment
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.signIn
import cn.galtator.cloudphone.webview.WebViewActivity
import com.galtator.R
import com.galtator.user.UserManager
import com.galtator.user.util.IUserAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Picking local files on the upload screen the cloud drive opens, and sending them to the drive. */
@RunWith(RobolectricTestRunner::class)
class UploadActivityTest {
    private val backend = BackendStandIn.shared()
    /**
     * signIn(backend) returns the phone it signed in; as a property initializer it runs once for
     * each test instance.
     */
    private val phone = signIn(backend)

    /** The upload screen started by [intent], on its files tab, listing [names]. */
    private fun filesTab(intent: Intent, names: List<String>): Pair<UploadActivity, RecyclerView> {
        val upload = Robolectric.buildActivity(UploadActivity::class.java, intent).setup().get()
        upload.mBinding.tvCvmUploadTabFile.performClick()
        lateinit var list: RecyclerView
        idleUntil {
            // Returning false while the fragment has no view yet makes idleUntil keep running the
            // looper.
            val tab = upload.mFragments[3]?.view ?: return@idleUntil false
            list = tab.findViewById(R.id.rv_list)
            names.all { row(list, it) != null }
        }
        return upload to list
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private fun lastToast(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast() ?: t.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    private fun row(list: RecyclerView, name: String): View? {
        // Layout is redone on every call with a 4000-pixel height so that rows arriving after
        // loading, six in the first test, are all created as children. Without a match the result
        // is null.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.file_name).text == name }
    }

    @Test
    fun aSixthPickIsRefusedAndFivePicksGoToTheDriveAfterTheLowSpaceWarning() {
        backend.addCloudFile(phone, "old.bin", 4, null, 1_000_000_000L)
        UserManager.getUserAction()!!.updateUserInfo()
        idleUntil { UserManager.getUserAction()!!.cloudSpaceStatus == IUserAction.CloudSpaceStatus.LOW }
        val names = (1..6).map { "note$it.txt" }
        // Six files are written, one more than the limit, each with distinct text so stored bytes
        // can be matched back to names.
        names.forEach { File(Environment.getExternalStorageDirectory(), it).writeText("text of $it") }
        val drive = Robolectric.buildActivity(CloudSpaceActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CloudSpaceActivity::class.java)).setup().get()
        ShadowEnvironment.addExternalDir("sdcard") // all-files access granted
        // Granting the all-files permission together with the external dir lets the picker open
        // without asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        drive.mBinding.chooseUpload.performClick()
        val (upload, list) = filesTab(shadowOf(drive).nextStartedActivity, names)

        // All six rows are ticked. The upload is refused with the upload_limit toast and the
        // screen stays open.
        names.forEach { row(list, it)!!.performClick() }
        val button = upload.mFragments[3]!!.requireView().findViewById<View>(R.id.tv_upload)
        button.performClick()
        idleUntil { lastToast() != null }
        assertEquals(upload.getString(R.string.upload_limit), lastToast())
        assertTrue(!upload.isFinishing)

        // Ticking note6 a second time unticks it, leaving five picks.
        row(list, "note6.txt")!!.performClick()
        button.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_cancel).performClick() // "continue upload"
        // The drive's upload-list tab is the one whose "type" argument is 4, the same type the old
        // file was added under.
        val tab = drive.supportFragmentManager.fragments.filterIsInstance<UploadListFragment>()
            .first { it.requireArguments().getInt("type") == 4 }
        // Six entries means the old file plus the five uploads.
        idleUntil { tab.uploadedList?.size == 6 }

        assertTrue(upload.isFinishing)
        assertEquals(setOf("old.bin") + names.take(5), tab.uploadedList!!.map { it.fileName }.toSet())
        // drop(1) skips old.bin, which was added first, leaving the five uploaded files' bytes.
        val stored = backend.cloudFiles(phone).drop(1)
        assertEquals(names.take(5).map { "text of $it" }.toSet(), stored.map { String(it.bytes) }.toSet())
    }

    @Test
    fun aWebPagesFileInputGetsTheOneFilePickedOnTheUploadScreen() {
        File(Environment.getExternalStorageDirectory(), "id-card.png").writeText("picture")
        // The web screen is started the way the app starts it, and its intent is then popped from
        // the application's queue.
        WebViewActivity.startWebViewActivity(RuntimeEnvironment.getApplication(), "Form", "https://h.vendor.example/form")
        val web = Robolectric.buildActivity(WebViewActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val webView = web.mBinding.webView
        var picked: Array<Uri>? = null
        // The chooser call gets a callback that captures the picked Uris, so the result can be
        // checked after the upload screen returns.
        shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { picked = it }, null)

        // The chooser intent the web screen started opens the upload screen.
        val chooser = shadowOf(web).nextStartedActivity
        val (upload, list) = filesTab(chooser, listOf("id-card.png"))
        row(list, "id-card.png")!!.performClick()
        upload.mFragments[3]!!.requireView().findViewById<View>(R.id.tv_upload).performClick()
        assertTrue(upload.isFinishing)
        // The upload screen's result code and intent are fed back to the web screen, which hands
        // them to the chooser callback.
        shadowOf(web).receiveResult(chooser, shadowOf(upload).resultCode, shadowOf(upload).resultIntent)

        val file = File(Environment.getExternalStorageDirectory(), "id-card.png")
        assertEquals(listOf(file.toUri()), picked?.toList())
        // Beyond the callback, the page is told about the file through evaluated JavaScript that
        // contains its name.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript!!.contains("id-card.png"))
    }
}
