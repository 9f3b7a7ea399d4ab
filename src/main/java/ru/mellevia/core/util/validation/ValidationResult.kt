/*
 * Holds the outcome of a validation: either the Ok singleton or an Error with a message, read
 * through the flags or processResult.
 */
package ru.mellevia.core.util.validation

sealed class ValidationResult {
    object Ok : ValidationResult()
    data class Error(val errorMsg: String) : ValidationResult()

    val isOk
        get() = this is Ok

    val isError
        get() = this is Error

    /**
     * The when covers every sealed subclass, so it needs no else branch.
     */
    fun <V : Any> processResult(successHandler: (Ok) -> V, errorHandler: (Error) -> V): V {
        return when (this) {
            is Ok -> successHandler.invoke(this)
            is Error -> errorHandler.invoke(this)
        }
    }
}
