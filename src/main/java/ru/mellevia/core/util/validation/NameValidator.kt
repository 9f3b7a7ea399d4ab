/*
 * Accepts one or two words of Latin or Cyrillic letters, 2–64 characters in total.
 */
package ru.mellevia.core.util.validation

import java.util.regex.Pattern

class NameValidator(errorMsg: String) : PatternValidator(Pattern.compile("^(?=[ёЁA-Za-zА-Яа-я ]{2,64}\$)\\S+( \\S+)?\$"), errorMsg)
