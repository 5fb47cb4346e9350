package com.galnolix.lib_rtc.utils

import java.io.FileOutputStream
import java.io.IOException

/**
 * If the file cannot be opened, the error is printed and outputStream stays null. The later write
 * and close then do nothing.
 */
class PcmDumpUtil(path: String?) {
    private var outputStream: FileOutputStream? = null

    init {
        try {
            outputStream = FileOutputStream(path)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun close() {
        try {
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun dumpPcmData(data: ByteArray?) {
        try {
            outputStream?.write(data)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
