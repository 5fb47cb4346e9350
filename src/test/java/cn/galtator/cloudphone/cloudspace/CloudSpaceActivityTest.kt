/*
 * Opens the cloud drive screen and works on its first UploadListFragment tab. One test checks
 * which seeded files that tab lists and the search hint, then deletes a long-pressed file. The
 * other installs a long-pressed file onto the device passed in the intent. Each step is followed
 * by idleUntil, because the lists, the hint and the tasks arrive asynchronously.
 */
package cn.galtator.cloudphone.cloudspace

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.signIn
import com.britenia.baseview.MessageAlertDialog
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The cloud drive as the home screen opens it: the files per tab, the hot-search hint, deleting. */
@RunWith(RobolectricTestRunner::class)
class CloudSpaceActivityTest {
    private val backend = BackendStandIn.shared()
    private val phone = signIn(backend)

    @Test
    fun listsTheAppsAndDeletesTheSelectedOne() {
        backend.addCloudFile(phone, "Game.apk", 1, "com.game", 4096)
        backend.addCloudFile(phone, "Chat.apk", 1, "com.chat", 2048)
        // The photo has type 3 while both apps have type 1; only the two type-1 files are expected
        // in the first tab.
        backend.addCloudFile(phone, "photo.png", 3, null, 100)
        val activity = Robolectric.buildActivity(CloudSpaceActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CloudSpaceActivity::class.java)).setup().get()
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<UploadListFragment>().first()
        // The hint is awaited as well as the list because it is filled separately; the assertion
        // expects it to be the first listed file name.
        idleUntil { tab.uploadedList?.size == 2 && activity.mBinding.tvSearch.hint != null }
        assertEquals(listOf("Game.apk", "Chat.apk"), tab.uploadedList!!.map { it.fileName })
        assertEquals("Game.apk", activity.mBinding.tvSearch.hint)

        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_list)
        // Measuring and laying out the list binds its rows, so getChildAt(0) returns the row for
        // Game.apk.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The long press selects the row that the delete button below acts on, and a confirm
        // dialog must then be accepted.
        list.getChildAt(0).performLongClick()
        activity.mBinding.deleteFile.performClick()
        (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        idleUntil { tab.uploadedList?.size == 1 }

        // The backend keeps the other app and the photo, while the tab shows only the remaining
        // app.
        assertEquals(listOf("Chat.apk", "photo.png"), backend.cloudFiles(phone).map { it.fileName })
        assertEquals(listOf("Chat.apk"), tab.uploadedList!!.map { it.fileName })
    }

    @Test
    fun installsTheSelectedAppOntoTheDevicesItWasOpenedFor() {
        val device = backend.addDevice(phone, "A", "7", 0, 30)
        backend.addCloudFile(phone, "Game.apk", 1, "com.game", 4096)
        val intent = Intent(RuntimeEnvironment.getApplication(), CloudSpaceActivity::class.java)
            .putParcelableArrayListExtra("EXTRA_CLOUD_VM_LIST", arrayListOf(CloudVM().apply { padCode = device.padCode }))
        val activity = Robolectric.buildActivity(CloudSpaceActivity::class.java, intent).setup().get()
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<UploadListFragment>().first()
        idleUntil { tab.uploadedList?.size == 1 }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performLongClick()

        // The long-pressed file is the one sent to the device, so exactly one pad task is
        // expected.
        activity.mBinding.installOrDownload.performClick()
        idleUntil { backend.padTasks(phone).isNotEmpty() }
        val task = backend.padTasks(phone).single()
        assertEquals(device.padCode, task.padCode)
        // The task must target that pad with operationType 10000 and carry the file name in its
        // content.
        assertEquals(10000, task.operationType)
        assertTrue(task.taskContent.contains("Game.apk"))
    }
}
