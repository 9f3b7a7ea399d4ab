/*
 * Converts DoctorDetailResp to and from JSON with Moshi. fromJson walks the object key by key,
 * matches each key against a fixed option list, and stores the value in a local; after the object
 * closes it checks the required values and builds the data class. toJson writes every property
 * under its snake_case key. Scalar, string and list values are delegated to adapters obtained from
 * the Moshi instance passed in at construction.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DoctorDetailRespJsonAdapter(moshi: Moshi) : JsonAdapter<DoctorDetailResp>() {

    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * numbered branches in fromJson; moving one name without renumbering sends values into the
     * wrong local.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "first_name", "last_name", "patronymic", "avatar", "image1",
                    "image2", "specialty", "qualification_category", "experience_verbose",
                    "about_doctor", "short_statement", "description", "branches")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "firstName")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "patronymic")

    private val listOfDoctorBranchRespAdapter: JsonAdapter<List<DoctorBranchResp>> =
            moshi.adapter<List<DoctorBranchResp>>(
                    Types.newParameterizedType(List::class.java, DoctorBranchResp::class.java),
                    emptySet(), "branches")

    override fun toString(): String {
        // 38 is the exact length of "GeneratedJsonAdapter(DoctorDetailResp)": 21 for the prefix,
        // 16 for the class name and 1 for the closing parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("DoctorDetailResp").append(')')
        }
    }

    /**
     * Each local stays null until its key is read, which lets the constructor call below tell an
     * absent required key apart from a present one.
     */
    override fun fromJson(reader: JsonReader): DoctorDetailResp {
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
        var aboutDoctor: String? = null
        var shortStatement: String? = null
        var description: String? = null
        var branches: List<DoctorBranchResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For required keys an explicit JSON null throws unexpectedNull right away, while
                // a key that never appears is caught later by missingProperty; both errors name
                // the Kotlin property and the JSON key.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firstName", "first_name", reader)
                2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastName", "last_name", reader)
                // Optional fields accept JSON null or absence alike and simply stay null.
                3 -> patronymic = nullableStringAdapter.fromJson(reader)
                4 -> avatar = nullableStringAdapter.fromJson(reader)
                5 -> image1 = nullableStringAdapter.fromJson(reader)
                6 -> image2 = nullableStringAdapter.fromJson(reader)
                7 -> specialty = nullableStringAdapter.fromJson(reader)
                8 -> qualificationCategory = nullableStringAdapter.fromJson(reader)
                9 -> experienceVerbose = nullableStringAdapter.fromJson(reader)
                10 -> aboutDoctor = nullableStringAdapter.fromJson(reader)
                11 -> shortStatement = nullableStringAdapter.fromJson(reader)
                12 -> description = nullableStringAdapter.fromJson(reader)
                13 -> branches = listOfDoctorBranchRespAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("branches", "branches", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        ru.welratec.magerya.common.server.response.DoctorDetailResp.CREATOR
        // Only id, first_name, last_name and branches are mandatory; if, for example, branches
        // never appeared, this throws missingProperty rather than building an object with an empty
        // list.
        return DoctorDetailResp(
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
                aboutDoctor,
                shortStatement,
                description,
                branches ?: throw Util.missingProperty("branches", "branches", reader)
        )
    }

    /**
     * This adapter rejects a null value outright; callers that need to write null must wrap it
     * with nullSafe, as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: DoctorDetailResp?) {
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
        // Optional properties are handed to the nullable adapter even when null, so the written
        // key set matches the option list used when reading.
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
        writer.name("about_doctor")
        nullableStringAdapter.toJson(writer, value_.aboutDoctor)
        writer.name("short_statement")
        nullableStringAdapter.toJson(writer, value_.shortStatement)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("branches")
        listOfDoctorBranchRespAdapter.toJson(writer, value_.branches)
        writer.endObject()
    }
}
