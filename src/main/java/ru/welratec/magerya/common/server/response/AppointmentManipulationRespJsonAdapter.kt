/*
 * Converts AppointmentManipulationResp to and from a JSON object with the keys "id" and
 * "manipulation_info", passing each value to a Moshi adapter fetched once in the constructor.
 * Reading walks the object's names and matches them by their index in options. If a key appears
 * more than once, the later value replaces the earlier one, and unknown keys are skipped. The
 * result is built only after endObject, so an absent key is reported as missing, while an explicit
 * JSON null is reported as soon as it is read. Writing always emits both keys in the same order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppointmentManipulationRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppointmentManipulationResp>() {

    /**
     * The index of each name here is the number selectName returns, so this order must match the
     * when branches in fromJson: 0 is "id" and 1 is "manipulation_info".
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "manipulation_info"
    )

    /**
     * Asks for the primitive long type, so the value is read as a plain JSON number.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "id"
    )

    private val listOfManipulationInfoRespAdapter:
            JsonAdapter<List<ManipulationInfoResp>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ManipulationInfoResp::class.java
        ),
        emptySet(),
        "manipulationInfos"
    )

    override fun toString(): String =
        "GeneratedJsonAdapter(AppointmentManipulationResp)"

    override fun fromJson(reader: JsonReader): AppointmentManipulationResp {
        // These nullable holders let the code tell a key that never appeared apart from one whose
        // value was read.
        var id: Long? = null
        var manipulationInfos: List<ManipulationInfoResp>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A JSON null for id fails here, before the rest of the object is read.
                    if (id == null)
                        throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader
                        )
                }
                1 -> {
                    manipulationInfos = listOfManipulationInfoRespAdapter.fromJson(reader)
                    if (manipulationInfos == null)
                        throw Util.unexpectedNull(
                            "manipulationInfos",
                            "manipulation_info",
                            reader
                        )
                }
                -1 -> {
                    // A result of -1 means the name is not in options, so the name and its whole
                    // value, nested or not, are skipped and the loop moves to the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The elvis throws catch keys that never appeared: for example, {"id": 5} with no
        // manipulation_info fails here rather than inside the loop.
        val result_ = AppointmentManipulationResp(
            id = id
                ?: throw Util.missingProperty(
                    "id",
                    "id",
                    reader
                ),
            manipulationInfos = manipulationInfos
                ?: throw Util.missingProperty(
                    "manipulationInfos",
                    "manipulation_info",
                    reader
                )
        )

        return result_
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AppointmentManipulationResp?
    ) {
        // A null value is rejected outright rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("manipulation_info")
        listOfManipulationInfoRespAdapter.toJson(writer, value_.manipulationInfos)

        writer.endObject()
    }
}
