package com.galnolix.sdk.cloudview

import java.io.Closeable
import java.io.FileOutputStream

/**
 * Appends encoded video frames to a file (a raw H.264 dump).
 */
class VideoDumpWriter(path: String) : Closeable {
    private val out = FileOutputStream(path, true)

    fun write(bytes: ByteArray) {
        out.write(bytes)
        out.flush()
    }

    override fun close() {
        out.close()
    }
}
