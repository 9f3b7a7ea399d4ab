package ru.welratec.magerya.common.util.dbconverters

import androidx.room.TypeConverter
import org.joda.time.LocalTime

/**
 * Room converter storing LocalTime as millis of day, from 0 to 86,399,999; for example, 01:30
 * becomes 5,400,000.
 */
class TimeConverter {

    @TypeConverter
    fun toDate(timestamp: Long?): LocalTime? {
        return timestamp?.let {
            LocalTime.fromMillisOfDay(it)
        }
    }

    @TypeConverter
    fun toTimestamp(time: LocalTime?): Long? {
        return time?.millisOfDay?.toLong()
    }
}
