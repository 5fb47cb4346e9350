/*
 * Streams one byte range of a file as an OkHttp request body, so a large file can be sent in
 * slices without loading it into memory.
 */
package cn.galtator.cloudphone.upload.util.slice

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.RandomAccessFile

/** One slice of [file]: [blockSize] bytes (fewer at the end) from [offset], sent as a request body. */
class FileUploadRequestBody(
    private val file: File,
    private val offset: Long,
    private val blockSize: Long,
) : RequestBody() {

    override fun contentType(): MediaType? = "application/octet-stream".toMediaTypeOrNull()

    /**
     * Example: a 20000-byte file at offset 16384 with blockSize 8192 gives 3616; an offset past
     * the end gives 0, never a negative length.
     */
    override fun contentLength(): Long = minOf(blockSize, file.length() - offset).coerceAtLeast(0)

    override fun writeTo(sink: BufferedSink) {
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(offset)
            val buffer = ByteArray(8192)
            var left = contentLength()
            while (left > 0) {
                val read = raf.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                // Stops early if the file shrank after contentLength was read; the body is then
                // shorter than declared.
                if (read < 0) break
                sink.write(buffer, 0, read)
                left -= read
            }
        }
    }
}
