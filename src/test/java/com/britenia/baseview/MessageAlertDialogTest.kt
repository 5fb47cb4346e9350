/*
 * Checks MessageAlertDialog. The confirm listener receives the dialog itself and dismisses it. A
 * null cancel listener makes cancel dismiss the dialog. A given cancel listener is called instead
 * and leaves the dialog showing.
 */
package com.britenia.baseview

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galtator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MessageAlertDialogTest {
    /**
     * Built once per test, since JUnit creates a new instance of the class for each test.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun confirmRunsItsCallbackWithTheDialog() {
        var confirmedBy: Any? = null
        val dialog = MessageAlertDialog(activity)
        dialog.setMessage("Delete this group?")
            .setDialogTitle("Delete")
            .setConfirmClickListener("OK") { d, _ -> confirmedBy = d; d.dismissDialog() }
        dialog.showDialog()
        assertEquals("Delete this group?", dialog.findViewById<TextView>(R.id.dialog_message)!!.text.toString())
        dialog.getConfirmTextView().performClick()
        // Runs any work the click posted to the main looper before checking.
        ShadowLooper.idleMainLooper()
        assertEquals(dialog, confirmedBy)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelWithoutListenerDismissesAndWithListenerCallsIt() {
        // A null listener leaves cancel to dismiss the dialog.
        val plain = MessageAlertDialog(activity).setMessage("m").setCancelClickListener("No", null)
        plain.showDialog()
        plain.findViewById<TextView>(R.id.dialog_cancel)!!.performClick()
        assertFalse(plain.isShowing)

        var cancelled = false
        val withListener = MessageAlertDialog(activity)
        withListener.setCancelClickListener(R.string.commons_cancel) { _, _ -> cancelled = true }
        withListener.showDialog()
        withListener.findViewById<TextView>(R.id.dialog_cancel)!!.performClick()
        assertTrue(cancelled)
        // With a listener the dialog stays up; dismissing is left to that listener.
        assertTrue(withListener.isShowing)
    }
}
