/*
 * Wraps an OkHttp RequestBody so that writing it reports upload progress. writeTo sends the
 * delegate's output through a buffered counting sink. After each chunk reaches the real sink, the
 * listener gets the running byte total and the body length.
 */
package ru.welratec.magerya.common.server.request

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class CountingRequestBody(
    private val delegate: RequestBody,
    private val listener: Listener)
    : RequestBody() {

    override fun contentType() = delegate.contentType()

    /**
     * If the delegate throws, the error is printed and -1 is returned, which OkHttp treats as an
     * unknown length.
     */
    override fun contentLength() = kotlin.runCatching { delegate.contentLength() }.onFailure { it.printStackTrace() }.getOrDefault(-1)

    override fun writeTo(sink: BufferedSink) {
        CountingSink(sink).buffer().let {
            delegate.writeTo(it)
            // Flushing pushes any bytes still held in the buffer through CountingSink, so the
            // final progress call sees the full total.
            it.flush()
        }
    }

    inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        /**
         * Each writeTo call creates a new sink, so a repeated write counts again from zero.
         */
        private var bytesWritten: Long = 0

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // contentLength() is called again on every chunk, which asks the delegate each time.
            listener.onRequestProgress(bytesWritten, contentLength())
        }
    }

    interface Listener {
        fun onRequestProgress(bytesWritten: Long, contentLength: Long)
    }
}
