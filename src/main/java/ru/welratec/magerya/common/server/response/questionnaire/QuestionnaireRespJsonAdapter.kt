/*
 * Reads and writes QuestionnaireResp as a JSON object with the keys id, doctor_branch, status and
 * document, and each key has its own Moshi adapter held in a field. fromJson collects values into
 * nullable locals while it loops over the names and skips unknown ones, then builds the object
 * after endObject. id and status must be present and non-null, while doctor and document may be
 * absent or null. toJson writes all four keys in a fixed order through the same adapters.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuestionnaireRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuestionnaireResp>() {
    /**
     * Indices 0 to 3 match the branches of the when in fromJson, so reordering these names
     * requires reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "doctor_branch", "status",
        "document")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")
    private val nullableQuestDoctorRespAdapter: JsonAdapter<QuestDoctorResp?> =
        moshi.adapter(QuestDoctorResp::class.java, emptySet(), "doctor")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")
    private val nullableQuestionnaireDocumentRespAdapter:
        JsonAdapter<QuestionnaireDocumentResp?> = moshi.adapter(QuestionnaireDocumentResp::class.java,
        emptySet(), "document")

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("QuestionnaireResp").append(')')
    }


    public override fun fromJson(reader: JsonReader): QuestionnaireResp {
        var id: Long? = null
        var doctor: QuestDoctorResp? = null
        var status: String? = null
        var document: QuestionnaireDocumentResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id or status throws unexpectedNull, while a null doctor or
                // document is stored as is.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                // The JSON key doctor_branch fills the doctor property.
                1 -> doctor = nullableQuestDoctorRespAdapter.fromJson(reader)
                2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                3 -> document = nullableQuestionnaireDocumentRespAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id or status throws missingProperty only after the whole object has been
        // consumed; for example, {"id":5} reads id 5 and then fails on status.
        return QuestionnaireResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            doctor = doctor,
            status = status ?: throw Util.missingProperty("status", "status", reader),
            document = document
        )
    }

    public override fun toJson(writer: JsonWriter, value_: QuestionnaireResp?) {
        // A null value is rejected instead of being written as JSON null, so callers must wrap
        // this adapter with nullSafe() to allow nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("doctor_branch")
        nullableQuestDoctorRespAdapter.toJson(writer, value_.doctor)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("document")
        nullableQuestionnaireDocumentRespAdapter.toJson(writer, value_.document)
        writer.endObject()
    }
}
