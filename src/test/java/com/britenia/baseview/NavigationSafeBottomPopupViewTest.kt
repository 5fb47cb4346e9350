/*
 * Checks that NavigationSafeBottomPopupView pads its content by at least the fallback navigation
 * bar height when shown, and that showing it again after a dismiss does not add the padding a
 * second time.
 */
package com.britenia.baseview

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.galtator.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NavigationSafeBottomPopupViewTest {

    /**
     * The smallest concrete popup: only a layout is needed.
     */
    class Popup(context: Context) : NavigationSafeBottomPopupView(context) {
        override fun getImplLayoutId() = R.layout.item_wheel
    }

    @Test
    fun bottomPopupKeepsClearOfTheNavigationBarOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val popup = Popup(activity)
        val fallback = activity.getVisibleNavigationBarHeightFallback()
        assertTrue(fallback > 0)

        XPopup.Builder(activity).asCustom(popup).show()
        ShadowLooper.idleMainLooper()
        val padded = popup.popupImplView.paddingBottom
        // At least the fallback, since the popup's own padding can add to it.
        assertTrue(padded >= fallback)

        popup.dismiss()
        popup.show()
        ShadowLooper.idleMainLooper()
        // An equal value shows the second show did not pad again.
        assertEquals(padded, popup.popupImplView.paddingBottom)
    }
}
