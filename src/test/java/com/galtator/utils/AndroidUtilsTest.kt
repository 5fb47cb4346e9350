package com.galtator.utils

import android.graphics.Point
import android.os.Parcel
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.galtator.utils.function.SafeClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AndroidUtilsTest {

    @Test
    fun parcelableListRoundTrip() {
        val parcel = Parcel.obtain()
        parcel.writeParcelableListExt(listOf(Point(1, 2), Point(3, 4)), 0)
        parcel.writeParcelableListExt(null as List<Point>?, 0)
        parcel.setDataPosition(0)
        val stale = mutableListOf(Point(9, 9))
        assertEquals(listOf(Point(1, 2), Point(3, 4)), parcel.readParcelableListExt(stale, Point::class.java.classLoader))
        assertTrue(parcel.readParcelableListExt(mutableListOf(Point(9, 9)), null).isEmpty())
        parcel.recycle()
    }

    @Test
    fun safeClickListenerDropsQuickRepeats() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.setOnClickListener(object : SafeClickListener {
            override fun onSafeClick(v: View) {
                clicks++
            }
        })
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(100))
        view.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(SafeClickListener.SAFE_INTERVAL_MS))
        view.performClick()
        assertEquals(2, clicks)
    }
}
