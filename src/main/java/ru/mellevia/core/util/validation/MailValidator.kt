package ru.mellevia.core.util.validation

import android.util.Patterns

/**
 * An e-mail address as Android's own pattern reads one: "name@example.com" passes; "name@",
 * "@example.com" and "name example.com" fail.
 */
class MailValidator(errorMsg: String) : PatternValidator(Patterns.EMAIL_ADDRESS, errorMsg)
