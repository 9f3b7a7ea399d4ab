/*
 * Reports the validity of the phone text on every edit: afterTextChanged parses the whole text
 * with the shared phone number utility and calls onChanged with the text and the verdict.
 */
package ru.welratec.magerya.phoneFormatter

import android.text.Editable
import android.text.TextWatcher
import ru.welratec.magerya.phoneFormatter.internal.PhoneNumberUtilInstanceProvider

/**
 * Hands every new text of a phone field to [onChanged] together with whether it is a valid phone
 * number. The text must hold the number in international form ("+7 912 345-67-89"); spaces,
 * brackets and dashes are allowed. Text that does not parse counts as invalid.
 */
class PhoneValidateTextWatcher(
    private val onChanged: (phone: String, isValid: Boolean) -> Unit
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes "", which fails to parse and is reported as invalid.
        val phone = s?.toString().orEmpty()
        val phoneNumberUtil = PhoneNumberUtilInstanceProvider.get()
        // With no default region only numbers that start with "+" parse; anything else throws.
        val isValid = runCatching {
            phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phone, null))
        }.getOrDefault(false)
        // Called even when the verdict did not change, so onChanged may see the same isValid many
        // times in a row.
        onChanged(phone, isValid)
    }
}
