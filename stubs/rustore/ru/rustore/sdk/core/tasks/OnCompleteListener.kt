// Stand-in for the RuStore SDK (ru.rustore.sdk), written from the app's callers: no store is asked.
package ru.rustore.sdk.core.tasks

interface OnCompleteListener<T> {
    fun onSuccess(result: T)

    fun onFailure(throwable: Throwable)
}
