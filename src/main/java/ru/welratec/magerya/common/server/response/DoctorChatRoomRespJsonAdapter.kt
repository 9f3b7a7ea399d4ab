/*
 * Converts DoctorChatRoomResp to and from JSON with Moshi. The constructor obtains one delegate
 * adapter for each distinct property type, and both directions reuse those adapters. fromJson
 * streams the object's keys, matches each one by index against a fixed options table, and builds
 * the value once the object closes. toJson writes all twelve keys in a fixed order under the same
 * names that fromJson reads.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DoctorChatRoomRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DoctorChatRoomResp>() {
    /**
     * The order of keys here defines the indexes that selectName returns, so the when branches in
     * fromJson must stay in step with it. Reordering or inserting a name shifts every later
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "first_name",
        "last_name", "patronymic", "avatar", "image1", "image2", "specialty",
        "qualification_category", "experience_verbose", "works_today", "next_work_day")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * This adapter is shared by firstName and lastName, the two required string properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "firstName")

    /**
     * One nullable adapter serves all nine optional string properties and reads JSON null as
     * Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "patronymic")

    /**
     * The boxed Boolean type lets worksToday hold null, which a primitive boolean could not.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "worksToday")

    override fun toString(): String = "GeneratedJsonAdapter(DoctorChatRoomResp)"

    /**
     * Each property is kept in a nullable local because keys may arrive in any order or not at
     * all. Required fields are checked only after the whole object is read. If a key appears
     * twice, its last value wins.
     */
    override fun fromJson(reader: JsonReader): DoctorChatRoomResp {
        var id: Long? = null
        var firstName: String? = null
        var lastName: String? = null
        var patronymic: String? = null
        var avatar: String? = null
        var image1: String? = null
        var image2: String? = null
        var specialty: String? = null
        var qualificationCategory: String? = null
        var experienceVerbose: String? = null
        var worksToday: Boolean? = null
        var nextWorkDay: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id, first_name or last_name fails at once through
                // unexpectedNull. This is a different error from the key being absent.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> firstName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("firstName", "first_name", reader)

                2 -> lastName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastName", "last_name", reader)

                // Optional fields accept null and simply stay null when their key is missing.
                3 -> patronymic = nullableStringAdapter.fromJson(reader)
                4 -> avatar = nullableStringAdapter.fromJson(reader)
                5 -> image1 = nullableStringAdapter.fromJson(reader)
                6 -> image2 = nullableStringAdapter.fromJson(reader)
                7 -> specialty = nullableStringAdapter.fromJson(reader)
                8 -> qualificationCategory = nullableStringAdapter.fromJson(reader)
                9 -> experienceVerbose = nullableStringAdapter.fromJson(reader)
                10 -> worksToday = nullableBooleanAdapter.fromJson(reader)
                11 -> nextWorkDay = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that the reader is left positioned after this object.
        reader.endObject()
        // A required key that never appeared raises missingProperty here. For example, a payload
        // with only id and first_name fails on lastName.
        return DoctorChatRoomResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            patronymic = patronymic,
            avatar = avatar,
            image1 = image1,
            image2 = image2,
            specialty = specialty,
            qualificationCategory = qualificationCategory,
            experienceVerbose = experienceVerbose,
            worksToday = worksToday,
            nextWorkDay = nextWorkDay
        )
    }

    /**
     * A null value throws here, so callers must wrap this adapter with nullSafe to write a null
     * doctor.
     */
    override fun toJson(writer: JsonWriter, value_: DoctorChatRoomResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("patronymic")
        nullableStringAdapter.toJson(writer, value_.patronymic)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.name("image1")
        nullableStringAdapter.toJson(writer, value_.image1)
        writer.name("image2")
        nullableStringAdapter.toJson(writer, value_.image2)
        writer.name("specialty")
        nullableStringAdapter.toJson(writer, value_.specialty)
        writer.name("qualification_category")
        nullableStringAdapter.toJson(writer, value_.qualificationCategory)
        writer.name("experience_verbose")
        nullableStringAdapter.toJson(writer, value_.experienceVerbose)
        writer.name("works_today")
        // A null worksToday goes to the nullable adapter, which writes it as JSON null rather than
        // false.
        nullableBooleanAdapter.toJson(writer, value_.worksToday)
        writer.name("next_work_day")
        nullableStringAdapter.toJson(writer, value_.nextWorkDay)
        writer.endObject()
    }
}
