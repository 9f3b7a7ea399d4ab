/*
 * Three parts of the day, declared in order from morning to evening.
 */
package ru.welratec.magerya.common.util

enum class DayTimeTypes {
    MORNING,
    AFTERNOON,
    EVENING
}
