/*
 * Converts QuestionnaireReq to and from JSON with the keys id, status and document. fromJson
 * gathers each known key into a nullable local, skips unknown keys, and constructs the object
 * after endObject. id and status must be present and non-null, and document is the only optional
 * field. toJson writes the three names in a fixed order.
 */
package ru.welratec.magerya.common.server.request.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuestionnaireReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuestionnaireReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "status",
            "document")

    /**
     * The adapter is looked up for the primitive long class, so id is read as a JSON number and
     * has no nullable form in the model.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "status")

    /**
     * The adapter is declared nullable because fromJson stores its result without the null check
     * that id and status receive.
     */
    private val nullableQuestionnaireDocumentReqAdapter:
            JsonAdapter<QuestionnaireDocumentReq?> =
                    moshi.adapter(QuestionnaireDocumentReq::class.java,
            emptySet(), "document")

    override fun toString(): String = buildString (38) {
        append("GeneratedJsonAdapter").append('(').append("QuestionnaireReq").append(')')
    }

    override fun fromJson(reader: JsonReader): QuestionnaireReq? {
        var id: Long? = null
        var status: String? = null
        var document: QuestionnaireDocumentReq? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> status = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("status", "status", reader)
                // Unlike the other branches, this one has no null check, so a missing document key
                // leaves the field null.
                2 -> document = nullableQuestionnaireDocumentReqAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":5,"status":"x"} builds id 5, status x and a null document. Leaving
        // out id or status throws missingProperty instead.
        return QuestionnaireReq(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                document = document
        )
    }

    override fun toJson(writer: JsonWriter, value: QuestionnaireReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)

        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.name("document")
        // The document value is passed on even when it is null, so null handling is left to the
        // nullable document adapter.
        nullableQuestionnaireDocumentReqAdapter.toJson(writer, value.document)

        writer.endObject()
    }
}
