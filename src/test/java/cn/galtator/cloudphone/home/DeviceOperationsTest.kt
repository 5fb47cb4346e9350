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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What a user does to devices from the home tab, through the tab's view model, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceOperationsTest {
    private val s = HomeSession()
    private val device = s.backend.addDevice(s.phone, "phone A", "1", 0, 30)
    private val home = s.open()

    @After
    fun tearDown() = s.close()
    private fun vm(): CloudVM = s.shown().first { it.equipmentId.toLong() == device.equipmentId }

    @Test
    fun theTileMenuOpensTheDetailSheetWithTheDevice() {
        val rv = home.getMBinding().rvHome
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
        assertEquals(2, device.equipmentStatus)
        assertEquals(CloudVM.Status.SHUTDOWN, vm().status)
        home.homeViewModel.batchBoot(BootRequest(listOf(vm().equipmentId)))
        s.settle()
        assertEquals(1, device.equipmentStatus)
        assertEquals(CloudVM.Status.BOOT, vm().status)
    }

    @Test
    fun shuttingDownAStoppedDeviceShowsTheServersRefusal() {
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
        home.homeViewModel.fetchCVMGroupData(false, false, "")
        s.settle()
        val b = home.getMBinding()
        b.clBatchOperate.performClick(); s.settle(10)
        b.btnBatchAll.performClick(); s.settle(10)
        b.clBatchNext.performClick(); s.settle(5)
        val sheet = home.childFragmentManager.findFragmentByTag("BatchOperateBottomDialog") as BatchOperateBottomDialog
        val ops = sheet.requireView().findViewById<RecyclerView>(R.id.batch_operate_list).adapter as BaseQuickAdapter<*, *>
        sheet.onItemClick(ops, View(home.requireContext()), (0 until ops.itemCount).first { (ops.getItem(it) as OperateBean).ItemId == 1 })
        (ShadowDialog.getLatestDialog() as MessageAlertDialog).getConfirmTextView().performClick()
        s.settle()
        assertEquals(listOf(1, 1), listOf(device.reboots, other.reboots))
    }
}
