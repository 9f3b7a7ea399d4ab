/*
 * Reads and writes PassportDataReq as a JSON object whose keys series, number, issued_by,
 * division_code and residence_address match the class's @Json names. Reading gathers each value
 * into a local variable, in whatever order the keys arrive, and builds the object only after
 * endObject. All five fields are nullable, so an absent key simply leaves its field null. Writing
 * emits the five keys in a fixed order through the one shared String adapter.
 */
package ru.welratec.magerya.common.server.request.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PassportDataReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PassportDataReq>() {
    /**
     * Positions here are the indices selectName returns, so they must stay in step with the
     * numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "series", "number", "issued_by", "division_code", "residence_address"
    )

    /**
     * This single adapter serves all five fields, not only passSeries.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "passSeries")

    /**
     * Capacity 37 is the exact length: 21 for the prefix, 15 for the class name and 1 for the
     * closing bracket.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PassportDataReq").append(')')
    }

    override fun fromJson(reader: JsonReader): PassportDataReq {
        var passSeries: String? = null
        var passNumber: String? = null
        var passGive: String? = null
        var passGiveCode: String? = null
        var passCity: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(this.options)) {
                0 -> passSeries = this.nullableStringAdapter.fromJson(reader)
                1 -> passNumber = this.nullableStringAdapter.fromJson(reader)
                2 -> passGive = this.nullableStringAdapter.fromJson(reader)
                3 -> passGiveCode = this.nullableStringAdapter.fromJson(reader)
                4 -> passCity = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Keys not in options yield -1 and leave the name unread, so both name and
                    // value are skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PassportDataReq(
            passSeries = passSeries,
            passNumber = passNumber,
            passGive = passGive,
            passGiveCode = passGiveCode,
            passCity = passCity
        )
    }

    override fun toJson(writer: JsonWriter, value_: PassportDataReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("series")
        this.nullableStringAdapter.toJson(writer, value_.passSeries)
        writer.name("number")
        this.nullableStringAdapter.toJson(writer, value_.passNumber)
        writer.name("issued_by")
        this.nullableStringAdapter.toJson(writer, value_.passGive)
        writer.name("division_code")
        this.nullableStringAdapter.toJson(writer, value_.passGiveCode)
        writer.name("residence_address")
        this.nullableStringAdapter.toJson(writer, value_.passCity)
        writer.endObject()
    }
}
