/*
 * Converts QuestionnaireDocumentReq to and from a JSON object whose only known key is groups.
 * fromJson reads that key into a local and skips every other name together with its value. After
 * the closing brace it builds the object, and each group is parsed by the List<QuestGroupReq>
 * adapter obtained from Moshi. toJson writes the groups field and nothing else.
 */
package ru.welratec.magerya.common.server.request.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuestionnaireDocumentReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuestionnaireDocumentReq>() {

    /**
     * The only name recognised here is groups, so selectName returns either 0 or -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groups")

    private val listOfQuestGroupReqAdapter: JsonAdapter<List<QuestGroupReq>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, QuestGroupReq::class.java),
            emptySet(), "groups")

    override fun toString(): String = buildString (46) {
        append("GeneratedJsonAdapter").append('(').append("QuestionnaireDocumentReq").append(')')
    }

    override fun fromJson(reader: JsonReader): QuestionnaireDocumentReq? {
        var groups: List<QuestGroupReq>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull, while an empty array is accepted.
                0 -> groups = listOfQuestGroupReqAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("groups", "groups", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If groups never appeared, as in {}, this throws missingProperty.
        return QuestionnaireDocumentReq(
                groups = groups ?: throw Util.missingProperty("groups", "groups", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: QuestionnaireDocumentReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("groups")
        listOfQuestGroupReqAdapter.toJson(writer, value.groups)

        writer.endObject()
    }
}
