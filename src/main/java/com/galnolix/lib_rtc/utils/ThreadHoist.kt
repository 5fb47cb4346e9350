/*
 * Raises the scheduling priority of selected threads in the current process. It lists thread ids
 * under /proc/<pid>/task and reads each thread's name from its comm file through readCommFile.
 * When the name is in mTreadNames, it calls setThreadPriority with THREAD_PRIORITY_URGENT_AUDIO.
 * Problems are logged, and the scan goes on with the next thread.
 */
package com.galnolix.lib_rtc.utils

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

object ThreadHoist {
    private const val TAG = "ThreadHoist"

    fun toHoistThread(){
        val pid = android.os.Process.myPid()
        ArmLogUtils.iTag(TAG, "toHoistThread pid: $pid")
        val taskPath = "/proc/$pid/task/"
        val taskDir = File(taskPath)
        if (taskDir.exists() && taskDir.isDirectory) {
            val tasks = taskDir.listFiles()
            when {
                // listFiles returns null on an I/O error, so a null array and an empty one both
                // end here with only a log line.
                tasks.isNullOrEmpty() -> {
                    ArmLogUtils.iTag(TAG, "No tasks found in directory: ${taskPath}")
                }
                else -> {
                    tasks.forEach { file ->
                        val tid = (if (file.isDirectory) file.name.toIntOrNull() else null) ?: return@forEach
                        // Entries that are not directories, or whose names are not numeric thread
                        // ids, were skipped just above.
                        val commPath = "/proc/$pid/task/$tid/comm"
                        val threadName = readCommFile(commPath)
                        // A blank name means the comm file could not be read, so the thread is
                        // left alone.
                        if (threadName.isNotBlank()) {
                            ArmLogUtils.iTag(TAG, "Thread TID: $tid, Name: $threadName")
                            // Raise the priority of known media threads
                            if (mTreadNames.contains(threadName)) {
                                // A failure for one thread, such as the thread having exited, is
                                // logged without stopping the loop.
                                runCatching {
                                    android.os.Process.setThreadPriority(tid, android.os.Process.THREAD_PRIORITY_URGENT_AUDIO)
                                    ArmLogUtils.iTag(TAG, "up threadName: ${threadName}  tid: $tid")
                                }.onFailure { error ->
                                    ArmLogUtils.eTag(TAG, "Thread error msg: ${error.message}")
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ArmLogUtils.iTag(TAG, "Task directory not found: ${taskPath}")
        }
    }


    /**
     * Joins all trimmed lines, which strips the trailing newline of the single-line comm file. On
     * IOException it returns what was read so far, often an empty string.
     */
    private fun readCommFile(path: String): String {
        val builder = StringBuilder()
        try {
            BufferedReader(FileReader(path)).use { reader ->
                var line: String? = reader.readLine()
                while (line != null) {
                    builder.append(line.trim()) // 去除多余空格
                    line = reader.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    private const val THREAD_NAME_ONE = "network_thread"
    private const val THREAD_NAME_TWO = "AudioEncoder"
    private const val THREAD_NAME_THREE = "CaptureThread"
    private const val THREAD_NAME_FOUR = "EncoderQueue -"
    private const val THREAD_NAME_FIVE = "CodecLooper"
    private const val THREAD_NAME_SIX = "MediaCodec_loop"
    private const val THREAD_NAME_SEVEN = "AudioRecordJava"
    private const val THREAD_NAME_EIGHT = "omx_enc_output"

    private val mTreadNames = listOf(
        THREAD_NAME_ONE,
        THREAD_NAME_TWO,
        THREAD_NAME_THREE,
        THREAD_NAME_FOUR,
        THREAD_NAME_FIVE,
        THREAD_NAME_SIX,
        THREAD_NAME_SEVEN,
        THREAD_NAME_EIGHT
    )

}
