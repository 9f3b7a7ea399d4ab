/*
 * Fails only on zero-length text; text made of spaces alone still passes, because nothing is
 * trimmed.
 */
package ru.mellevia.core.util.validation

open class NotEmptyValidator(private val errorMsg: String) : ITextValidator {
    override fun validate(text: CharSequence): ValidationResult =
        if (text.isEmpty())
            ValidationResult.Error(errorMsg)
        else
            ValidationResult.Ok
}
