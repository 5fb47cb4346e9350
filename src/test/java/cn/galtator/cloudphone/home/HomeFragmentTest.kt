/*
 * Drives the home tab of MainActivity through a HomeSession. Each test seeds devices on the shared
 * backend, opens the activity and acts on the fragment or its list. It then lets pending HTTP
 * answers and posted main-thread work run with settle, and reads what the adapter holds through
 * shown() or mAdapterData. Each session signs in a new random phone number, so devices seeded for
 * other users stay out of the list. tearDown destroys every activity the session started.
 */
package cn.galtator.cloudphone.home

import android.view.View
import cn.galtator.cloudphone.activity.CvmBaiduActivity
import cn.galtator.cloudphone.activity.CvmLingYiActivity
import cn.galtator.cloudphone.activity.CvmTencentActivity
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.dialog.SortPopup
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.galtator.R
import com.galtator.utils.ex.PodsCache
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home tab of MainActivity, signed in with devices on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own signed-in user.
     */
    private val s = HomeSession()

    @After
    fun tearDown() = s.close()

    @Test
    fun loadsTheDevicesOfTheUser() {
        // Both devices belong to the session user and have different suppliers, and the assertion
        // expects them in the order they were added.
        s.backend.addDevice(s.phone, "phone A", "1", 0, 30)
        s.backend.addDevice(s.phone, "phone B", "6", 0, 30)
        s.open()
        assertEquals(listOf("phone A", "phone B"), s.shown().map { it.padName })
    }

    @Test
    fun anEmptyAccountShowsOnlyTheAddTile() {
        // An account with no devices does not give an empty list: the adapter data holds exactly
        // the ADD slot marker.
        assertEquals(listOf<Any>(HomeCVMAdapter.ViewSlotType.ADD), s.open().mAdapterData)
    }

    @Test
    fun searchFiltersByNameOrIdAndAnEmptyResultLeavesTheAddTile() {
        s.backend.addDevice(s.phone, "alpha", "1", 0, 30)
        val beta = s.backend.addDevice(s.phone, "beta", "1", 0, 30)
        val home = s.open()
        home.getMBinding().edSearch.setText(beta.padCode)
        // The search result comes back after HTTP and posted work, so three settle rounds run
        // before the check.
        s.settle(3)
        assertEquals(listOf("beta"), s.shown().map { it.padName })
        home.getMBinding().edSearch.setText("nothing like it")
        s.settle(3)
        assertEquals(listOf<Any>(HomeCVMAdapter.ViewSlotType.ADD), home.mAdapterData)
    }

    @Test
    fun theChosenSortIsAppliedAndRemembered() {
        for (name in listOf("b", "c", "a")) s.backend.addDevice(s.phone, name, "1", 0, 30)
        val home = s.open()
        // Calls the popup's callback directly instead of tapping a popup row; the second open
        // builds a new MainActivity, which must read the saved sort back.
        home.SortPopupCallback().onSort(SortPopup.SortType.NAME_DESC)
        s.settle(3)
        assertEquals(listOf("c", "b", "a"), s.shown().map { it.padName })
        s.open()
        assertEquals(listOf("c", "b", "a"), s.shown().map { it.padName })
    }

    @Test
    fun tappingATileOpensTheStreamScreenOfItsSupplier() {
        val screens = listOf("1" to CvmBaiduActivity::class.java, "5" to CvmLingYiActivity::class.java, "6" to CvmTencentActivity::class.java)
        screens.forEach { (supplier, _) -> s.backend.addDevice(s.phone, "supplier $supplier", supplier, 0, 30) }
        val home = s.open()
        shadowOf(s.main.application).checkActivities(true) // an undeclared screen fails to start, as on a phone
        val rv = home.getMBinding().rvHome
        screens.forEachIndexed { i, (_, screen) ->
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 1920)
            rv.findViewHolderForAdapterPosition(i)!!.itemView
                .findViewById<View>(R.id.iv_item_home_cvm_screenshot).performClick()
            s.settle(5)
            // nextStartedActivity removes the intent it returns, so each pass sees only the screen
            // started by its own tap.
            assertEquals(screen.name, shadowOf(s.main).nextStartedActivity?.component?.className)
        }
        // the stream panel acts on the first selected device of the list the screen is handed: the last tapped
        assertEquals(listOf("supplier 6"), PodsCache.cloudVMList!!.filter { it.isSelected }.map { it.padName })
    }

    @Test
    fun draggingADeviceSavesTheNewOrder() {
        s.backend.addDevice(s.phone, "a", "1", 0, 30)
        s.backend.addDevice(s.phone, "b", "1", 0, 30)
        val home = s.open()
        java.util.Collections.swap(home.mAdapterData, 0, 1) // what the drag does to the adapter's list
        // Position 1 is where the dragged item ended up; the order is then read straight from the
        // backend to prove it was saved.
        home.onItemDragEnd(null, 1)
        s.settle()
        assertEquals(listOf("b", "a"), s.backend.devices(s.phone).map { it.padName })
    }

    @Test
    fun aPurchaseEventOnTheBusReloadsTheList() {
        s.open()
        s.backend.addDevice(s.phone, "bought", "1", 0, 30)
        // The device is added after the tab has loaded, so only the reload triggered by this event
        // can bring it into the list.
        GlobalEventBus.getInstance().with("BUY_CLOUD_VM_SUCCESS").post()
        s.settle()
        assertEquals(listOf("bought"), s.shown().map { it.padName })
    }
}
