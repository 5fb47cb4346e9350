/*
 * Singleton click handler that, on any click, asks GalnoLixEngine to send a BACK system key stroke
 * and ignores the clicked view.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import com.belbelio.armcloudsdk.GalnoLixEngine
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum

object BackKeyClickListener : (View) -> Unit {

    /**
     * 返回键 处理事件
     */
    val sendBackKeyEvent: (View) -> Unit = {
        GalnoLixEngine.sendKeyEvent(SystemKeyStrokeEnum.BACK) //发送按键事件
    }

    override fun invoke(p1: View) {
        sendBackKeyEvent.invoke(p1)
    }
}
