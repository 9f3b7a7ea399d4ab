/*
 * Moshi adapter converting Joda DateTime to and from JSON strings in ISO basic form,
 * yyyyMMdd'T'HHmmss.SSSZ; parseDateTime throws IllegalArgumentException on any other layout.
 */
package ru.welratec.magerya.common.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

class JodaDateTimeAdapter {
    @FromJson
    fun fromJson(date: String): DateTime {
        return ISODateTimeFormat.basicDateTime().parseDateTime(date)
    }

    @ToJson
    fun toJson(date: DateTime): String {
        return date.toString(ISODateTimeFormat.basicDateTime())
    }
}
