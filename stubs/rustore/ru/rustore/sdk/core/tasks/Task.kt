// Stand-in for the RuStore SDK (ru.rustore.sdk), written from the app's callers: no store is asked.
package ru.rustore.sdk.core.tasks

/**
 * The outcome of a store request. Requests here are answered at once, so a task is complete when
 * it is made, and each listener is called as soon as it is added, on the adding thread.
 */
class Task<T> private constructor(
    private val result: T?,
    private val error: Throwable?
) {

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        if (error == null) {
            @Suppress("UNCHECKED_CAST")
            listener.onSuccess(result as T)
        } else {
            listener.onFailure(error)
        }
        return this
    }

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        if (error == null) {
            @Suppress("UNCHECKED_CAST")
            listener(result as T)
        }
        return this
    }

    internal companion object {
        fun <T> succeeded(result: T): Task<T> = Task(result, null)
    }
}
