/*
 * Click handler that finishes the activity, whichever view was clicked.
 */
package cn.galtator.cloudphone.activity

import android.view.View

class FinishOnClick(private val activity: CvmLYActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.finish()
    }
}
