/*
 * Fails when the given value is null, whatever its type argument; any non-null value passes.
 */
package ru.mellevia.core.util.validation

open class NotNullValidator(private val errorMsg: String) : IObjectValidator {
    override fun <T> validate(obj: T): ValidationResult {
        return if (null == obj)
            ValidationResult.Error(errorMsg)
        else
            ValidationResult.Ok
    }
}
