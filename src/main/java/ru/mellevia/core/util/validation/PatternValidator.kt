/*
 * Trims the text and requires the whole of it to match a compiled regex; NameValidator and
 * PhoneValidator reuse this through subclassing.
 */
package ru.mellevia.core.util.validation

import java.util.regex.Pattern

open class PatternValidator (private val pattern: Pattern, private val errorMsg: String) : ITextValidator {
    override fun validate(text: CharSequence): ValidationResult {
        return if (pattern.matcher(text.trim()).matches())
            ValidationResult.Ok
        else
            ValidationResult.Error(errorMsg)
    }
}
