/*
 * Maps a zero-based month position to a Russian month name.
 */
package ru.welratec.magerya.common.util

enum class MonthTypes(val value: String) {
    JANUARY("Январь"),
    FEBRUARY("Февраль"),
    MARCH("Март"),
    APRIL("Апрель"),
    MAY("Май"),
    JUNE("Июнь"),
    JULY("Июль"),
    AUGUST("Август"),
    SEPTEMBER("Сентябрь"),
    OCTOBER("Октябрь"),
    NOVEMBER("Ноябрь"),
    DECEMBER("Декабрь");

    companion object {
        /**
         * Position 0 gives Январь and 11 gives Декабрь; null or out-of-range values such as 12 or
         * -1 fall back to Январь.
         */
        fun getValueAtPosition(position: Int?): String {
            return position?.let { entries.getOrNull(it)?.value } ?: JANUARY.value
        }
    }

}
