/*
 * Drives ChangeConfigActivity for a device on config Mid, through ChooseConfigActivity and back.
 * changeTo seeds three configs of one good and opens the screen with the device id as its extra.
 * It then hands the chosen config back as an activity result and confirms the change in a dialog.
 * A cheaper target adds a pad task straight away; a dearer one goes to ChangeConfigPayActivity,
 * where an unpaid Alipay answer leaves an order and no task.
 */
package cn.galtator.cloudphone.home.changeconfig

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import backend.BackendStandIn
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentListResp
import cn.galtator.cloudphone.signIn
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galtator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** Changing a device's config, as the device's detail sheet opens it. */
@RunWith(RobolectricTestRunner::class)
class ChangeConfigActivityTest {
    private val backend = BackendStandIn.shared()
    private val phone = signIn(backend)

    /** Opens the screen for a device on "Mid", picks [target] and confirms; returns the screen. */
    private fun changeTo(target: String): ChangeConfigActivity {
        // Good id is 600 plus the phone's last two digits, for example 642 for a phone ending in
        // 42.
        val good = 600 + phone.takeLast(2).toInt()
        // Each config is priced for 30 days: 1,500, 3,000 and 6,000 cents.
        val configs = listOf("Low" to 1_500, "Mid" to 3_000, "High" to 6_000).associate { (name, price) ->
            name to backend.addGoodConfig(good, name, 5).also { backend.addGoodTime(it, 30 * 86_400, price) }
        }
        // With 10 days left on Mid, the average price is 3,000 / 30 = 100 cents a day, shown as
        // 1.00.
        val device = backend.addDevice(phone, "A", "7", 0, 10).apply { configId = configs.getValue("Mid").configId }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeConfigActivity::class.java)
            .putExtra("_extra_", ChangeConfigActivity.Extras(device.equipmentId.toString()))
        val screen = Robolectric.buildActivity(ChangeConfigActivity::class.java, intent).setup().get()
        idleUntil { screen.mBinding.tvName.text == "Mid" }
        assertEquals("1.00/天", screen.mBinding.tvAvgPrice.text.toString())

        screen.mBinding.clTarget.performClick()
        val forResult = shadowOf(screen).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(ChooseConfigActivity::class.java, forResult.intent).setup().get()
        val list = chooser.mBinding.rv.adapter as BaseQuickAdapter<*, *>
        // Only two configs are offered, the other two besides the device's current Mid.
        idleUntil { list.data.size == 2 }
        val index = list.data.indexOfFirst { (it as GetUpOrDownEquipmentListResp.Wrap.UpOrDownGoodsConfigVo).configName == target }
        list.getOnItemClickListener()!!.onItemClick(list, chooser.mBinding.rv, index)
        chooser.mBinding.tvConfirm.performClick()
        // The chooser's result intent is fed back by hand, since the two activities were built
        // separately.
        shadowOf(screen).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        screen.mBinding.tvConfirm.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        return screen
    }

    @Test
    fun aCheaperConfigAddsTheTaskAtOnce() {
        val screen = changeTo("Low")
        idleUntil { backend.padTasks(phone).isNotEmpty() }
        assertEquals(BackendStandIn.CONFIG_CHANGE_TASK, backend.padTasks(phone).single().operationType)
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aDearerConfigGoesToPaymentWithThePriceOfTheDaysLeftWhereAlipayLeavesTheOrderUnpaid() {
        val screen = changeTo("High")
        var next: Intent? = null
        idleUntil { shadowOf(screen).nextStartedActivity?.also { next = it }?.component?.className == ChangeConfigPayActivity::class.java.name }
        assertEquals(ChangeConfigPayActivity::class.java.name, next!!.component?.className)
        val extra = next!!.getParcelableExtra<ChangeConfigPayActivity.ChangeConfigExtra>("_extra_")!!
        // The dearer config costs the price difference for the days left: (6,000 - 3,000) / 30 x
        // 10 = 1,000 cents, that is 10.00.
        assertEquals(0, BigDecimal("10.00").compareTo(extra.orderPrice))

        val pay = Robolectric.buildActivity(ChangeConfigPayActivity::class.java, next).setup().get()
        assertEquals("¥10.00", pay.mBinding.tvAmount.text.toString())
        pay.mBinding.btnPayNow.performClick() // Alipay is ticked at first
        idleUntil { pay.isFinishing }
        // The unpaid answer ends the pay screen with RESULT_FIRST_USER and leaves an order with
        // field 4 at 1,000, field 5 at 0, and no pad task.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(pay).resultCode)
        val order = backend.orders.values.single { it[0] == backend.user(phone).userId }
        assertEquals(1_000L, order[4])
        assertEquals(0L, order[5])
        assertTrue(backend.padTasks(phone).isEmpty())
    }
}
