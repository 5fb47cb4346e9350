package net.melvirel.android.wxapi

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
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
        val answer = Bundle().also { SendMessageToWX.Resp().apply { errCode = 0 }.toBundle(it) }
        val intent = Intent().setComponent(ComponentName(app.packageName, "net.melvirel.android.wxapi.WXEntryActivity")).putExtras(answer)
        assertTrue(app.packageManager.getActivityInfo(intent.component!!, 0).exported)
        val screen = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        assertTrue(screen.isFinishing)
    }
}
