/*
 * Parses the text as an Int and checks that it lies within the inclusive range.
 */
package ru.mellevia.core.util.validation

import android.util.Log

class RangeValidator(private val minValue: Int,
                     private val maxValue: Int,
                     private val errorMsg: String) : ITextValidator {
    override fun validate(text: CharSequence): ValidationResult {
        // Blank, non-numeric, space-padded or overflowing text becomes 0, so it passes whenever 0
        // lies in the range.
        val number = try {
            text.toString().toInt()
        } catch (ex: NumberFormatException) {
            Log.e("NumberValidator", ex.message.toString())
            0
        }
        return if (number in minValue..maxValue)
            ValidationResult.Ok
        else
            ValidationResult.Error(errorMsg)
    }
}
