/*
 * Drives ChangeDcZoneActivity through a zone change. The test seeds three zones and a device in
 * the Guangzhou one, then opens the screen for that device. It picks a target in
 * ChooseZoneActivity, confirms, and checks that the backend holds exactly one zone-change task.
 * Robolectric only records the activities a screen starts, so the test builds ChooseZoneActivity
 * from the recorded intent and delivers its result back itself.
 */
package cn.galtator.cloudphone.home.changezone

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import backend.BackendStandIn
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.signIn
import com.chad.library.adapter.base.BaseQuickAdapter
import cn.galtator.cloudphone.service.vo.ZoneListResp
import com.galtator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Moving a device to another data-centre zone, as the device's detail sheet opens it. */
@RunWith(RobolectricTestRunner::class)
class ChangeDcZoneActivityTest {
    private val backend = BackendStandIn.shared()
    private val phone = signIn(backend)

    @Test
    fun choosesAZoneWithStockAndAddsTheTask() {
        // Zone ids end in the phone number, and the task content checked at the end is the
        // Shanghai id built the same way.
        backend.addZone("gz-$phone", "Guangzhou", 2)
        val device = backend.addDevice(phone, "A", "7", 0, 30)
        backend.addZone("bj-$phone", "Beijing", 0)
        backend.addZone("sh-$phone", "Shanghai", 1)
        device.dc = "gz-$phone"
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeDcZoneActivity::class.java)
            .putExtra("_extra_", ZoneExtras(device.equipmentId.toInt()))
        val screen = Robolectric.buildActivity(ChangeDcZoneActivity::class.java, intent).setup().get()
        idleUntil { screen.mBinding.tvZone.text == "Guangzhou" }

        screen.mBinding.clTarget.performClick()
        val forResult = shadowOf(screen).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(ChooseZoneActivity::class.java, forResult.intent).setup().get()
        val zones = chooser.mBinding.rv.adapter as BaseQuickAdapter<*, *>
        idleUntil { zones.data.size >= 3 }
        // pick finds the row whose ZoneListResp.Node has the given dcName and fires the adapter's
        // item-click listener with that position, as a tap on the row would; a name not in the
        // list gives index -1.
        val pick = { name: String -> zones.getOnItemClickListener()!!.onItemClick(zones, chooser.mBinding.rv, zones.data.indexOfFirst { (it as ZoneListResp.Node).dcName == name }) }
        pick("Beijing") // sold out
        assertFalse(chooser.mBinding.tvConfirm.isEnabled)
        pick("Shanghai")
        chooser.mBinding.tvConfirm.performClick()
        // The chooser's result intent is passed to the first screen by hand, with RESULT_OK, as
        // the system would do on return.
        shadowOf(screen).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        assertEquals("Shanghai", screen.mBinding.tvTargetZone.text.toString())

        screen.mBinding.tvConfirm.performClick()
        // Confirming opens a dialog, and only its tv_confirm button sends the zone change.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        idleUntil { backend.padTasks(phone).isNotEmpty() }
        val task = backend.padTasks(phone).single()
        assertEquals(BackendStandIn.ZONE_CHANGE_TASK, task.operationType)
        assertEquals("sh-$phone", task.taskContent)
        idleUntil { screen.isFinishing }
    }
}
