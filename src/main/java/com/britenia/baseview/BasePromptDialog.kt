package com.britenia.baseview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.britenia.ability.utils.pool.ObjectCachePool

/**
 * A short prompt (icon, message, optional second line) shown by DialogActivity. showDialog puts a
 * Config into ObjectCachePool under a fresh key and starts DialogActivity with that key; the
 * activity polls it out. With needDelay false the prompt stays until the user closes it.
 */
open class BasePromptDialog @JvmOverloads constructor(
    private val context: Context,
    private val needDelay: Boolean = true,
) {
    /** What DialogActivity shows. */
    class Config {
        var promptIcon: Drawable? = null
        var message: CharSequence? = null
        var secondaryMessage: CharSequence? = null
    }

    private val config = Config()

    fun setPromptIcon(@DrawableRes res: Int): BasePromptDialog {
        config.promptIcon = ContextCompat.getDrawable(context, res)
        return this
    }

    fun setMessage(@StringRes res: Int): BasePromptDialog = setMessage(context.getString(res))

    fun setMessage(message: String?): BasePromptDialog {
        config.message = message
        return this
    }

    fun setMessageSecondary(@StringRes res: Int): BasePromptDialog = setMessageSecondary(context.getString(res))

    fun setMessageSecondary(message: String?): BasePromptDialog {
        config.secondaryMessage = message
        return this
    }

    fun showDialog() {
        val key = "${DialogActivity.CONFIG_KEY}_${System.identityHashCode(config)}_${System.nanoTime()}"
        ObjectCachePool.getDefault().put(key, config)
        val intent = Intent(context, DialogActivity::class.java)
            .putExtra(DialogActivity.CONFIG_KEY, key)
            .putExtra(DialogActivity.NEED_DELAY, needDelay)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
