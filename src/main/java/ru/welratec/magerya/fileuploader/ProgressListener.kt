/*
 * Callback contract for ProgressHelper's wrapped body; subclasses implement all three methods,
 * which run on whatever thread writes the request.
 */
package ru.welratec.magerya.fileuploader

/**
 * Told how an upload goes: once when the body starts being written, after every chunk written,
 * and once when the whole body is written. totalBytes is -1 when the body's length is unknown.
 */
abstract class ProgressListener {

    abstract fun onProgressStart(totalBytes: Long)

    /**
     * @param numBytes bytes written so far
     * @param percent the written share of totalBytes, from 0 to 1 (0 while the length is unknown)
     * @param speed bytes per second since the start
     */
    abstract fun onProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float)

    /**
     * Called after the final flush, with the same totalBytes as onProgressStart.
     */
    abstract fun onProgressFinish(totalBytes: Long)
}
