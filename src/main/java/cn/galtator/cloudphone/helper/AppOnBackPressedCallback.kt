package cn.galtator.cloudphone.helper

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/**
 * Back on a root screen: the app goes to the background, as the home key does, instead of closing
 * the screen, so the user comes back to where they were.
 */
class AppOnBackPressedCallback(private val activity: Activity, enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        activity.moveTaskToBack(true)
    }
}
