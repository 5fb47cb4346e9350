/*
 * Singleton click handler that, on any click, asks GalnoLixEngine to send a HOME system key stroke
 * and ignores the clicked view.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import com.belbelio.armcloudsdk.GalnoLixEngine
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum

object HomeKeyClickListener : (View) -> Unit {

    /**
     * 首页键 处理事件
     */
    val sendHomeKeyEvent: (View) -> Unit = {
        GalnoLixEngine.sendKeyEvent(SystemKeyStrokeEnum.HOME) //发送按键事件
    }

    override fun invoke(p1: View) {
        sendHomeKeyEvent.invoke(p1)
    }
}
