/*
 * Status values for a drug day: empty, today, done or missing.
 */
package ru.welratec.magerya.common.util

enum class DrugDayStatus {
    EMPTY,
    TODAY,
    DONE,
    MISSING
}
