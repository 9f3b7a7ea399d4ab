/*
 * Converts ChatMsgResp to and from JSON by walking the object with Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed option table and decodes its value with one of
 * five delegate adapters built once in the constructor. It builds the message only after the whole
 * object has been consumed, so a missing required key is detected at the end. toJson writes all
 * seven keys in a fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import ru.welratec.magerya.common.server.response.questionnaire.QuestionnaireResp

class ChatMsgRespJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMsgResp>() {
    /**
     * The order of names here sets the indices selectName returns, and the when branches in
     * fromJson depend on them. For example, "sending_time" is index 4 and lands in the sendingTime
     * branch, so reordering names without renumbering the branches would send values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("author",
            "chat_room_id",
            "documents",
            "id",
            "sending_time",
            "text",
            "patient_questionnaire")

    /**
     * One long adapter serves author, chat_room_id and id; the last argument is only the property
     * name used in error messages.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "author")

    private val listOfDocumentRespAdapter: JsonAdapter<List<DocumentResp>> =
            moshi.adapter<List<DocumentResp>>(Types.newParameterizedType(List::class.java,
            DocumentResp::class.java), emptySet(), "documents")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "sendingTime")

    /**
     * Kept apart from stringAdapter because text may be null, while sending_time must not be.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "text")

    private val nullableQuestionnaireRespAdapter: JsonAdapter<QuestionnaireResp?> =
            moshi.adapter<QuestionnaireResp?>(QuestionnaireResp::class.java, emptySet(), "questionnaire")

    override fun toString(): String {
        // A capacity of 33 fits the resulting "GeneratedJsonAdapter(ChatMsgResp)" exactly: 20 + 1
        // + 11 + 1 characters.
        val sb: java.lang.StringBuilder = java.lang.StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("ChatMsgResp").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): ChatMsgResp? {
        reader.beginObject()
        // Each field starts as null so that fromJson can tell afterwards which keys never
        // appeared; if a key is repeated, the later value overwrites the earlier one.
        var author: Long? = null
        var chatId: Long? = null
        var documents: List<DocumentResp>? = null
        var id: Long? = null
        var sendingTime: String? = null
        var text: String? = null
        var questionnaire: QuestionnaireResp? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails at once through Util.unexpectedNull
                // rather than at the missing-property check.
                0 -> author = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("author",
                                "author",
                                reader)
                1 -> chatId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("chatId",
                                "chat_room_id",
                                reader)
                2 -> documents = listOfDocumentRespAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("documents",
                                "documents",
                                reader)
                3 -> id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id",
                                "id",
                                reader)
                4 -> sendingTime = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sendingTime",
                        "sending_time",
                        reader)
                // There is no null check here, so for text and patient_questionnaire an explicit
                // null and an absent key both leave null.
                5 -> text = nullableStringAdapter.fromJson(reader)
                6 -> questionnaire = nullableQuestionnaireRespAdapter.fromJson(reader)
                -1 -> {
                    // For unknown keys, selectName returns -1, and both the name and the value are
                    // skipped, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field that is still null here never appeared in the object; the first such
        // field throws Util.missingProperty, which names both the Kotlin property and its JSON
        // key.
        return ChatMsgResp(
                author = author ?: throw Util.missingProperty("author", "author", reader),
                chatId = chatId ?: throw Util.missingProperty("chatId", "chat_room_id", reader),
                documents = documents ?: throw Util.missingProperty("documents", "documents", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                sendingTime = sendingTime ?: throw Util.missingProperty("sendingTime", "sending_time", reader),
                text = text,
                questionnaire = questionnaire
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatMsgResp?) {
        // A null message is rejected; to write a null, the caller must wrap this adapter with
        // nullSafe().
        if (null === value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name() call must come directly before the toJson call for its value, because the
        // writer pairs them in sequence.
        writer.name("author")
        longAdapter.toJson(writer, value_.author)
        writer.name("chat_room_id")
        longAdapter.toJson(writer, value_.chatId)
        writer.name("documents")
        listOfDocumentRespAdapter.toJson(writer, value_.documents)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("sending_time")
        stringAdapter.toJson(writer, value_.sendingTime)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("patient_questionnaire")
        nullableQuestionnaireRespAdapter.toJson(writer, value_.questionnaire)
        writer.endObject()
    }
}
