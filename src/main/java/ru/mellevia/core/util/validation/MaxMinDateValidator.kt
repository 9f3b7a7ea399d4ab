/*
 * Passes only when the second date lies strictly after the first, otherwise returns the stored
 * message.
 */
package ru.mellevia.core.util.validation

import org.joda.time.DateTime

open class MaxMinDateValidator(private val errorMsg: String): IDatesValidator {
    override fun validate(firstDate: DateTime, secondDate: DateTime): ValidationResult {
        // Equal instants fail, because isAfter is false for them.
        return if (secondDate.isAfter(firstDate)){
            ValidationResult.Ok
        } else {
            ValidationResult.Error(errorMsg)
        }
    }
}
