package ru.welratec.magerya.common.data.models.classes

/**
 * Carries a request's outcome tagged with its requestCode, either Ok with a result or Cancelled.
 * processResult folds both cases into one value by calling only the matching handler.
 */
sealed class ReturnResult<T : Any>(open val requestCode: String) {

    data class Ok<T : Any>(
            override val requestCode: String,
            val res: T
    ) : ReturnResult<T>(requestCode)

    data class Cancelled<T : Any>(override val requestCode: String) : ReturnResult<T>(requestCode)

    fun <V> processResult(
        successHandler: (T) -> V,
        cancelHandler: () -> V
    ) = when (this) {
        is Ok -> successHandler(res)
        is Cancelled -> cancelHandler()
    }
}
