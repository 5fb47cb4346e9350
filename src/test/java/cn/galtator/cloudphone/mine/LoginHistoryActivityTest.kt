/*
 * Signs the same number in twice through the package's signIn, opens LoginHistoryActivity, and
 * expects two rows, the first naming a password login from 127.0.0.1.
 */
package cn.galtator.cloudphone.mine

import android.widget.TextView
import backend.BackendStandIn
import com.galtator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Login history, as Settings opens it: the logins the backend recorded. */
@RunWith(RobolectricTestRunner::class)
class LoginHistoryActivityTest {
    @Test
    fun listsTheRecordedLogins() {
        val backend = BackendStandIn.shared()
        signIn(backend, "13700000006")
        signIn(backend, "13700000006")
        val activity = Robolectric.buildActivity(LoginHistoryActivity::class.java).setup().get()
        val adapter = activity.mBinding.rv.adapter as LoginHistoryAdapter
        waitFor { adapter.data.size == 2 }
        assertEquals(2, adapter.data.size)
        // measure(0, 0) measures in UNSPECIFIED mode; the layout then gives the RecyclerView a
        // 1080×1920 area so it creates the row view read by getChildAt(0).
        activity.mBinding.rv.measure(0, 0)
        activity.mBinding.rv.layout(0, 0, 1080, 1920)
        val desc = activity.mBinding.rv.getChildAt(0).findViewById<TextView>(R.id.tv_desc).text.toString()
        assertTrue(desc, desc.contains("密码登录") && desc.contains("127.0.0.1"))
    }
}
