/*
 * Contract for checks on a piece of text that return a ValidationResult.
 */
package ru.mellevia.core.util.validation

interface ITextValidator {
    fun validate(text: CharSequence): ValidationResult
}
