package cn.galtator.cloudphone.helper.log

import com.britenia.ability.utils.AppContext
import java.io.File

/** Where the xlog files are written: the app's external files folder, or its files folder. */
object LogConfiguration {
    @JvmStatic
    fun getLogPath(): String {
        val context = AppContext.getContext()
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        return File(base, "xlog").absolutePath
    }
}
