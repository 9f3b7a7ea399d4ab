/*
 * Moshi adapter that reads and writes PushObject under the JSON keys event and event_obj. It hands
 * each value to the nullable String and EventObject adapters it takes from the given Moshi.
 */
package ru.welratec.magerya.common.data.models.classes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushObjectJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<PushObject>() {
	private val options: JsonReader.Options = JsonReader.Options.of("event", "event_obj")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
	  emptySet(), "eventType")
	private val nullableEventObjectAdapter: JsonAdapter<EventObject?> =
	  moshi.adapter(EventObject::class.java, emptySet(), "eventObj")

	override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("PushObject").append(')')
	}

	/**
	 * A key missing from the object leaves its field null, and a repeated key overwrites the
	 * earlier value. For example {"event":"chat","x":1} gives PushObject("chat", null).
	 */
	override fun fromJson(reader: JsonReader): PushObject {
		var eventType: String? = null
		var eventObj: EventObject? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// selectName returns the key's index in options, 0 for event and 1 for event_obj, or
			// -1 for any other name.
			when (reader.selectName(options)) {
				0 -> eventType = nullableStringAdapter.fromJson(reader)
				1 -> eventObj = nullableEventObjectAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return PushObject(
			eventType = eventType,
			eventObj = eventObj
		)
	}

	override fun toJson(writer: JsonWriter, value_: PushObject?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("event")
		nullableStringAdapter.toJson(writer, value_.eventType)
		writer.name("event_obj")
		nullableEventObjectAdapter.toJson(writer, value_.eventObj)
		writer.endObject()
	}
}
