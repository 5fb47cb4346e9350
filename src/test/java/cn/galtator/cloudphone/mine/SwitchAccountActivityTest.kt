/*
 * Checks that the switch-account screen lists the accounts saved in KVPool and signs in the chosen
 * one. The test saves two signed-in users and lays out the list. It clicks the first user's row,
 * waits until UserManager holds that user, and expects the main screen to start.
 */
package cn.galtator.cloudphone.mine

import backend.BackendStandIn
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.helper.KVPool
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galtator.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Switch account, as personal information opens it: the accounts the login screens saved. */
@RunWith(RobolectricTestRunner::class)
class SwitchAccountActivityTest {
    @Test
    fun listsSavedAccountsAndSwitchesToOne() {
        val backend = BackendStandIn.shared()
        // The saved-account list is shared state, so it is emptied first; otherwise accounts from
        // other tests would break the count of 2.
        KVPool.accountList = ""
        // The second sign-in leaves the second account current, so ending up on the first account
        // shows that the row click really switched users.
        val first = signIn(backend, "13700000007").also { KVPool.addAccount(it) }
        signIn(backend, "13700000008").also { KVPool.addAccount(it) }
        val activity = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup().get()
        val adapter = activity.mBinding.rvAccount.adapter as BaseQuickAdapter<*, *>
        assertEquals(2, adapter.data.size)
        // RecyclerView creates no child rows until it is measured and laid out. A 1080 by 1920
        // frame gives room for both rows.
        activity.mBinding.rvAccount.measure(0, 0)
        activity.mBinding.rvAccount.layout(0, 0, 1080, 1920)
        // The row is looked up by userId, not assumed to be at index 0, because the adapter's
        // order is not asserted.
        val row = adapter.data.indexOfFirst { (it as cn.galtator.cloudphone.service.vo.UserInfoResponse.DataBean).userId == first.userId }
        activity.mBinding.rvAccount.getChildAt(row).performClick()
        waitFor { UserManager.userInfo?.userId == first.userId }
        assertEquals(first.userId, UserManager.userInfo?.userId)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }
}
