/*
 * Checks the search screen for the cloud drive's apps. Typing a query filters the list. Tapping a
 * result's download button installs the app onto the devices handed in through
 * EXTRA_CLOUD_VM_LIST, or, when none are handed in, opens GroupManageActivity for a result and
 * installs onto each device of the chosen group. Robolectric only records the picker's start, so
 * the test builds the picker from that intent, taps through it and delivers its result back by
 * hand. A query with no match replaces the list with the empty text.
 */
package cn.galtator.cloudphone.cloudspace

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.activity.GroupManageActivity
import cn.galtator.cloudphone.adapter.GroupManageAdapter
import backend.BackendStandIn
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.signIn
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.model.CVMGroupNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Searching the cloud drive's apps and installing one, as the drive's search field opens it. */
@RunWith(RobolectricTestRunner::class)
class CloudSpaceSearchActivityTest {
    private val backend = BackendStandIn.shared()
    private val phone = signIn(backend)

    /**
     * The vararg pads become the intent's list; with no pads the list is empty, and the download
     * tap then goes to the group picker instead of installing directly.
     */
    private fun start(vararg pads: CloudVM): CloudSpaceSearchActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CloudSpaceSearchActivity::class.java)
            .putParcelableArrayListExtra("EXTRA_CLOUD_VM_LIST", arrayListOf(*pads))
        return Robolectric.buildActivity(CloudSpaceSearchActivity::class.java, intent).setup().get()
    }

    @Test
    fun searchByNameAndInstallOntoTheDevice() {
        val device = backend.addDevice(phone, "A", "7", 0, 30)
        backend.addCloudFile(phone, "WeGame.apk", 2, "com.we.game", 2048)
        backend.addCloudFile(phone, "Notes.apk", 2, "com.notes", 1024)
        val activity = start(CloudVM().apply { padCode = device.padCode })
        // Only WeGame's entry contains "game" in its name or package, so one result is awaited.
        activity.mBinding.etSearch.setText("game")
        idleUntil { activity.searchAdapter.itemCount == 1 }
        assertEquals("WeGame.apk", activity.searchAdapter.getItem(0).appName)

        // Laying out the list binds its first row so the download button inside it can be clicked.
        activity.mBinding.rvApps.measure(0, 0); activity.mBinding.rvApps.layout(0, 0, 1080, 1920)
        activity.mBinding.rvApps.getChildAt(0).findViewById<View>(R.id.download_to_vm).performClick()
        // Tasks are created asynchronously; exactly one is expected, on the single device that was
        // passed in.
        idleUntil { backend.padTasks(phone).isNotEmpty() }
        assertEquals(listOf(device.padCode), backend.padTasks(phone).map { it.padCode })
    }

    @Test
    fun installingAFoundAppToAGroupMakesOneTaskPerDevice() {
        val work = backend.addGroup(phone, "work")
        val devices = listOf(backend.addDevice(phone, "A", "7", work, 30), backend.addDevice(phone, "B", "7", work, 30))
        backend.addCloudFile(phone, "WeGame.apk", 2, "com.we.game", 2048)
        val activity = start()
        activity.mBinding.etSearch.setText("game")
        idleUntil { activity.searchAdapter.itemCount == 1 }
        activity.mBinding.rvApps.measure(0, 0); activity.mBinding.rvApps.layout(0, 0, 1080, 1920)
        // No devices were handed in, so this tap starts the group picker for a result rather than
        // making tasks.
        activity.mBinding.rvApps.getChildAt(0).findViewById<View>(R.id.download_to_vm).performClick()

        // The recorded intent is used twice: to build the picker and as the key when its result is
        // delivered.
        val pick = shadowOf(activity).nextStartedActivityForResult
        val groups = Robolectric.buildActivity(GroupManageActivity::class.java, pick.intent).setup().get()
        val rv = groups.findViewById<RecyclerView>(R.id.rv_group_manage)
        val adapter = rv.adapter as GroupManageAdapter
        // Groups load asynchronously; the "work" row is found by content rather than position
        // because the adapter also holds other nodes.
        idleUntil { adapter.data.any { it is CVMGroupNode && it.cvmGroup.groupName == "work" } }
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        val row = adapter.data.indexOfFirst { it is CVMGroupNode && it.cvmGroup.groupName == "work" }
        // The view holder exists only after the layout above; the selector icon ticks the group,
        // and the button confirms the choice.
        rv.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.iv_item_group_selector).performClick()
        groups.findViewById<View>(R.id.button).performClick()
        // receiveResult hands the picker's result intent to the search activity as if the picker
        // had finished with RESULT_OK.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(groups).resultIntent)
        idleUntil { backend.padTasks(phone).size == 2 }
        // Two devices in the group give two tasks; they are compared as sets because the test does
        // not fix their order.
        assertEquals(devices.map { it.padCode }.toSet(), backend.padTasks(phone).map { it.padCode }.toSet())
        // The search screen stays open after a group install.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyText() {
        val activity = start()
        activity.mBinding.etSearch.setText("nothing")
        // The empty text is shown asynchronously after the query finds nothing, and the list is
        // hidden rather than left empty.
        idleUntil { activity.mBinding.tvEmpty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.mBinding.tvEmpty.visibility)
        assertEquals(View.GONE, activity.mBinding.rvApps.visibility)
    }
}
