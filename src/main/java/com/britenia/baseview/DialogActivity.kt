/*
 * Shows a short prompt with an icon, a main message and an optional second message, then closes
 * itself after SHOW_DURATION. The caller puts a BasePromptDialog.Config in ObjectCachePool and
 * passes its key in the CONFIG_KEY extra. onCreate fetches the config with poll, sizes the window
 * and fills the views. A NEED_DELAY extra of false turns off the auto-close.
 */
package com.britenia.baseview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ScreenUtils
import com.galtator.R
import com.galtator.utils.getDp
import com.britenia.ability.utils.StatusBarUtil
import com.britenia.ability.utils.pool.ObjectCachePool

class DialogActivity : AppCompatActivity() {
    /**
     * Auto-close delay in milliseconds, used by both onCreate and showDialog.
     */
    private var SHOW_DURATION: Long = 2500 // 阅读时间 ms

    companion object {
        const val CONFIG_KEY = "dialogActivityConfigKey"
        const val NEED_DELAY = "need_Delay"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarStyle(window, true)
        super.onCreate(savedInstanceState)
        val key = intent.getStringExtra(CONFIG_KEY)
        // Without a key there is no config to look up, so the activity closes before any layout is
        // set.
        if (key.isNullOrEmpty()) {
            finish()
            return
        }
        // If the pool returns null, every config field below reads as null, so the icon is cleared
        // and the message text is set to null.
        val config = ObjectCachePool.getDefault().poll(key) as BasePromptDialog.Config?


        setContentView(R.layout.base_dialog_prompt)

        val lp: WindowManager.LayoutParams = getWindow().getAttributes()

        // The window width is the app screen width minus 120.getDp(), truncated to Int. It takes
        // effect only once written back by setAttributes.
        lp.width = (ScreenUtils.getAppScreenWidth() - 120.getDp()).toInt()
        window.setAttributes(lp)

        setPromptIcon(config?.promptIcon) // 设置图标
        setMessage(config?.message) // 设置文字
        setMessageSecondary(config?.secondaryMessage)
        // A missing extra counts as true, so the prompt closes on its own unless told otherwise.
        val needDelay = intent.getBooleanExtra(NEED_DELAY, true)
        if (needDelay) {
            findViewById<View>(android.R.id.content)
                .postDelayed({ finish() }, SHOW_DURATION)
        }
    }

    private fun setPromptIcon(icon: Drawable?) {
        findViewById<ImageView?>(R.id.prompt_icon)?.setImageDrawable(icon)
    }

    fun setMessage(resId: Int) {
        setMessage(getString(resId))
    }

    fun setMessage(text: CharSequence?) {
        findViewById<TextView?>(R.id.prompt_text)?.setText(text)
    }

    /**
     * The secondary view is made visible only for non-empty text; otherwise it keeps whatever
     * visibility the layout gives it.
     */
    private fun setMessageSecondary(text: CharSequence?) {
        if (!text.isNullOrEmpty()) {
            findViewById<TextView?>(R.id.prompt_text_secondary)?.let {
                it.visibility = View.VISIBLE
                it.text = text
            }
        }


    }

    fun showDialog() {
        findViewById<View?>(android.R.id.content)?.postDelayed({ finish() }, SHOW_DURATION)
        // showDialog also schedules a finish after SHOW_DURATION, so calling it after onCreate
        // with NEED_DELAY left true queues a second finish.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // dialog 背后背景透明
    }
}
