/*
 * Behaves the same as JobKeyClickListener: each click sends a JOB system key stroke via
 * GalnoLixEngine and ignores the view.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import com.belbelio.armcloudsdk.GalnoLixEngine
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum

object JobKeyTapListener : (View) -> Unit {

    /**
     * 多任务键 处理事件
     */
    val sendJobKeyEvent: (View) -> Unit = {
        GalnoLixEngine.sendKeyEvent(SystemKeyStrokeEnum.JOB) //发送按键事件
    }

    override fun invoke(p1: View) {
        sendJobKeyEvent.invoke(p1)
    }
}
