/*
 * Keeps a phone field formatted while it is edited. beforeTextChanged notes whether the edit only
 * deleted separators; afterTextChanged then, unless that flag or selfChange is set, rebuilds the
 * whole text through reformat and swaps it in with the caret restored. reformat replays every
 * dialable character into a cleared as-you-type formatter, so each edit formats from scratch
 * rather than from the formatter's previous state.
 */
package ru.welratec.magerya.phoneFormatter

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter
import java.util.Locale
import ru.welratec.magerya.phoneFormatter.internal.PhoneNumberUtilInstanceProvider

/**
 * Formats a phone number as it is typed: "+79123456789" becomes "+7 912 345-67-89", and a number
 * without "+" is formatted as a national number of the device's country. Only digits (and a
 * leading "+") are kept from the text; the caret stays after the same digit.
 *
 * Deleting only separators (a space or a dash) is left as the user made it; the next digit typed
 * formats the whole number again.
 */
class PhoneNumberFormattingTextWatcher : TextWatcher {

    /**
     * The region comes from the default locale when the formatter is first used; each watcher
     * instance has its own stateful formatter.
     */
    private val formatter: AsYouTypeFormatter by lazy {
        PhoneNumberUtilInstanceProvider.get().getAsYouTypeFormatter(Locale.getDefault().country)
    }

    /** True while this watcher replaces the text itself, so that change is not formatted again. */
    private var selfChange = false

    /** True when the last change only removed separators. */
    private var separatorsDeleted = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (selfChange || s == null) return
        // Example: backspacing over the space in "+7 912" removes one non-dialable character, so
        // the flag is set; deleting the 2 instead leaves it false.
        separatorsDeleted = count > 0 && after == 0 &&
            s.subSequence(start, start + count).none { isDialable(it) }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (selfChange || s == null || separatorsDeleted) return
        val formatted = reformat(s, Selection.getSelectionEnd(s))
        if (formatted.first != s.toString()) {
            // replace calls this watcher's methods again before returning; the flag makes those
            // calls return at once.
            selfChange = true
            s.replace(0, s.length, formatted.first, 0, formatted.first.length)
            // The caret goes back after the digit it followed before formatting.
            Selection.setSelection(s, formatted.second.coerceIn(0, s.length))
            selfChange = false
        }
    }

    /**
     * Feeds the dialable characters of [s] to the formatter and returns the formatted text with
     * the caret position that follows the digit before [cursor].
     */
    private fun reformat(s: CharSequence, cursor: Int): Pair<String, Int> {
        formatter.clear()
        var result = ""
        var position = -1
        var digitsBeforeCursor = 0
        s.forEachIndexed { index, c ->
            if (!isDialable(c)) return@forEachIndexed
            // Only the first character may be a "+".
            if (c == '+' && result.isNotEmpty()) return@forEachIndexed
            result = if (index < cursor) {
                // Example: "+79123456789" with the caret after the 3 (cursor 6) remembers position
                // 8, right after "+7 912 3".
                formatter.inputDigitAndRememberPosition(c).also { position = formatter.rememberedPosition }
            } else {
                formatter.inputDigit(c)
            }
            if (index < cursor) digitsBeforeCursor++
        }
        // Nothing dialable before the caret, including no selection at all (cursor -1), puts the
        // caret at 0.
        if (position < 0) position = if (digitsBeforeCursor == 0) 0 else result.length
        return result to position
    }

    private fun isDialable(c: Char): Boolean = c.isDigit() || c == '+'
}
