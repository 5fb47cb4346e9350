/*
 * Click handler that toggles the floating ball through BallManager, hiding it when visible and
 * showing it otherwise.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import cn.galtator.cloudphone.activity.ball.BallManager

/**
 * @Description: 球 切换 点击监听器
 */
object BallToggleClickListener : (View) -> Unit {

    /**
     * 切换球 显示/隐藏 点击事件
     */
    val onBallToggleClick: (View) -> Unit = {
        if (BallManager.getInstance()?.isVisible == true) {
            BallManager.getInstance()?.hide()
        } else {
            // A null manager also lands in this branch, where the safe call then does nothing.
            BallManager.getInstance()?.show()
        }
    }

    override fun invoke(p1: View) {
        onBallToggleClick.invoke(p1)
    }
}
