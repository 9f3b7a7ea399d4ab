/*
 * Reads and writes BranchResp as a JSON object with four keys, for Moshi. fromJson maps each key
 * to an index through options, collects the values into nullable locals and then constructs the
 * result. It rejects an id, name or scheme that is missing or null. toJson writes the keys in that
 * same order. Four delegate adapters, one per value type, are built once from the supplied Moshi.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BranchRespJsonAdapter(moshi: Moshi) : JsonAdapter<BranchResp>() {

    public override fun fromJson(reader: JsonReader): BranchResp {
        reader.beginObject()
        var id: Long? = null
        var name: String? = null
        var isPsychology: Boolean? = null
        var scheme: Int? = null
        // The branch numbers follow the order in options: id 0, name 1, psychology 2, scheme 3. An
        // unknown key gives -1 and is skipped along with its value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    // psychology stays null when the key is absent or null, and BranchResp accepts
                    // that.
                    isPsychology = nullableBooleanAdapter.fromJson(reader)
                }
                3 -> {
                    scheme = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scheme", "scheme", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":5,"name":"A"} is read fully but then throws missingProperty for
        // scheme.
        return BranchResp(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                isPsychology,
                scheme ?: throw Util.missingProperty("scheme", "scheme", reader)
        )
    }

    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "psychology", "scheme")

    public override fun toJson(writer: JsonWriter, value_: BranchResp?) {
        // A null value has no object form here, so callers that need to write null must wrap this
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("psychology")
        nullableBooleanAdapter.toJson(writer, value_.isPsychology)
        writer.name("scheme")
        intAdapter.toJson(writer, value_.scheme)
        writer.endObject()
    }

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The boxed Boolean class is requested so that the delegate can read and write null for the
     * optional flag.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isPsychology")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "scheme")

    /**
     * The capacity of 32 equals the length of the text built: 21 for the prefix, 10 for the class
     * name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("BranchResp")
            .append(')') }
}
