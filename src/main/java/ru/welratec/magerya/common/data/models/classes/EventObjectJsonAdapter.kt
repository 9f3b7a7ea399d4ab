/*
 * Converts EventObject to and from JSON with Moshi, handling only the "chat_id" key and handing
 * the number itself to a Long adapter.
 */
package ru.welratec.magerya.common.data.models.classes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EventObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventObject>() {
    /**
     * Name table for selectName: "chat_id" gives index 0, any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chat_id")

    /**
     * Uses the boxed Long type, typed nullable so chatId can stay null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "chatId")

    override fun toString(): String = "GeneratedJsonAdapter(EventObject)"


    override fun fromJson(reader: JsonReader): EventObject {
        // Stays null when the key is absent, so {} yields EventObject(chatId = null).
        var chatId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> chatId = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EventObject(
            chatId = chatId
        )
    }

    override fun toJson(writer: JsonWriter, value_: EventObject?) {
        // Null is rejected here; use nullSafe() for null output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even when chatId is null; the Long adapter writes the null.
        writer.name("chat_id")
        nullableLongAdapter.toJson(writer, value_.chatId)
        writer.endObject()
    }
}
