/*
 * Reads and writes ActiveAppointmentResp as JSON with Moshi. Keys are matched against a prepared
 * options table, each value goes to a per-type adapter fetched from Moshi at construction, and the
 * object is built only after the whole JSON object has been read. Required fields that are null or
 * absent throw.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActiveAppointmentRespJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveAppointmentResp>() {

    /**
     * The order here sets the indices that selectName returns in fromJson, from 0 for "id" to 6
     * for "visit_type_scheme", so any reordering must be mirrored in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "patient_id", "representative_id", "chat_room_id", "status", "scheme",
        "visit_type_scheme"
    )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * javaObjectType asks for the boxed Long adapter, which accepts JSON null, while the primitive
     * adapter used for required fields rejects it.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "representativeId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "scheme")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "visitTypeScheme")

    /**
     * A capacity of 43 matches the final text: a 21-character prefix, the 21-character class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ActiveAppointmentResp")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ActiveAppointmentResp? {
        // Each slot stays null until its key is read, which lets the constructor call tell missing
        // required keys apart; a repeated key overwrites the earlier value.
        var id: Long? = null
        var patientId: Long? = null
        var representativeId: Long? = null
        var chatRoomId: Long? = null
        var status: String? = null
        var scheme: Int? = null
        var visitTypeScheme: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Consumes both the unknown key and its value, so the reader lands on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> patientId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("patientId", "patient_id", reader)
                // There is no null check here, because this key may be null or absent.
                2 -> representativeId = nullableLongAdapter.fromJson(reader)
                3 -> chatRoomId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chatRoomId", "chat_room_id", reader)
                4 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                5 -> scheme = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scheme", "scheme", reader)
                6 -> visitTypeScheme = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A required slot that is still null means the key never appeared, so missingProperty
        // throws; an object without "status" fails even when all other keys are valid.
        return ActiveAppointmentResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            patientId = patientId
                ?: throw Util.missingProperty("patientId", "patient_id", reader),
            representativeId = representativeId,
            chatRoomId = chatRoomId
                ?: throw Util.missingProperty("chatRoomId", "chat_room_id", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            scheme = scheme ?: throw Util.missingProperty("scheme", "scheme", reader),
            visitTypeScheme = visitTypeScheme,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActiveAppointmentResp?) {
        if (value_ == null) {
            // Callers that need null output wrap this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("patient_id")
        longAdapter.toJson(writer, value_.patientId)
        writer.name("representative_id")
        // Null values still go through their adapter, and the writer's serializeNulls setting
        // decides whether the key appears.
        nullableLongAdapter.toJson(writer, value_.representativeId)
        writer.name("chat_room_id")
        longAdapter.toJson(writer, value_.chatRoomId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("scheme")
        intAdapter.toJson(writer, value_.scheme)
        writer.name("visit_type_scheme")
        nullableIntAdapter.toJson(writer, value_.visitTypeScheme)
        writer.endObject()
    }
}
