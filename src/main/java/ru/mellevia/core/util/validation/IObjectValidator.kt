/*
 * Contract for checks on any value, including null, that return a ValidationResult.
 */
package ru.mellevia.core.util.validation

interface IObjectValidator {
    fun <T> validate(obj : T): ValidationResult
}
