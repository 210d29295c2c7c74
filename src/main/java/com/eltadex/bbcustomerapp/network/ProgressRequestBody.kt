package com.eltadex.bbcustomerapp.network

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

// A file upload body that reports how much of the file has been sent, in percent.
class ProgressRequestBody(
    private val mediaType: MediaType,
    private val file: File,
    private val callback: UploadCallback
) : RequestBody() {

    interface UploadCallback {
        fun onProgressUpdate(percentage: Int)
    }

    override fun contentType(): MediaType = mediaType

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        var sent = 0L
        val buffer = ByteArray(8192)
        FileInputStream(file).use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                sent += read
                callback.onProgressUpdate(if (total > 0) (100 * sent / total).toInt() else 100)
            }
        }
    }
}
