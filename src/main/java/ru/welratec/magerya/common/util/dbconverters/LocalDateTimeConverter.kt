package ru.welratec.magerya.common.util.dbconverters

import androidx.room.TypeConverter
import org.joda.time.LocalDateTime

/**
 * Room converter mapping LocalDateTime to and from epoch millis, using the device default time
 * zone both ways.
 */
class LocalDateTimeConverter {

    @TypeConverter
    fun toDate(timestamp: Long?): LocalDateTime? {
        return timestamp?.let {
            LocalDateTime(it)
        }
    }

    @TypeConverter
    fun toTimestamp(date: LocalDateTime?): Long? {
        return date?.toDateTime()?.millis
    }
}
