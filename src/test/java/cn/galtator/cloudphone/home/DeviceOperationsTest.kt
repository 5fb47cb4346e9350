package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import cn.galtator.cloudphone.service.vo.BootRequest
import cn.galtator.cloudphone.service.vo.DeletePadRequest
import cn.galtator.cloudphone.service.vo.UpdatePadNameRequest
import com.galtator.bean.cvm.CloudVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What a user does to devices from the home tab, through the tab's view model, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceOperationsTest {
    private val s = HomeSession()
    private val device = s.backend.addDevice(s.phone, "phone A", "1", 0, 30)
    private val home = s.open()
    private fun vm(): CloudVM = s.shown().first { it.equipmentId.toLong() == device.equipmentId }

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
}
