/*
 * Room converter storing DateTime as epoch millis; reads come back in UTC, and writes keep the
 * field values and reread them as UTC.
 */
package ru.welratec.magerya.common.util.dbconverters

import androidx.room.TypeConverter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DateConverter {

    @TypeConverter
    fun toDate(timestamp: Long?): DateTime? {
        return timestamp?.let {
            DateTime(timestamp).withZone(DateTimeZone.UTC)
        }
    }

    @TypeConverter
    fun toTimestamp(date: DateTime?): Long? {
        return date?.withZoneRetainFields(DateTimeZone.UTC)?.millis
    }
}
