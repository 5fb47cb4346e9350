/*
 * Drives the buy-storage screen against BackendStandIn. It waits for the one good, taps it to open
 * the expansion sheet, then confirms twice: once with no balance and once after the balance is set
 * to the storage price. The phone is signed in by the field initializers of each test instance,
 * and its balance and bought storage are read back from the backend.
 */
package cn.galtator.cloudphone.cloudspace

import android.view.View
import backend.BackendStandIn
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.signIn
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galtator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Buying storage: the goods on sale, the expansion sheet, paid from the bean balance. */
@RunWith(RobolectricTestRunner::class)
class BuyStorageActivityTest {
    private val backend = BackendStandIn.shared()
    private val phone = signIn(backend)

    @Test
    fun expansionIsRefusedWithoutBalanceAndAddsStorageOncePaid() {
        val activity = Robolectric.buildActivity(BuyStorageActivity::class.java).setup().get()
        val goods = activity.mBinding.storageList.adapter as BaseQuickAdapter<*, *>
        // The goods arrive from an asynchronous request, so the item click below waits until the
        // single good is listed.
        idleUntil { goods.data.size == 1 }
        goods.getOnItemClickListener()!!.onItemClick(goods, activity.mBinding.storageList, 0)
        var sheet: CloudSpaceExpandDialog? = null
        // The sheet is looked up by the tag "BuyStorageActivity"; the also block keeps the cast
        // fragment so its view can be read once it is attached.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("BuyStorageActivity").also { sheet = it as CloudSpaceExpandDialog? } != null }
        val confirm = sheet!!.requireView().findViewById<View>(R.id.tv_confirm)

        confirm.performClick()
        // Waiting for both the recorded request and the re-enabled button means the refusal has
        // been fully handled before the assertions run.
        idleUntil { backend.lastRequest("/buyStorage/storageExpansion") != null && confirm.isEnabled }
        assertEquals(0L, backend.user(phone).boughtStorage)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("BuyStorageActivity"))

        backend.user(phone).accountBalance = BackendStandIn.STORAGE_PRICE
        confirm.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("BuyStorageActivity") == null }
        // 10 shl 30 is 10 × 2^30, so the paid expansion adds 10737418240 to the bought storage and
        // takes the balance from the price down to 0.
        assertEquals(10L shl 30, backend.user(phone).boughtStorage)
        assertEquals(0L, backend.user(phone).accountBalance)
        assertNull(activity.supportFragmentManager.findFragmentByTag("BuyStorageActivity"))
    }
}
