/*
 * Names three kinds of filter: by doctors, by patients, or by date range.
 */
package ru.welratec.magerya.common.data.models.enums

enum class FilterType {
    DOCTORS, PATIENTS, DATE_RANGE
}
