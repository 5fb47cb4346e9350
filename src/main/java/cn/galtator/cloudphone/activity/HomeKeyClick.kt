/*
 * Acts as a click lambda that sends the HOME system key to GalnoLixEngine, whatever View was
 * clicked.
 */
package cn.galtator.cloudphone.activity

import android.view.View
import com.belbelio.armcloudsdk.GalnoLixEngine
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum

object HomeKeyClick : (View) -> Unit {
    override fun invoke(view: View) {
        GalnoLixEngine.sendKeyEvent(SystemKeyStrokeEnum.HOME)
    }
}
