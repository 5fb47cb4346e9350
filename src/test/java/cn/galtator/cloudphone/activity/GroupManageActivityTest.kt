package cn.galtator.cloudphone.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.adapter.GroupManageAdapter
import cn.galtator.cloudphone.home.HomeSession
import com.britenia.baseview.FragmentContainerActivity
import com.britenia.baseview.SingleLineInputDialog
import com.galtator.R
import com.galtator.model.CVMGroupNode
import com.galtator.model.CVMNode
import com.galtator.utils.ex.PodsCache
import com.galtator.utils.ex.generateGroupManageIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The group manager opened as the app opens it (generateGroupManageIntent), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroupManageActivityTest {
    /**
     * Fields are built per test instance, so each test has its own session; work holds the group
     * id that addGroup returns, and both devices are valid for 30 days.
     */
    private val s = HomeSession()
    private val work = s.backend.addGroup(s.phone, "work")
    private val a = s.backend.addDevice(s.phone, "alpha", "1", work, 30)
    private val b = s.backend.addDevice(s.phone, "beta", "1", work, 30)

    @After
    fun tearDown() = s.close()

    /**
     * The default params turn on the new-group function, which the create test reaches through
     * right_text.
     */
    private fun open(params: GroupManageParams = GroupManageParams(isNewGroupFuncEnabled = true)): GroupManageActivity {
        val intent = generateGroupManageIntent(RuntimeEnvironment.getApplication(), params)
        return s.start(Robolectric.buildActivity(GroupManageActivity::class.java, intent))
    }

    private fun GroupManageActivity.adapter() = findViewById<RecyclerView>(R.id.rv_group_manage).adapter as GroupManageAdapter
    /**
     * Only group rows count; the device rows of an expanded group are skipped.
     */
    private fun GroupManageActivity.groupNames() = adapter().data.filterIsInstance<CVMGroupNode>().map { it.cvmGroup.groupName }

    /** Taps [viewId] in the row of group [name], as a finger would. */
    private fun GroupManageActivity.tapInGroup(name: String, viewId: Int) = tapInRow(viewId) { it is CVMGroupNode && it.cvmGroup.groupName == name }

    /**
     * A RecyclerView gets no layout pass here until measured, so it is measured and laid out at
     * 1080x1920 to create view holders; if no row matches, indexOfFirst gives -1 and the !! fails.
     */
    private fun GroupManageActivity.tapInRow(viewId: Int, row: (Any) -> Boolean) {
        val rv = findViewById<RecyclerView>(R.id.rv_group_manage)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(adapter().data.indexOfFirst(row))!!.itemView.findViewById<View>(viewId).performClick()
    }

    @Test
    fun loadsGroupsAndSearchesWithSeveralKeywords() {
        val screen = open(GroupManageParams(showDeviceSearch = true))
        assertEquals(listOf("默认分组", "work"), screen.groupNames())
        // Two keywords separated by a space: beta matches its pad code and "nothing" matches no
        // device, so only the work group remains, holding only beta.
        screen.findViewById<android.widget.EditText>(R.id.et_search).setText("${b.padCode} nothing")
        val node = screen.adapter().data.filterIsInstance<CVMGroupNode>().single()
        assertEquals(listOf("beta"), node.cvmGroup.currUserPads!!.map { it.padName })
    }

    @Test
    fun newGroupIsStoredAndAnEmptyNameIsRefused() {
        val screen = open()
        // right_text opens the single-line input dialog for the new group name.
        screen.findViewById<View>(R.id.right_text).performClick()
        val dialog = ShadowDialog.getLatestDialog() as SingleLineInputDialog
        // Confirming with an empty field only shows the refusal toast; the dialog stays open for
        // the second try.
        dialog.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        assertEquals(screen.getString(R.string.group_name_can_not_empty), s.lastToast())
        s.settle(10) // a second tap right after the first is dropped as a double tap
        dialog.editText.setText("games")
        dialog.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        s.settle()
        // The new group is appended after the existing ones, both on the server and in the list.
        assertEquals(listOf("默认分组", "work", "games"), s.backend.groups(s.phone).map { it.name })
        assertEquals(listOf("默认分组", "work", "games"), screen.groupNames())
    }

    @Test
    fun renamingAGroupIsStoredAndAnEmptyNameIsRefused() {
        val screen = open()
        screen.tapInGroup("work", R.id.tv_item_group_rename)
        val dialog = ShadowDialog.getLatestDialog() as SingleLineInputDialog
        dialog.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        assertEquals(screen.getString(R.string.group_name_can_not_empty), s.lastToast())
        // The refused empty name sent nothing to the server, which still holds the original names.
        assertEquals(listOf("默认分组", "work"), s.backend.groups(s.phone).map { it.name })
        s.settle(10) // a second tap right after the first is dropped as a double tap
        dialog.editText.setText("office")
        dialog.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        s.settle()
        assertEquals(listOf("默认分组", "office"), s.backend.groups(s.phone).map { it.name })
        assertEquals(listOf("默认分组", "office"), screen.groupNames())
    }

    @Test
    fun aRenameTheServerRefusesShowsItsErrorAndNoSuccess() {
        val screen = open()
        screen.tapInGroup("work", R.id.tv_item_group_rename)
        val dialog = ShadowDialog.getLatestDialog() as SingleLineInputDialog
        dialog.editText.setText("默认分组") // the name of another group: the server refuses it
        dialog.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        s.settle()
        // The server's error text is shown as it arrives.
        assertEquals("分组名称已存在", s.lastToast())
        // the toast library puts each text in the message view of its own layout
        assertFalse("a success toast was shown", ShadowToast.showedCustomToast(screen.getString(R.string.modify_success), android.R.id.message))
        assertEquals(listOf("默认分组", "work"), s.backend.groups(s.phone).map { it.name })
    }

    @Test
    fun selectingAGroupHandsItsDevicesToTheCaller() {
        // Selecting the whole group and confirming returns RESULT_OK and puts both of its devices
        // into PodsCache; they are compared as a set because order is not checked.
        val screen = open(GroupManageParams(isNeedBootStatus = false))
        screen.tapInGroup("work", R.id.iv_item_group_selector)
        screen.findViewById<View>(R.id.button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(setOf("alpha", "beta"), PodsCache.cloudVMList!!.map { it.padName }.toSet())
    }

    @Test
    fun aPassedInDeviceTheUserUnpicksStaysUnpickedAfterASearch() {
        // Both devices arrive preselected by their equipment ids, converted to Int.
        val screen = open(GroupManageParams(showDeviceSearch = true, selectedCVMIdList = listOf(a.equipmentId.toInt(), b.equipmentId.toInt())))
        screen.tapInGroup("work", R.id.cl_item_group_root) // expands the group
        // Alpha is unpicked by tapping its device row inside the expanded group.
        screen.tapInRow(R.id.fl_item_group_cvm_root) { it is CVMNode && it.cloudVM.padName == "alpha" }
        // "a" matches both alpha and beta, so the list is rebuilt with both rows, and alpha must
        // keep its unpicked state through that rebuild.
        screen.findViewById<android.widget.EditText>(R.id.et_search).setText("a")
        screen.findViewById<View>(R.id.button).performClick()
        assertEquals(listOf("beta"), PodsCache.cloudVMList!!.map { it.padName })
    }

    @Test
    fun theHomeGroupPickerHandsTheSelectionToTheMoveToGroupScreen() {
        // The picker on the home screen starts the group manager for a result; the test builds
        // that screen from the captured intent and feeds its result back to the main activity by
        // hand.
        val home = s.open()
        home.requireView().findViewById<View>(R.id.tv_home_group_title).performClick()
        s.settle(3)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_group_title)!!.performClick()
        val forResult = shadowOf(s.main).nextStartedActivityForResult
        val screen = s.start(Robolectric.buildActivity(GroupManageActivity::class.java, forResult.intent))
        screen.tapInGroup("work", R.id.iv_item_group_selector)
        screen.findViewById<View>(R.id.button).performClick()
        shadowOf(s.main).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        // After receiving the result, the main activity starts FragmentContainerActivity, whose
        // rows list the groups to move into.
        val container = s.start(Robolectric.buildActivity(FragmentContainerActivity::class.java, shadowOf(s.main).nextStartedActivity))
        val rows = container.findViewById<ViewGroup>(R.id.ll_move_group)
        assertEquals(listOf("默认分组", "work"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        val moving = container.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireArguments()
        // The fragment arguments carry the picked devices as vmIds, compared as sets of Int
        // equipment ids.
        assertEquals(listOf(a.equipmentId, b.equipmentId).map { it.toInt() }.toSet(), moving.getIntegerArrayList("vmIds")!!.toSet())
    }

    @Test
    fun deletingAGroupWithDevicesAsksFirstAndMovesThemToTheDefaultGroup() {
        val screen = open()
        screen.tapInGroup("work", R.id.tv_item_group_delete)
        // Confirming the prompt deletes the group; its devices stay on the server, moved out of
        // work.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm)!!.performClick()
        s.settle()
        assertEquals(listOf("默认分组"), s.backend.groups(s.phone).map { it.name })
        assertTrue(s.backend.devices(s.phone).all { it.groupId != work })
        assertEquals(listOf("默认分组"), screen.groupNames())
    }

    @Test
    fun draggingACollapsedGroupSavesTheOrderAndTheFirstGroupStaysFirst() {
        // A third group, games, makes the starting order default, work, games.
        s.backend.addGroup(s.phone, "games")
        val screen = open()
        val rv = screen.findViewById<RecyclerView>(R.id.rv_group_manage)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        fun row(name: String) = rv.findViewHolderForAdapterPosition(screen.adapter().data.indexOfFirst { it is CVMGroupNode && it.cvmGroup.groupName == name })!!
        val drag = screen.adapter().GroupDragCallback() // what the long-press drag helper calls
        // Dropping onto the first group is refused, so the default group cannot be displaced.
        assertEquals(false, drag.onMove(rv, row("games"), row("默认分组")))
        assertEquals(true, drag.onMove(rv, row("games"), row("work")))
        // clearView ends the drag, which sends the new order to the server; after settling the
        // order is default, games, work.
        drag.clearView(rv, row("games"))
        s.settle()
        assertEquals(listOf("默认分组", "games", "work"), s.backend.groups(s.phone).map { it.name })
    }
}
