/*
 * Checks text length against inclusive minimum and maximum bounds, returning the stored message
 * when it falls outside them.
 */
package ru.mellevia.core.util.validation

open class LengthValidator(private val minSymbols : Int,
                           private val maxSymbols : Int,
                           private val errorMsg: String) : ITextValidator {
    /**
     * With bounds 2 and 5, "abcdef" (length 6) fails; nothing is trimmed, so spaces count toward
     * the length.
     */
    override fun validate(text: CharSequence): ValidationResult =
        if (text.length < minSymbols || text.length > maxSymbols)
            ValidationResult.Error(errorMsg)
        else
            ValidationResult.Ok
}
