package ru.welratec.magerya.common.util.dbconverters

import androidx.room.TypeConverter
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/**
 * Room converter storing LocalDate as the millis of its midnight in the default zone, and reading
 * millis back as that zone's date.
 */
class LocalDateConverter {

    @TypeConverter
    fun toDate(timestamp: Long?): LocalDate? {
        return timestamp?.let {
            LocalDateTime(it).toLocalDate()
        }
    }

    @TypeConverter
    fun toTimestamp(date: LocalDate?): Long? {
        return date?.toDateTimeAtStartOfDay()?.millis
    }
}
