/*
 * Converts between text and date values for two uses: a numeric server form (yyyy-MM-dd or ISO)
 * and on-screen forms, some numeric and some with month and weekday names in Russian or the
 * default locale. Each Joda pattern is kept in a private per-thread holder. The public formatters
 * join small private helpers (day number, month name, year, weekday, time) with literal
 * separators. Parsers handle failure in different ways: some return null or empty strings on any
 * exception, while parseDate, getServerDate and fromServerDateString let the exception reach the
 * caller. Many overloads share a name, and Kotlin picks the most specific static type, so a
 * LocalDate or DateTime argument can reach different helpers than a plain ReadablePartial or
 * ReadableInstant.
 */
package ru.welratec.magerya.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.LocalTime
import org.joda.time.ReadableInstant
import org.joda.time.ReadablePartial
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

object DateUtils {
    /**
     * Server form of a date, e.g. 5 March 2024 becomes 2024-03-05.
     */
    private const val DATE_FORMAT_SERVER = "yyyy-MM-dd"
    private const val DATE_TIME_FORMAT_VIEW = "dd.MM.yyyy HH:mm"
    /**
     * Public because callers read the keys of the map returned by parseQuestDateTime;
     * DATE_FORMAT_VIEW is that map's other key.
     */
    const val TIME_FORMAT_VIEW = "HH:mm"
    const val DATE_FORMAT_VIEW = "dd.MM.yyyy"

    /**
     * Each holder builds its formatter the first time a thread calls get() and then returns that
     * same instance to that thread. initialValue never returns null, so the callers' !! does not
     * throw. Formatters without withLocale print names in the JVM default locale at print time.
     */
    private val dateFormatter3 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern(DATE_FORMAT_VIEW)
        }
    }

    /**
     * Two-digit year: 5 March 2024 prints as 05.03.24.
     */
    private val dateFormatter7 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("dd.MM.yy")
        }
    }

    /**
     * ISO calendar date, yyyy-MM-dd; parseDate also reads text through it.
     */
    private val dateFormatter4 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return ISODateTimeFormat.date()
        }
    }

    private val dateFormatter5 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            // No locale is set, so the month name follows the default locale, e.g. 5 March 2024
            // gives "5 <month name> 2024" with an unpadded day.
            return DateTimeFormat.forPattern("d MMMMM yyyy")
        }
    }

    private val dateFormatter6 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("d MMMMM yyyy года")
        }
    }

    private val dateTimeFormatter2 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            // Cyrillic characters are outside Joda's ASCII pattern letters, so they print as
            // written; only HH, mm, dd, MM and yyyy are replaced, e.g. "... 14:30, 05.03.2024г.".
            return DateTimeFormat.forPattern("Прием в HH:mm, dd.MM.yyyyг.")
        }
    }

    private val dateTimeFormatter3 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("Оплатить до HH:mm, dd.MM.yyyyг.")
        }
    }

    private val dateTimeFormatter4 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("dd.MM.yyyyг, HH:mm")
        }
    }

    private val dateTimeFormatter5 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("dd.MM.yyyyг в HH:mm")
        }
    }


    /**
     * "d" prints 5 where "dd" below prints 05.
     */
    private val dayFormatter = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("d")
        }
    }
    private val dayFormatter2 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("dd")
        }
    }
    private val dayFormatter3 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            // Full weekday name in the default locale; dayFormatter3Ru prints the same field in
            // Russian.
            return DateTimeFormat.forPattern("EEEE")
        }
    }

    private val dayFormatter3Ru = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("EEEE").withLocale(Locale("ru"))
        }
    }

    private val timeFormatter0 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("HH:mm")
        }
    }

    private val monthFormatter0 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            // Full month name, always in Russian whatever the default locale is; formatMonth then
            // lowercases its first character.
            return DateTimeFormat.forPattern("MMMMM").withLocale(Locale("ru"))
        }
    }


    private val yearFormatter = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("yyyy")
        }
    }
    private val dayFormatter0 = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            // Joda uses the short text for fewer than four E letters, so EEE and EE both give the
            // short weekday; dayFormatter0Ru differs only by its Russian locale.
            return DateTimeFormat.forPattern("EEE")
        }
    }
    private val dayFormatter0Ru = object : ThreadLocal<DateTimeFormatter>() {
        override fun initialValue(): DateTimeFormatter {
            return DateTimeFormat.forPattern("EE").withLocale(Locale("ru"))
        }
    }

    /**
     * Reads ISO date-time text, with optional time and offset. The parser does not keep the parsed
     * offset, so the result is in the default time zone. Malformed text throws
     * IllegalArgumentException.
     */
    fun parseDateTimeISO(date: String): DateTime {
        return DateTime.parse(date, ISODateTimeFormat.dateTimeParser())
    }

    /**
     * Copies year, month and day one field at a time, so no time zone is involved.
     */
    fun toJavaLocalDate(date: org.joda.time.LocalDate): LocalDate =
        LocalDate.of(date.year, date.monthOfYear, date.dayOfMonth)

    /**
     * Goes through text: java.time prints yyyy-MM-dd, and Joda's ISO parser reads it back.
     */
    fun toJodaLocalDate(date: LocalDate): org.joda.time.LocalDate =
        org.joda.time.LocalDate.parse(date.toString())

    /**
     * Text not in yyyy-MM-dd form throws, and nothing here catches it.
     */
    fun parseDate(date: String): org.joda.time.LocalDate {
        return org.joda.time.LocalDate.parse(date, dateFormatter4.get()!!)
    }

    /**
     * The DateTime overloads of formatMonth and formatTime are chosen, and formatDay falls to its
     * ReadableInstant version (short weekday, uppercased), giving "05 <month>, <WEEKDAY> в 14:30".
     */
    fun formatDate(date: DateTime): String {
        return formatDay2(date) + " " + formatMonth(date) + ", " + formatDay(date) + " в " + formatTime(
            date
        )
    }

    /**
     * e.g. "05 <month> 2024, 14:30".
     */
    fun formatDate2(date: DateTime): String {
        return formatDay2(date) + " " + formatMonth(date) + " " + formatYear(date) + ", " + formatTime(
            date
        )
    }

    /**
     * Same as formatDate2 without the time: "05 <month> 2024".
     */
    fun formatDate4(date: DateTime): String {
        return formatDay2(date) + " " + formatMonth(date) + " " + formatYear(date)
    }

    /**
     * Instants are printed in their own zone. The ReadablePartial overload below gives the same
     * dd.MM.yyyy text for a LocalDate.
     */
    fun formatNumericDate(date: ReadableInstant): String {
        return dateFormatter3.get()!!.print(date)
    }

    fun formatNumericDate(date: ReadablePartial): String {
        return dateFormatter3.get()!!.print(date)
    }

    fun formatDateTime2(date: ReadableInstant): String {
        return dateTimeFormatter2.get()!!.print(date)
    }

    fun formatDateTime3(date: ReadableInstant): String {
        return dateTimeFormatter3.get()!!.print(date)
    }

    fun formatDateTime4(date: ReadableInstant): String {
        return dateTimeFormatter4.get()!!.print(date)
    }

    fun formatDateTime5(date: ReadableInstant): String {
        return dateTimeFormatter5.get()!!.print(date)
    }

    /**
     * A LocalDate argument selects this overload over the ReadablePartial one, because LocalDate
     * is more specific. Its helpers also resolve to their LocalDate versions: formatDay prints the
     * unpadded day number and formatDay4 the full weekday in the default locale, giving "<word>, 5
     * <month>, <weekday>".
     */
    fun formatDate4(date: org.joda.time.LocalDate): String {
        return "Сегодня, " + formatDay(date) + " " + formatMonth(date) + ", " + formatDay4(date)
    }

    /**
     * Reached when the static type is ReadablePartial rather than LocalDate: short Russian weekday
     * in uppercase, a comma, then the two-digit day.
     */
    fun formatDate4(date: ReadablePartial): String {
        return formatDayRu(date) + ", " + formatDay2(date)
    }

    /**
     * formatDay2 and formatYear resolve to their ReadablePartial versions, e.g. "05 <month> 2024
     * года".
     */
    fun formatDate5(date: org.joda.time.LocalDate): String {
        return formatDay2(date) + " " + formatMonth(date) + " " + formatYear(date) + " года"
    }

    fun formatDate6(date: ReadablePartial): String {
        return dateFormatter5.get()!!.print(date)
    }

    fun formatDate7(date: ReadablePartial): String {
        return dateFormatter6.get()!!.print(date)
    }

    /**
     * formatDay3Ru capitalises the full Russian weekday, which is followed by day, month, year and
     * time.
     */
    fun formatDate8(date: DateTime): String {
        return formatDay3Ru(date) + ", " + formatDay2(date) + " " + formatMonth(date) + " " + formatYear(
            date
        ) + " г. в " + formatTime(date)
    }

    /**
     * e.g. "05.03.2024 до 14:30".
     */
    fun formatDate9(date: DateTime): String {
        return formatNumericDate(date) + " до " + formatTime(date)
    }

    /**
     * e.g. 1 to 5 January 2024 gives "01.01.2024 - 05.01.2024". The order of the two dates is not
     * checked.
     */
    fun formatDateRange(dateFrom: org.joda.time.LocalDate, dateTo: org.joda.time.LocalDate): String {
        return dateFormatter3.get()!!.print(dateFrom) + " - " + dateFormatter3.get()!!.print(dateTo)
    }

    fun formatShortNumericDate(date: ReadableInstant): String {
        return dateFormatter7.get()!!.print(date)
    }

    fun formatShortNumericDate(date: ReadablePartial): String {
        return dateFormatter7.get()!!.print(date)
    }

    /**
     * Full ISO form with milliseconds and offset, e.g. 2024-03-05T14:30:00.000+03:00.
     */
    fun formatDateTime(date: ReadableInstant): String {
        return ISODateTimeFormat.dateTime().print(date)
    }

    /**
     * Basic ISO form without separators: yyyyMMdd'T'HHmmss.SSSZ.
     */
    fun formatDateTime(date: ReadablePartial): String {
        return ISODateTimeFormat.basicDateTime().print(date)
    }

    private fun formatYear(date: ReadableInstant): String {
        return yearFormatter.get()!!.print(date)
    }

    private fun formatYear(date: ReadablePartial): String {
        return yearFormatter.get()!!.print(date)
    }

    /**
     * Lowercases only the first character, using default-locale rules, and keeps the rest
     * unchanged. An empty result is returned as it is.
     */
    private fun formatMonth(date: ReadableInstant): String {
        val month = monthFormatter0.get()!!.print(date)
        return if (month.isNotEmpty()) month[0].toString()
            .lowercase(Locale.getDefault()) + month.substring(1) else month
    }

    private fun formatMonth(date: ReadablePartial): String {
        val month = monthFormatter0.get()!!.print(date)
        return if (month.isNotEmpty()) month[0].toString()
            .lowercase(Locale.getDefault()) + month.substring(1) else month
    }

    /**
     * Chosen whenever the static type is DateTime, which is more specific than ReadableInstant. It
     * gives the same output through DateTime.toString(formatter).
     */
    private fun formatMonth(date: DateTime): String {
        val month = date.toString(monthFormatter0.get()!!)
        return if (month.isNotEmpty()) month[0].toString()
            .lowercase(Locale.getDefault()) + month.substring(1) else month
    }

    /**
     * Short weekday in the default locale, fully uppercased.
     */
    private fun formatDay(date: ReadableInstant): String {
        return dayFormatter0.get()!!.print(date).uppercase(Locale.getDefault())
    }

    private fun formatDay(date: ReadablePartial): String {
        return dayFormatter0.get()!!.print(date).uppercase(Locale.getDefault())
    }

    /**
     * A LocalDate argument selects this overload, so unlike the other formatDay versions it prints
     * the unpadded day number, not a weekday.
     */
    private fun formatDay(date: org.joda.time.LocalDate): String {
        return date.toString(dayFormatter.get()!!).toString()
    }

    /**
     * Russian short weekday, fully uppercased.
     */
    private fun formatDayRu(date: ReadablePartial): String {
        return dayFormatter0Ru.get()!!.print(date).uppercase(Locale.getDefault())
    }

    private fun formatDay2(date: ReadableInstant): String {
        return dayFormatter2.get()!!.print(date)
    }

    private fun formatDay2(date: ReadablePartial): String {
        return dayFormatter2.get()!!.print(date)
    }

    /**
     * Applies titlecase to the first character only when that character is lowercase; the
     * remaining characters are not changed.
     */
    private fun formatDay3(date: DateTime): String {
        val day = date.toString(dayFormatter3.get()!!)
        return if (day.isNotEmpty()) (if (Character.isLowerCase(day[0])) day[0]
            .titlecase(Locale.getDefault()) else day[0].toString()) + day.substring(
            1
        ) else day
    }

    private fun formatDay3Ru(date: DateTime): String {
        val day = date.toString(dayFormatter3Ru.get()!!)
        return if (day.isNotEmpty()) (if (Character.isLowerCase(day[0])) day[0]
            .titlecase(Locale.getDefault()) else day[0].toString()) + day.substring(
            1
        ) else day
    }

    private fun formatDay3(date: org.joda.time.LocalDate): String {
        val day = date.toString(dayFormatter3.get()!!)
        return if (day.isNotEmpty()) (if (Character.isLowerCase(day[0])) day[0]
            .titlecase(Locale.getDefault()) else day[0].toString()) + day.substring(
            1
        ) else day
    }

    /**
     * Full weekday in the default locale, without the capitalisation that formatDay3 applies.
     */
    private fun formatDay4(date: org.joda.time.LocalDate): String {
        return date.toString(dayFormatter3.get()!!).toString()
    }


    fun formatTime(date: DateTime): String {
        return date.toString(timeFormatter0.get()!!)
    }

    /**
     * The date is joined to midnight before formatting, so this always prints 00:00.
     */
    fun formatTime(date: org.joda.time.LocalDate): String {
        return date.toLocalDateTime(LocalTime.MIDNIGHT).toString(timeFormatter0.get()!!)
    }

    fun formatTime(date: LocalTime): String {
        return date.toString(timeFormatter0.get()!!)
    }

    /**
     * Current date in the default time zone.
     */
    fun getTodayDate(): org.joda.time.LocalDate = org.joda.time.LocalDate.now()

    /**
     * Parses dd.MM.yyyy HH:mm and returns DateTime.toString(), which is ISO text with milliseconds
     * and the default zone's offset. Any exception during parsing yields null.
     */
    fun formatDateTime(dateString: String?): String? {
        return try {
            val formatter = DateTimeFormat.forPattern(DATE_TIME_FORMAT_VIEW)
            val date = formatter.parseDateTime(dateString)
            date.toString()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Converts view text to server text, e.g. "05.03.2024" becomes "2024-03-05", and returns null
     * when parsing throws.
     */
    fun formatDate(dateString: String?): String? {
        return try {
            val formatter = DateTimeFormat.forPattern(DATE_FORMAT_VIEW)
            val date = formatter.parseDateTime(dateString)
            date.toString(DATE_FORMAT_SERVER)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * month is 1-based here and is shifted to the 0-based position that getValueAtPosition
     * receives, so month 1 asks for position 0.
     */
    fun formatYearMonth(month: Int, year: Int): String {
        return MonthTypes.getValueAtPosition(month - 1) + " " + year
    }

    /**
     * The values are the time and date after parseDateTimeISO has moved the instant to the default
     * zone. On any failure both values are empty strings, so the map always has both keys.
     */
    fun parseQuestDateTime(dateString: String): Map<String, String> {
        return try {
            val date = parseDateTimeISO(dateString)
            mapOf(
                TIME_FORMAT_VIEW to date.toString(TIME_FORMAT_VIEW),
                DATE_FORMAT_VIEW to date.toString(DATE_FORMAT_VIEW)
            )
        } catch (e: Exception) {
            mapOf(TIME_FORMAT_VIEW to "", DATE_FORMAT_VIEW to "")
        }
    }

    /**
     * Server text to view text, e.g. "2024-03-05" becomes "05.03.2024"; returns an empty string on
     * failure.
     */
    fun parseQuestDate(dateString: String): String {
        return try {
            val date = DateTimeFormat.forPattern(DATE_FORMAT_SERVER).parseDateTime(dateString)
            date.toString(DATE_FORMAT_VIEW)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of failing,
     * e.g. "32.01.2024" yields 1 February 2024. Text that cannot be parsed throws ParseException,
     * and nothing here catches it.
     */
    fun getServerDate(date: String): org.joda.time.LocalDate {
        return org.joda.time.LocalDate.fromDateFields(
            SimpleDateFormat(
                DATE_FORMAT_VIEW,
                Locale.getDefault()
            ).parse(date)
        )
    }

    @Throws(ParseException::class)
    fun fromServerDateString(date: String): org.joda.time.LocalDate {
        return org.joda.time.LocalDate.fromDateFields(
            SimpleDateFormat(
                DATE_FORMAT_SERVER,
                Locale.getDefault()
            ).parse(date)
        )
    }

    /**
     * toDate uses midnight in the default zone, and formatting in that same zone gives back the
     * same calendar day.
     */
    fun toServerDateString(date: org.joda.time.LocalDate): String {
        return SimpleDateFormat(
            DATE_FORMAT_SERVER,
            Locale.getDefault()
        ).format(date.toDate())
    }

    /**
     * A new formatter is created on each call, so no SimpleDateFormat instance is shared between
     * calls.
     */
    fun toViewDateString(date: Date): String {
        return SimpleDateFormat(
            DATE_FORMAT_VIEW,
            Locale.getDefault()
        ).format(date)
    }

    /**
     * when takes the first branch that matches. Hour 16 matches 12..16 and yields AFTERNOON, and
     * hours 17 to 23 yield EVENING. Hours 0 to 4 fall to else and also yield EVENING, while 09:00
     * yields MORNING.
     */
    fun toDayTimeType(date: DateTime): DayTimeTypes = when {
        date.hourOfDay in 5..11 -> {
            DayTimeTypes.MORNING
        }
        date.hourOfDay in 12..16 -> {
            DayTimeTypes.AFTERNOON
        }
        date.hourOfDay in 16..24 -> {
            DayTimeTypes.EVENING
        }
        else -> {
            DayTimeTypes.EVENING
        }
    }
}
