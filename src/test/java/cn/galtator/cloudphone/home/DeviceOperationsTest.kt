/*
 * Runs what a user does to devices on the home tab against the backend. The fields add one device,
 * "phone A", and only then open home, so its first load shows that tile. Tests either call
 * homeViewModel directly or go through the UI helpers sheet() and batch(). After s.settle() or
 * idleUntil they assert on the backend's device record, whose fields they also set, and on vm(),
 * the tile's CloudVM. started() drains the application's queue of started screens. pause()
 * advances the looper by one second before each tap, because the app throttles clicks.
 */
package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import cn.galtator.cloudphone.service.vo.BootRequest
import cn.galtator.cloudphone.service.vo.DeletePadRequest
import cn.galtator.cloudphone.service.vo.UpdatePadNameRequest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.service.vo.OperateBean
import com.britenia.baseview.MessageAlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import cn.galtator.cloudphone.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import android.content.Intent
import android.widget.TimePicker
import android.view.ViewGroup
import cn.galtator.cloudphone.batch.BatchActionActivity
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.home.changeconfig.ChangeConfigActivity
import cn.galtator.cloudphone.home.changezone.ChangeDcZoneActivity
import cn.galtator.cloudphone.home.repalcedevice.ReplaceDeviceActivity
import cn.galtator.cloudphone.home.rom.ImageUpdateActivity
import cn.galtator.cloudphone.home.timingreboot.TimingRebootSettingActivity
import cn.galtator.cloudphone.home.timingreboot.TimingRebootTaskListActivity
import cn.galtator.cloudphone.upload.UploadActivity
import cn.galtator.cloudphone.webview.WebViewActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import backend.BackendStandIn
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.vo.BaseTaskOperRequest
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.robolectric.RobolectricTestRunner

/** What a user does to devices from the home tab, through the tab's view model, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceOperationsTest {
    private val s = HomeSession()
    /**
     * Declared before home so that the device exists when s.open() first loads the list.
     */
    private val device = s.backend.addDevice(s.phone, "phone A", "1", 0, 30)
    private val home = s.open()

    @After
    fun tearDown() {
        s.close()
        // The latest image is cleared so that one set by a test does not show for later tests.
        s.backend.setLatestImage(null, null)
    }
    /**
     * Looks the tile up again on each call, so it reflects the latest list; first() throws if the
     * tile is gone.
     */
    private fun vm(): CloudVM = s.shown().first { it.equipmentId.toLong() == device.equipmentId }

    @Test
    fun theTileMenuOpensTheDetailSheetWithTheDevice() {
        val rv = home.getMBinding().rvHome
        // Measured and laid out so the RecyclerView binds the first holder before its menu icon is
        // clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_item_home_cvm_menu).performClick()
        s.settle(5)
        val sheet = home.childFragmentManager.findFragmentByTag("MonthlyBottomDialog") as MonthlyBottomDialog
        assertEquals("phone A", sheet.requireView().findViewById<TextView>(R.id.tv_dialog_home_cvm_name).text.toString())
    }

    @Test
    fun shutdownThenBootChangeTheServerAndTheList() {
        home.homeViewModel.batchShutdown(null, BaseCVMOperRequest(listOf(vm().equipmentId)))
        s.settle()
        // On the backend record, 2 is the state after a shutdown and 1 after a boot.
        assertEquals(2, device.equipmentStatus)
        assertEquals(CloudVM.Status.SHUTDOWN, vm().status)
        home.homeViewModel.batchBoot(BootRequest(listOf(vm().equipmentId)))
        s.settle()
        assertEquals(1, device.equipmentStatus)
        assertEquals(CloudVM.Status.BOOT, vm().status)
    }

    @Test
    fun shuttingDownAStoppedDeviceShowsTheServersRefusal() {
        // The device is already stopped, so the server refuses and the app toasts the server's
        // message.
        device.equipmentStatus = 2
        home.homeViewModel.batchShutdown(null, BaseCVMOperRequest(listOf(device.equipmentId.toInt())))
        s.settle()
        assertEquals("云机已关机", s.lastToast())
    }

    @Test
    fun rebootRunsOnTheServer() {
        home.homeViewModel.batchReboot(mutableListOf(vm()))
        s.settle()
        assertTrue(s.backend.lastRequest("/padManage/padReboot") != null)
        assertEquals(1, device.equipmentStatus)
        // A reboot leaves the device at status 1 with cvmStatus 100.
        assertEquals(100, device.cvmStatus)
    }

    @Test
    fun renameShowsTheNewName() {
        home.homeViewModel.updatePadName(UpdatePadNameRequest(vm().equipmentId, "work"), vm())
        s.settle()
        assertEquals("work", device.padName)
        assertEquals("work", vm().padName)
    }

    @Test
    fun deleteRemovesTheTile() {
        home.homeViewModel.deletePad(DeletePadRequest(vm().equipmentId), vm())
        s.settle()
        assertTrue(s.backend.devices(s.phone).isEmpty())
        assertTrue(s.shown().isEmpty())
    }

    @Test
    fun batchRebootFromTheBatchSheetRebootsEverySelectedDevice() {
        val other = s.backend.addDevice(s.phone, "phone B", "1", 0, 30)
        // Item id 1 of the batch sheet is the reboot, which needs a confirm.
        batch(1)
        (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        s.settle()
        assertEquals(listOf(1, 1), listOf(device.reboots, other.reboots))
    }

    /** Opens the detail sheet of [d] from its tile's menu, as the user does. */
    private fun sheet(d: BackendStandIn.Device = device): MonthlyBottomDialog {
        // Refreshes the list first, so a device added after home opened has a tile.
        home.homeViewModel.fetchCVMGroupData(false, false, ""); s.settle()
        val rv = home.getMBinding().rvHome
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        // Adapter data mixes other items with devices, so the position is found by CloudVM and
        // equipmentId.
        val pos = home.mAdapterData.indexOfFirst { it is CloudVM && it.equipmentId.toLong() == d.equipmentId }
        // After scrolling, a second layout is needed before the holder at pos exists.
        rv.scrollToPosition(pos); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.iv_item_home_cvm_menu).performClick()
        s.settle(5)
        return home.childFragmentManager.findFragmentByTag("MonthlyBottomDialog") as MonthlyBottomDialog
    }

    /** A second of looper time first, so the app's throttled click takes the tap. */
    private fun pause() = org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    private fun MonthlyBottomDialog.tap(id: Int) { pause(); requireView().findViewById<View>(id).performClick() }
    private fun confirmAlert() { (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick(); s.settle() }
    private fun tapInDialog(id: Int) { pause(); ShadowDialog.getLatestDialog().findViewById<View>(id).performClick() }
    private fun config(key: String, value: Any) {
        // Booleans and numbers become JSON primitives; any other type fails the cast to Number.
        s.backend.setCommonConfig(key, if (value is Boolean) JsonPrimitive(value) else JsonPrimitive(value as Number))
        // Refreshed at once so the app reads the new value before the sheet opens.
        runBlocking { VmosHelper.refreshCommonConfig() }
    }

    @Test
    fun resetFromTheSheetResetsTheDevice() {
        sheet().tap(R.id.cl_vm_reset)
        confirmAlert()
        assertEquals(1, device.resets)
        assertTrue(s.backend.lastRequest("/padManage/padReset") != null)
    }

    @Test
    fun changeDeviceGivesTheTileANewPodUntilTheFreeChangesAreUsed() {
        // One free change: after it is used, the change entry on a reopened sheet turns disabled.
        config("replacementFreecount", 1)
        val old = device.padCode
        sheet().tap(R.id.cl_vm_change)
        confirmAlert()
        assertEquals(1, device.replacements)
        assertNotEquals(old, device.padCode)
        assertEquals(device.padCode, vm().padCode)
        val again = sheet()
        idleUntil { !again.requireView().findViewById<View>(R.id.cl_vm_change).isEnabled }
        assertFalse(again.requireView().findViewById<View>(R.id.cl_vm_change).isEnabled)
    }

    @Test
    fun aWhitelistedUserChoosesWhetherTheChangeRestoresTheData() {
        config("replacementFreecount", 5)
        // The whitelist flag is set on the backend; the wait below lets the app's user info catch
        // up before the tap.
        s.backend.user(s.phone).replacementWhiteUser = true
        val sheet = sheet()
        idleUntil { com.galtator.user.UserManager.getCurrentUserInfo()?.replacementWhiteUser == true }
        sheet.tap(R.id.cl_vm_change); s.settle(3)
        // Choosing no should reach the server as holdData false.
        tapInDialog(R.id.radio_no)
        tapInDialog(R.id.dialog_confirm); s.settle()
        assertEquals(false, device.lastHoldData)
        assertEquals(device.padCode, vm().padCode)
    }

    @Test
    fun newDeviceFromTheSheetReplacesThePod() {
        val old = device.padCode
        sheet().tap(R.id.cl_new_device); s.settle()
        assertNotEquals(old, device.padCode)
        assertEquals(device.padCode, vm().padCode)
    }

    @Test
    fun clearMemoryOnAKyyDeviceRunsOnTheServer() {
        // A device of supplier "3", which gets the clear-memory entry and its confirm dialog.
        val kyy = s.backend.addDevice(s.phone, "ios", "3", 0, 30)
        sheet(kyy).tap(R.id.cl_vm_clear); s.settle(3)
        tapInDialog(R.id.dialog_confirm); s.settle()
        assertEquals(1, kyy.memoryCleans)
    }

    @Test
    fun cancellingAGrantTakesItFromTheList() {
        // A random friend number, so repeated runs do not collide on the shared backend.
        val friend = "138" + (10000000..99999999).random()
        s.backend.addUser(friend, "pw")
        s.backend.grant(device, friend)
        val sheet = sheet()
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.tv_cancel_grant).visibility)
        sheet.tap(R.id.tv_cancel_grant)
        confirmAlert()
        assertTrue(device.grantRevoked)
        assertNull(vm().authorizedUserId)
    }

    @Test
    fun bootingInASoldOutZoneOffersToMoveTheDeviceAndBootsItThere() {
        s.backend.addZone("full-${s.phone}", "Full", 2) // first, so devices made later start where there is stock
        s.backend.addZone("empty-${s.phone}", "Empty", 0)
        device.dc = "empty-${s.phone}"
        device.equipmentStatus = 2
        home.homeViewModel.fetchCVMGroupData(false, false, ""); s.settle()
        home.homeViewModel.batchBoot(BootRequest(listOf(vm().equipmentId))); s.settle()
        // Two confirmations are needed, the first in each of two successive popups, before the
        // move and boot run.
        tapInDialog(R.id.popup_confirm); tapInDialog(R.id.popup_confirm); s.settle()
        assertNotEquals("empty-${s.phone}", device.dc)
        assertEquals(CloudVM.Status.BOOT, vm().status)
    }

    @Test
    fun changingInASoldOutZoneOffersToMoveTheDeviceAndChangesItThere() {
        s.backend.addZone("full-${s.phone}", "Full", 2) // first, so devices made later start where there is stock
        s.backend.addZone("empty-${s.phone}", "Empty", 0)
        device.dc = "empty-${s.phone}"
        home.homeViewModel.autoChangeDevice(vm()); s.settle()
        // As in the boot case, two popup confirmations move the device and then change it.
        tapInDialog(R.id.popup_confirm); tapInDialog(R.id.popup_confirm); s.settle()
        assertNotEquals("empty-${s.phone}", device.dc)
        assertEquals(1, device.replacements)
    }

    @Test
    fun interruptingATaskAndRetryingARestoreReachTheServer() {
        // A backup record for this device, which gives a task id to interrupt.
        val task = s.backend.addBackupRecord(s.phone, device.padCode, 1, "2026-01-01 00:00:00")
        home.homeViewModel.interruptTask(BaseTaskOperRequest(listOf(task.taskId))); s.settle()
        assertTrue(task.interrupted)
        home.homeViewModel.retryRestoreCVM(BaseCVMOperRequest(listOf(vm().equipmentId))); s.settle()
        // Retrying a restore creates one recovery task whose content is the device's pad code.
        assertEquals(device.padCode, s.backend.padTasks(s.phone).single { it.operationType == BackendStandIn.RECOVERY_TASK }.taskContent)
    }

    @Test
    fun aScheduledBootIsSetAndCancelled() {
        config("appointmentStartupSwitch", true)
        // An hour ahead; the backend stores this timestamp as startTimeId.
        val at = System.currentTimeMillis() + 3_600_000
        home.homeViewModel.setStartUpTime(vm(), at, "later"); s.settle()
        assertEquals(at, device.startTimeId)
        home.homeViewModel.cancelStartUptime(true, vm()); s.settle()
        assertNull(device.startTimeId)
    }

    /** Selects every device in batch mode and picks the entry [itemId] of the batch sheet. */
    private fun batch(itemId: Int) {
        home.homeViewModel.fetchCVMGroupData(false, false, ""); s.settle()
        val b = home.getMBinding()
        // Enters batch mode, selects all, then moves on to the sheet; each step settles so the
        // next button exists.
        b.clBatchOperate.performClick(); s.settle(10)
        b.btnBatchAll.performClick(); s.settle(10)
        b.clBatchNext.performClick(); s.settle(5)
        val sheet = home.childFragmentManager.findFragmentByTag("BatchOperateBottomDialog") as BatchOperateBottomDialog
        val ops = sheet.requireView().findViewById<RecyclerView>(R.id.batch_operate_list).adapter as BaseQuickAdapter<*, *>
        // The entry's position is found by its ItemId, and a fresh View stands in as the clicked
        // view.
        sheet.onItemClick(ops, View(home.requireContext()), (0 until ops.itemCount).first { (ops.getItem(it) as OperateBean).ItemId == itemId })
        s.settle(3)
    }

    /** The next screen of class [c] the app started (screens started before it are passed over). */
    private fun started(c: Class<*>): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val i = app.nextStartedActivity ?: throw AssertionError("${c.simpleName} not started")
            if (i.component?.className == c.name) return i
        }
    }

    /**
     * Collects the text of every TextView leaf, depth first; a dialog with a title and one button
     * yields both strings.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * Only dialogs still showing count, so dismissed ones with the same text do not match.
     */
    private fun aDialogShows(text: String) = ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains(text) }

    @Test
    fun batchResetResetsEverySelectedDevice() {
        val other = s.backend.addDevice(s.phone, "phone B", "1", 0, 30)
        batch(2)
        confirmAlert()
        assertEquals(listOf(1, 1), listOf(device.resets, other.resets))
    }

    @Test
    fun batchShutdownThenBootOnHourlyDevices() {
        device.signExpirationTime = 0 // hourly: the sheet offers power and delete only when no device is monthly
        // Item 4 shuts the devices down and item 3 boots them, each after a confirm.
        batch(4)
        confirmAlert()
        assertEquals(2, device.equipmentStatus)
        assertEquals(CloudVM.Status.SHUTDOWN, vm().status)
        batch(3)
        confirmAlert()
        assertEquals(1, device.equipmentStatus)
        assertEquals(CloudVM.Status.BOOT, vm().status)
    }

    @Test
    fun batchDeleteRemovesTheSelectedTiles() {
        device.signExpirationTime = 0
        // Item 7 is delete, offered because the device is hourly.
        batch(7)
        confirmAlert()
        assertTrue(s.backend.devices(s.phone).isEmpty())
        assertTrue(s.shown().isEmpty())
    }

    @Test
    fun batchUploadOpensTheUploadScreen() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard") // a shared storage, which the all-files-access check reads
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
        // Item 8 opens the upload screen once the storage checks pass.
        batch(8)
        started(UploadActivity::class.java)
    }

    @Test
    fun timingRebootIsSetForTheSelectionAndTheSheetShowsIt() {
        // Item 13 opens the timing reboot setting for the selection.
        batch(13)
        val setting = Robolectric.buildActivity(TimingRebootSettingActivity::class.java, started(TimingRebootSettingActivity::class.java)).setup().get()
        val days = setting.mBinding.rv.adapter as BaseQuickAdapter<*, *>
        // Day 0 is stored as repeat day 1.
        days.getOnItemClickListener()!!.onItemClick(days, setting.mBinding.rv, 0) // Monday
        setting.mBinding.root.findViewById<TimePicker>(R.id.time_picker).hour = 4
        pause(); setting.mBinding.tvConfirm.performClick()
        // Confirming saves on the backend asynchronously, hence the wait.
        idleUntil { s.backend.timingReboots(s.phone).isNotEmpty() }
        val task = s.backend.timingReboots(s.phone).single()
        assertEquals(listOf(1), task.repeatDays)
        assertEquals(listOf(device.equipmentId), task.equipmentIds)

        val sheet = sheet()
        val status = sheet.requireView().findViewById<TextView>(R.id.tv_timing_reboot_status)
        // The sheet loads the status asynchronously, so the test waits for the on text.
        idleUntil { status.text == home.getString(R.string.timing_reboot_status_on) }
        assertEquals(home.getString(R.string.timing_reboot_status_on), status.text.toString())
        sheet.tap(R.id.tv_view_timing_reboot_task)
        val list = Robolectric.buildActivity(TimingRebootTaskListActivity::class.java, started(TimingRebootTaskListActivity::class.java)).setup().get()
        idleUntil { list.mBinding.rv.adapter!!.itemCount == 1 }
        assertEquals(1, list.mBinding.rv.adapter!!.itemCount)
    }

    @Test
    fun startingAnAppOnTheSelectionRunsItAndHomeShowsTheResult() {
        val other = s.backend.addDevice(s.phone, "phone B", "1", 0, 30)
        device.installedApps["com.game.a"] = "Game A"
        device.installedApps["com.tool.b"] = "Tool B"
        other.installedApps["com.game.a"] = "Game A"
        batch(10)
        val screen = Robolectric.buildActivity(BatchActionActivity::class.java, started(BatchActionActivity::class.java)).setup().get()
        // Two packages are listed across the two devices.
        idleUntil { screen.appList?.size == 2 }
        // The search narrows the list to the one package matching "Game".
        screen.mBinding.etSearch.setText("Game")
        assertEquals(1, screen.mBinding.rvApps.adapter!!.itemCount)
        // Choose all picks only the filtered entry, so only com.game.a is started, on both
        // devices.
        pause(); screen.mBinding.cbChooseAll.performClick()
        pause(); screen.mBinding.tvSure.performClick()
        idleUntil { screen.isFinishing }
        assertEquals(setOf("com.game.a"), device.runningApps)
        assertEquals(setOf("com.game.a"), other.runningApps)
        // Home shows the result in a dialog carrying the start_desc text.
        idleUntil { aDialogShows(home.getString(R.string.start_desc)) }
        assertTrue(aDialogShows(home.getString(R.string.start_desc)))
    }

    @Test
    fun stoppingAnAppOnTheSelectionStopsIt() {
        device.installedApps["com.game.a"] = "Game A"
        device.runningApps += "com.game.a"
        // Item 11 is stop; the running app is the only one listed.
        batch(11)
        val screen = Robolectric.buildActivity(BatchActionActivity::class.java, started(BatchActionActivity::class.java)).setup().get()
        idleUntil { screen.appList?.size == 1 }
        pause(); screen.mBinding.cbChooseAll.performClick()
        pause(); screen.mBinding.tvSure.performClick()
        idleUntil { screen.isFinishing }
        assertTrue(device.runningApps.isEmpty())
    }

    @Test
    fun uninstallingAnAppFromTheSelectionRemovesIt() {
        device.installedApps["com.game.a"] = "Game A"
        device.installedApps["com.tool.b"] = "Tool B"
        batch(12)
        val screen = Robolectric.buildActivity(BatchActionActivity::class.java, started(BatchActionActivity::class.java)).setup().get()
        idleUntil { screen.appList?.size == 2 }
        // The package is selected through the model, not a tap, and only com.tool.b is
        // uninstalled.
        screen.appList!!.first { it.packageName == "com.tool.b" }.selected = true
        pause(); screen.mBinding.tvSure.performClick()
        idleUntil { screen.isFinishing }
        assertEquals(setOf("com.game.a"), device.installedApps.keys)
    }

    @Test
    fun theSheetsOtherEntriesOpenTheirScreens() {
        // Two zones for this phone are added before the sheet opens.
        s.backend.addZone("full-${s.phone}", "Full", 2)
        s.backend.addZone("more-${s.phone}", "More", 1)
        val opens = listOf(
            R.id.renew_btn to RenewDeviceActivity::class.java, R.id.cl_vm_upload to CloudSpaceActivity::class.java,
            R.id.cl_update_image to ImageUpdateActivity::class.java, R.id.cl_vm_up_or_down_config to ChangeConfigActivity::class.java,
            R.id.cl_vm_replace to ReplaceDeviceActivity::class.java, R.id.tv_server_room to ChangeDcZoneActivity::class.java,
            R.id.cl_video_customize to WebViewActivity::class.java,
        )
        // The sheet is reopened for each entry, since tapping one starts another screen.
        for ((id, screen) in opens) {
            val sheet = sheet()
            idleUntil { sheet.requireView().findViewById<View>(R.id.cl_video_customize).visibility == View.VISIBLE } // the entries the server offers
            assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(id).visibility)
            sheet.tap(id)
            started(screen)
        }
    }

    @Test
    fun imageUpdateFromTheSheetUpgradesTheDevice() {
        // With a newer image on the backend, the sheet shows its update tip.
        s.backend.setLatestImage("img-${s.phone}", "Android 13")
        val sheet = sheet()
        val tip = sheet.requireView().findViewById<View>(R.id.tv_update_image_tip)
        idleUntil { tip.visibility == View.VISIBLE }
        sheet.tap(R.id.cl_update_image)
        val screen = Robolectric.buildActivity(ImageUpdateActivity::class.java, started(ImageUpdateActivity::class.java)).setup().get()
        // Confirm becomes enabled only once the screen has loaded the image.
        idleUntil { screen.mBinding.tvConfirm.isEnabled }
        pause(); screen.mBinding.tvConfirm.performClick()
        idleUntil { screen.isFinishing }
        assertEquals("img-${s.phone}", device.imageId)
    }

    @Test
    fun changingTheDeviceTypeMovesItToTheChosenConfig() {
        // A good id in 800..899.
        val goodId = 800 + (0..99).random()
        s.backend.addGood(goodId, "Pro")
        val config = s.backend.addGoodConfig(goodId, "8-core ${s.phone}", 5)
        sheet().tap(R.id.cl_vm_replace)
        val screen = Robolectric.buildActivity(ReplaceDeviceActivity::class.java, started(ReplaceDeviceActivity::class.java)).setup().get()
        val types = screen.mBinding.rv.adapter as BaseQuickAdapter<*, *>
        // Waits until the replacement list includes the config just added.
        idleUntil { types.data.any { (it as cn.galtator.cloudphone.service.vo.GetReplacementEquipmentListResp.Item).configId == config.configId } }
        // Clicks the row of that config, found by configId, before confirming.
        types.getOnItemClickListener()!!.onItemClick(types, screen.mBinding.rv, types.data.indexOfFirst { (it as cn.galtator.cloudphone.service.vo.GetReplacementEquipmentListResp.Item).configId == config.configId })
        pause(); screen.mBinding.tvConfirm.performClick()
        idleUntil { screen.isFinishing }
        assertEquals(config.configId, device.configId)
    }
}
