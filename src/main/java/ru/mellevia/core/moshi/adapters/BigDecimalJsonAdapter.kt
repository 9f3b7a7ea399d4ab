/*
 * Gives Moshi a BigDecimal reader and writer; the reader consumes a null token itself and
 * otherwise builds the value from the token's text.
 */
package ru.mellevia.core.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.math.BigDecimal

/**
 * Reads a BigDecimal from a JSON number or a numeric string without going through a double, so
 * "1234.10" stays exact; writes it as a JSON number.
 */
class BigDecimalJsonAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): BigDecimal? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        // nextString also takes a number token and returns its text, so 12.50 keeps scale 2; text
        // that is not a number makes the constructor throw NumberFormatException.
        return BigDecimal(reader.nextString())
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: BigDecimal?) {
        writer.value(value)
    }
}
