/*
 * Turns a message timestamp into a short label: a time for today, a localized weekday name within
 * the current week, and a full date otherwise. Both Joda patterns sit in ThreadLocals, so each
 * thread builds its own formatter on its first get and reuses it after that. Weekday names come
 * from string resources through the context given at construction.
 */
package ru.welratec.magerya.common.util

import android.content.Context
import java.util.NoSuchElementException
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants.FRIDAY
import org.joda.time.DateTimeConstants.MONDAY
import org.joda.time.DateTimeConstants.SATURDAY
import org.joda.time.DateTimeConstants.SUNDAY
import org.joda.time.DateTimeConstants.THURSDAY
import org.joda.time.DateTimeConstants.TUESDAY
import org.joda.time.DateTimeConstants.WEDNESDAY
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import ru.welratec.magerya.common.R

class DateFormatter(private val context: Context) {

    private val dateFormatter = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("dd.MM.yyyy")
        }
    }

    private val timeFormatter = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("HH:mm")
        }
    }

    /**
     * A date matching today's local date prints as "HH:mm". A date with the same weekyear and
     * week-of-weekyear as now prints as a weekday name. Anything else prints as "dd.MM.yyyy".
     */
    fun formatLastMessageDate(date: DateTime): String {
        // Today also passes the week test, so this check must come first in the when below.
        val today = date.toLocalDate().isEqual(LocalDate())
        // Matching the weekyear as well stops the same week number from another year from
        // counting. ISO weeks start on Monday, so a weekday name shows only for days since the
        // last Monday.
        val thisWeek = date.weekyear().get() == LocalDate().weekyear().get() &&
                date.weekOfWeekyear().get() == LocalDate().weekOfWeekyear().get()
        return when {
            today -> timeFormatter.get()!!.print(date)

            thisWeek ->
                when (date.toLocalDate().dayOfWeek().get()) {
                    MONDAY -> context.getString(R.string.monday)
                    TUESDAY -> context.getString(R.string.tuesday)
                    WEDNESDAY -> context.getString(R.string.wednesday)
                    THURSDAY -> context.getString(R.string.thursday)
                    FRIDAY -> context.getString(R.string.friday)
                    SATURDAY -> context.getString(R.string.saturday)
                    SUNDAY -> context.getString(R.string.sunday)
                    else -> throw NoSuchElementException("ridiculous day of week")
                }

            else -> dateFormatter.get()!!.print(date)
        }
    }
}
