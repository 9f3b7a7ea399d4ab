/*
 * Reports upload progress by counting bytes as they go out. withProgress wraps a body; when OkHttp
 * calls writeTo, the original body writes into a buffered counting sink that passes each chunk to
 * the real sink and then tells the listener. The listener hears start, zero or more changes, and
 * finish, all on the writing thread.
 */
package ru.welratec.magerya.fileuploader

import android.os.SystemClock
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

object ProgressHelper {

    /**
     * Wraps [body] so that writing it (the upload) reports its progress to [listener]. The
     * wrapper sends exactly the bytes of [body].
     */
    fun withProgress(body: RequestBody, listener: ProgressListener): RequestBody =
        ProgressRequestBody(body, listener)

    private class ProgressRequestBody(
        private val delegate: RequestBody,
        private val listener: ProgressListener
    ) : RequestBody() {

        override fun contentType(): MediaType? = delegate.contentType()

        override fun contentLength(): Long = delegate.contentLength()

        // Counters are local to each call, so a body written again starts from zero.
        override fun writeTo(sink: BufferedSink) {
            val totalBytes = contentLength()
            val startTime = SystemClock.elapsedRealtime()
            var written = 0L
            listener.onProgressStart(totalBytes)
            val countingSink = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    // Example: totalBytes 2000 and written 500 give 0.25; with an unknown length
                    // (-1) percent stays 0.
                    val percent = if (totalBytes > 0) written.toFloat() / totalBytes else 0f
                    val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f
                    // Example: 300000 bytes after 1500 ms give 200000 bytes per second; within the
                    // first millisecond speed is 0 rather than a division by zero.
                    val speed = if (seconds > 0f) written / seconds else 0f
                    listener.onProgressChanged(written, totalBytes, percent, speed)
                }
            }.buffer()
            delegate.writeTo(countingSink)
            // Pushes what the wrapper still buffers through the counting sink before finishing.
            countingSink.flush()
            listener.onProgressFinish(totalBytes)
        }
    }
}
