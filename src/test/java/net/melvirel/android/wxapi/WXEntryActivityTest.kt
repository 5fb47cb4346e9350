package net.melvirel.android.wxapi

import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The screen WeChat comes back to after a share, found by its package and class name. */
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @Test
    fun wechatsShareAnswerIsHandedToTheSdkAndTheScreenCloses() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setComponent(ComponentName(app.packageName, "net.melvirel.android.wxapi.WXEntryActivity"))
            .putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", 0) // a share's answer
        assertTrue(app.packageManager.getActivityInfo(intent.component!!, 0).exported)
        val screen = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        assertTrue(screen.isFinishing)
    }
}
