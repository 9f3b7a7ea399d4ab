// Stand-in for the RuStore SDK (ru.rustore.sdk), written from the app's callers: no store is asked.
package ru.rustore.sdk.core.tasks

import android.os.Handler
import android.os.Looper

/**
 * The outcome of a store request. Requests here are answered at once, so a task is complete when
 * it is made; as a store's answer does, each listener is called later on the main thread, never
 * inside the call that adds it.
 */
class Task<T> private constructor(
    private val result: T?,
    private val error: Throwable?
) {

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        mainThread.post {
            if (error == null) {
                @Suppress("UNCHECKED_CAST")
                listener.onSuccess(result as T)
            } else {
                listener.onFailure(error)
            }
        }
        return this
    }

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        if (error == null) {
            @Suppress("UNCHECKED_CAST")
            mainThread.post { listener(result as T) }
        }
        return this
    }

    private val mainThread: Handler get() = Handler(Looper.getMainLooper())

    internal companion object {
        fun <T> succeeded(result: T): Task<T> = Task(result, null)
    }
}
