/*
 * Forwards a click as a BACK system keystroke sent through the streaming engine.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import com.belbelio.armcloudsdk.GalnoLixEngine
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum

object BackKeyClick {

    fun onBackClick(view: View) {
        GalnoLixEngine.sendKeyEvent(SystemKeyStrokeEnum.BACK)
    }
}
