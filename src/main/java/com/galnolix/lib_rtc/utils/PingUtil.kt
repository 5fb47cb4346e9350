/*
 * Runs one system ping to a host and returns the round-trip time as the text printed between
 * "time=" and " ms". For example, "12.3" comes from "...ttl=57 time=12.3 ms". It returns null when
 * no line has a time or when any exception occurs. The call blocks until the process ends.
 */
package com.galnolix.lib_rtc.utils

import java.io.BufferedReader
import java.io.InputStreamReader

object PingUtil {
    fun pingAndGetResponseTime(host: String): String? {
        try {
            val pingCmd = "ping -c 1 $host"
            val regex = "\\s".toRegex()
            // The command is split on whitespace, so a host containing spaces becomes extra
            // arguments to ping.
            val command: List<String> = pingCmd.split(regex, limit = 0)
            val processBuilder = ProcessBuilder(command)
            // stderr is merged into stdout so that reading one stream drains all of the output and
            // the process cannot stall on a full error pipe.
            processBuilder.redirectErrorStream(true)
            val process = processBuilder.start()
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            try {
                var line: String?
                var responseTime: String? = null
                while (reader.readLine().also { line = it } != null) {
                    if (line!!.contains("time=")) {
                        val startIndex = line!!.indexOf("time=") + 5
                        // A line with "time=" but no " ms" gives -1 here, and substring then
                        // throws; that exception is caught below and the method returns null.
                        val endIndex = line!!.indexOf(" ms")
                        responseTime = line!!.substring(startIndex, endIndex) // 响应时间字符串
                        break
                    }
                }
                process.waitFor()
                return responseTime
            } finally {
                // Runs even on an early return or an exception, so the reader is closed and the
                // process is destroyed.
                reader.close()
                process.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null // 出错时返回null
    }
}
