/*
 * Helpers for checking user input, here a text field against validators.
 */
package ru.mellevia.core.util

import ru.mellevia.core.util.validation.ITextValidator
import ru.mellevia.core.util.validation.ValidationResult

object Utils {

    /**
     * Checks [text] with each validator in turn and gives the first error. Blank text passes at
     * once when [allowEmpty] is set.
     */
    fun validateField(text: String, allowEmpty: Boolean, vararg validators: ITextValidator): ValidationResult {
        // Blank counts as empty: with allowEmpty, "  " passes without running any validator.
        if (allowEmpty && text.isBlank()) return ValidationResult.Ok
        // Validators run in the order given and stop at the first error; with none given, any text
        // is Ok.
        for (validator in validators) {
            val result = validator.validate(text)
            if (result is ValidationResult.Error) return result
        }
        return ValidationResult.Ok
    }
}
