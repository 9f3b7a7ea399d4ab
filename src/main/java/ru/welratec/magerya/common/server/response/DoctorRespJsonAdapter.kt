/*
 * Reads and writes DoctorResp as a JSON object through Moshi, one property at a time. The four
 * delegate adapters are looked up from the Moshi instance once, at construction, and every call
 * reuses them. fromJson walks the object's keys and matches each against the options table to get
 * an index. It decodes each value into a local, and only after the object closes does it build
 * DoctorResp, failing if a required key never appeared. toJson writes every key in a fixed order,
 * nullable ones included.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DoctorRespJsonAdapter(moshi: Moshi) : JsonAdapter<DoctorResp>() {
    /**
     * selectName returns a name's position in this list, so the branch numbers 0 to 10 in fromJson
     * depend on this order. Inserting or moving a name means renumbering those branches.
     */
    private val options = JsonReader.Options.of("id",
            "first_name",
            "last_name",
            "patronymic",
            "avatar",
            "image1",
            "image2",
            "specialty",
            "qualification_category",
            "experience_verbose",
            "perform_second_opinion")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "firstName")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "patronymic")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "performSecondOpinion")

    override fun fromJson(reader: JsonReader): DoctorResp? {
        // Every local starts null, so after the loop null means the key was absent or, for
        // optional fields, that it held JSON null.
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
        var performSecondOpinion: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one in its local.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A key that is present with JSON null is reported as an unexpected null. This
                    // is a different error from the missing-property one thrown after the loop for
                    // an absent key.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    if (firstName == null) {
                        throw Util.unexpectedNull("firstName", "first_name", reader)
                    }
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    if (lastName == null) {
                        throw Util.unexpectedNull("lastName", "last_name", reader)
                    }
                }
                3 -> {
                    patronymic = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    image1 = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    image2 = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    specialty = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    qualificationCategory = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    experienceVerbose = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    performSecondOpinion = nullableBooleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys, at index -1, are consumed name and value so the loop can move
                    // on, and extra server fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        DoctorResp.CREATOR
        // Required keys that never appeared fail here. For example, an object holding only id 5
        // and first_name "A" throws a missing-property error for lastName, while the optional
        // fields simply stay null.
        return DoctorResp(
                id ?: throw Util.missingProperty("id", "id", reader),
                firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
                lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
                patronymic,
                avatar,
                image1,
                image2,
                specialty,
                qualificationCategory,
                experienceVerbose,
                performSecondOpinion)
    }

    /**
     * A null DoctorResp is rejected rather than written as JSON null, and the message points
     * callers to nullSafe for that case.
     */
    override fun toJson(writer: JsonWriter, value_: DoctorResp?) {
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
        writer.name("perform_second_opinion")
        // Optional values are handed to the nullable adapters as they are. How a null is emitted
        // is left to those adapters and the writer's settings.
        nullableBooleanAdapter.toJson(writer, value_.performSecondOpinion)
        writer.endObject()
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(DoctorResp) regardless of the adapter's state.
     */
    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("DoctorResp").append(')').toString()
    }
}
