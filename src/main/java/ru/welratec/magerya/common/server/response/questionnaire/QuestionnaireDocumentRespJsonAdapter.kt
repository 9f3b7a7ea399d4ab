/*
 * Converts QuestionnaireDocumentResp to and from a JSON object whose only known key is "groups",
 * and hands the list itself to a Moshi adapter for List<QuestGroupResp>. Reading loops over the
 * object's names, stores the groups list and skips any other name. Once the object is closed, the
 * groups must have been present and non-null. Writing emits the single "groups" key.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuestionnaireDocumentRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuestionnaireDocumentResp>() {
    /**
     * selectName returns index 0 for "groups" and -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("groups")
    private val listOfQuestGroupRespAdapter: JsonAdapter<List<QuestGroupResp>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            QuestGroupResp::class.java), emptySet(), "groups")

    public override fun toString(): String =
        buildString(47) {
            append("GeneratedJsonAdapter(").append("QuestionnaireDocumentResp").append(')')
        }

    @Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): QuestionnaireDocumentResp {
        // Stays null until a "groups" key is read; if the key appears twice, the later value
        // replaces the earlier one.
        var groups: List<QuestGroupResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while an absent key only
                // fails after the loop with missingProperty.
                0 -> groups = listOfQuestGroupRespAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("groups", "groups", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"other":1} skips "other", leaves groups null, and so throws
        // missingProperty.
        return QuestionnaireDocumentResp(
            groups = groups ?: throw Util.missingProperty("groups", "groups", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: QuestionnaireDocumentResp?) {
        // A null value is rejected instead of being written as JSON null, so callers must wrap
        // this adapter with nullSafe() to allow nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groups")
        listOfQuestGroupRespAdapter.toJson(writer, value_.groups)
        writer.endObject()
    }
}
