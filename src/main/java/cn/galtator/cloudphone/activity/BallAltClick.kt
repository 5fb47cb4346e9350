/*
 * Hides the ball popup when the ball is showing, otherwise shows it; does nothing without a
 * BallManager instance.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import cn.galtator.cloudphone.activity.ball.BallManager

object BallAltClick {

    fun onBallAltClick(view: View) {
        if (BallManager.instance?.isBallShowing == true) {
            BallManager.instance?.hideBallPopup()
        } else {
            BallManager.instance?.showBallPopup()
        }
    }
}
