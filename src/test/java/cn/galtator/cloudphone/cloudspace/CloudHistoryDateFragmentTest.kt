/*
 * Hosts the history fragment in a bare FragmentActivity and checks that backup records are paged
 * newest first: eleven records give ten rows on the first page and the oldest one after loading
 * more.
 */
package cn.galtator.cloudphone.cloudspace

import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import cn.galtator.cloudphone.idleUntil
import cn.galtator.cloudphone.signIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The backup/recovery history. No screen of the first commit hosts it, so it is hosted here in a
 * plain activity, as a screen would add it.
 */
@RunWith(RobolectricTestRunner::class)
class CloudHistoryDateFragmentTest {
    private val backend = BackendStandIn.shared()
    private val phone = signIn(backend)

    @Test
    fun pagesTheHistoryNewestFirst() {
        val pad = backend.addDevice(phone, "A", "7", 0, 30).padCode
        // Days are zero-padded, so day 1 becomes "2026-11-01 10:00:00", the exact createTime
        // asserted as the last row.
        for (day in 1..11) backend.addBackupRecord(phone, pad, 4, String.format("2026-11-%02d 10:00:00", day))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CloudHistoryDateFragment()
        // commitNow attaches the fragment synchronously, so its adapter can be read on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.mCloudBackupRecoveryAdapter
        idleUntil { adapter.data.size == 10 }
        assertEquals("2026-11-11 10:00:00", adapter.data.first().createTime)

        // Triggers the load-more module directly, as reaching the end of the list would, to fetch
        // the second page.
        adapter.loadMoreModule.loadMoreToLoading()
        idleUntil { adapter.data.size == 11 }
        assertEquals("2026-11-01 10:00:00", adapter.data.last().createTime)
    }
}
