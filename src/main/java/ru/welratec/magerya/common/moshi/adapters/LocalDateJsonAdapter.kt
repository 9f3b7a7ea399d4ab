/*
 * Moshi adapter mapping Joda LocalDate to and from ISO yyyy-MM-dd strings, reading any non-string
 * token or unparseable text as null.
 */
package ru.welratec.magerya.common.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

class LocalDateJsonAdapter {
    private val DATE_FORMAT: DateTimeFormatter = ISODateTimeFormat.date()

    @FromJson
    fun fromJson(reader: JsonReader): LocalDate? {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> {
                // An unparseable string is still consumed and its stack trace printed, then null
                // is returned instead of failing the whole parse.
                kotlin.runCatching { DATE_FORMAT.parseLocalDate(reader.nextString()) }
                    .onFailure { it.printStackTrace() }
                    .getOrNull()
            }
            else -> {
                // Skipping a JSON null or number here keeps the reader in step with the
                // surrounding document.
                reader.skipValue()
                null
            }
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: LocalDate?) {
        writer.value(value?.let { DATE_FORMAT.print(it) })
    }
}
