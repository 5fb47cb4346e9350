package cn.galtator.cloudphone.helper.log

import com.blankj.utilcode.util.PathUtils
import java.io.File

/** Where the app's log files are written. */
object LogConfiguration {
    @JvmStatic
    fun getLogPath(): String = File(PathUtils.getInternalAppFilesPath(), "xlog").absolutePath
}
