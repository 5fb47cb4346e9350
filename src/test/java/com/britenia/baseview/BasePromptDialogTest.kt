/*
 * Checks that BasePromptDialog starts DialogActivity with a key into ObjectCachePool. The activity
 * shows both messages from the pooled config, and the entry is no longer in the pool afterwards.
 */
package com.britenia.baseview

import android.widget.TextView
import com.britenia.ability.utils.pool.ObjectCachePool
import com.galtator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BasePromptDialogTest {

    @Test
    fun promptIsHandedToDialogActivityThroughThePool() {
        val app = RuntimeEnvironment.getApplication()
        BasePromptDialog(app, false).setMessage("Code already used").setMessageSecondary("Try another").showDialog()
        val intent = shadowOf(app).nextStartedActivity
        // The intent carries only this key; the texts travel through the pool.
        val key = intent.getStringExtra(DialogActivity.CONFIG_KEY)

        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        assertEquals("Code already used", activity.findViewById<TextView>(R.id.prompt_text).text.toString())
        assertEquals("Try another", activity.findViewById<TextView>(R.id.prompt_text_secondary).text.toString())
        // Reading the config is expected to remove it, so the key no longer resolves.
        assertNull(ObjectCachePool.getDefault().get(key))
    }
}
