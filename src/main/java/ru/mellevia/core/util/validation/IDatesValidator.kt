/*
 * Contract for checks that compare two Joda dates and return a ValidationResult.
 */
package ru.mellevia.core.util.validation

import org.joda.time.DateTime

interface IDatesValidator {
    fun validate(firstDate: DateTime, secondDate: DateTime): ValidationResult
}
