package cn.galtator.cloudphone.helper.log

import com.blankj.utilcode.util.Utils
import com.britenia.ability.utils.AppContext
import java.io.File

/**
 * Where the xlog files are written: the app's external files folder, or its files folder. The
 * application opens its log before AppContext is set, so the library's app is asked then.
 */
object LogConfiguration {
    @JvmStatic
    fun getLogPath(): String {
        val context = AppContext.getContext() ?: Utils.getApp()
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        return File(base, "xlog").absolutePath
    }
}
