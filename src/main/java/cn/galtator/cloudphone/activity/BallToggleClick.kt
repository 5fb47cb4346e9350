/*
 * Toggles the floating ball on click; a null showing state counts as hidden, and a null
 * BallManager does nothing.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import cn.galtator.cloudphone.activity.ball.BallManager

object BallToggleClick {

    fun onBallClick(view: View) {
        if (BallManager.instance?.isBallShowing == true) {
            BallManager.instance?.hideBall()
        } else {
            BallManager.instance?.showBall()
        }
    }
}
