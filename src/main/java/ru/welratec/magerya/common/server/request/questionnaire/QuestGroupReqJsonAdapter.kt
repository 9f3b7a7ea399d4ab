/*
 * Converts QuestGroupReq to and from a JSON object with the keys key, name, order and questions.
 * Reading stores each recognised field in a nullable local and builds the object only after the
 * closing brace, so the order of keys in the input does not matter. Each field is handled by a
 * Moshi adapter that is looked up once, when this adapter is constructed. Writing always emits the
 * four fields in one fixed order.
 */
package ru.welratec.magerya.common.server.request.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuestGroupReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuestGroupReq>() {

    /**
     * The position of each name here is the index that selectName returns. It must stay in step
     * with the when branches in fromJson: 0 is key, 1 is name, 2 is order and 3 is questions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key",
            "name",
            "order",
            "questions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "key")

    /**
     * The adapter is looked up for the primitive int class. javaPrimitiveType is never null for
     * Int, so the !! cannot fail here.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "order")

    private val listOfQuestItemReqAdapter: JsonAdapter<List<QuestItemReq>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, QuestItemReq::class.java),
            emptySet(), "questions")

    override fun toString(): String = buildString (35) {
        append("GeneratedJsonAdapter").append('(').append("QuestGroupReq").append(')')
    }

    override fun fromJson(reader: JsonReader): QuestGroupReq? {
        var key: String? = null
        var name: String? = null
        var order: Int? = null
        var questions: List<QuestItemReq>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one. An explicit JSON
            // null for any of the four fields throws instead of being treated as absent.
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> name = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> order = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("order", "order", reader)
                3 -> questions = listOfQuestItemReqAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("questions", "questions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that never appeared throws missingProperty here. For example,
        // {"key":"a","name":"b","order":1} fails because questions is missing.
        return QuestGroupReq(
                key = key ?: throw Util.missingProperty("key", "key", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                order = order ?: throw Util.missingProperty("order", "order", reader),
                questions = questions ?: throw Util.missingProperty("questions", "questions",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: QuestGroupReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("order")
        intAdapter.toJson(writer, value.order)

        writer.name("questions")
        listOfQuestItemReqAdapter.toJson(writer, value.questions)

        writer.endObject()
    }
}
