/*
 * Click handler that stops the shared BallController ball while it is running and starts it
 * otherwise; if there is no ball, neither call runs.
 */
package cn.galtator.cloudphone.activity

import android.view.View

import cn.galtator.cloudphone.activity.ball.BallController

internal object BallStopStartClickAlt : (View) -> Unit {
    override fun invoke(it: View) {
        if (BallController.ball?.isRunning() == true) {
            BallController.ball?.stop()
        } else {
            BallController.ball?.start()
        }
    }
}
