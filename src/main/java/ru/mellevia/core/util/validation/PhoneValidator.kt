/*
 * Accepts "+79" followed by exactly nine digits, after trimming.
 */
package ru.mellevia.core.util.validation

import java.util.regex.Pattern

class PhoneValidator(errorMsg: String) : PatternValidator(Pattern.compile("^\\+79\\d{9}\$"), errorMsg)
