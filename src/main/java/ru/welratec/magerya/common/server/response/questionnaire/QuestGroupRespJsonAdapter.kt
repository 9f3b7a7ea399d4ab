/*
 * Reads and writes QuestGroupResp as a JSON object with keys "key", "name", "order" and
 * "questions". Reading loops over the object's keys, dispatching by index in the options table to
 * a string, int or question-list adapter, and skips any other key. It throws on a JSON null value
 * while reading, and after the object closes it throws for any of the four keys that never
 * appeared. Writing emits the four keys in that order.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuestGroupRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuestGroupResp>() {
  /**
   * Index order here must match the when branches in fromJson: 0 key, 1 name, 2 order, 3
   * questions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "name", "order",
      "questions")

  /**
   * Shared by the key and name fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "order")

  /**
   * Element decoding is delegated to whatever adapter the Moshi instance supplies for
   * QuestItemResp.
   */
  private val listOfQuestItemRespAdapter: JsonAdapter<List<QuestItemResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuestItemResp::class.java),
      emptySet(), "questions")

  override fun toString(): String = "GeneratedJsonAdapter(QuestGroupResp)"

  override fun fromJson(reader: JsonReader): QuestGroupResp {
    var key: String? = null
    var name: String? = null
    var order: Int? = null
    var questions: List<QuestItemResp>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order",
            reader)
        3 -> questions = listOfQuestItemRespAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("questions", "questions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QuestGroupResp(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        order = order ?: throw Util.missingProperty("order", "order", reader),
        questions = questions ?: throw Util.missingProperty("questions", "questions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuestGroupResp?) {
    // A null group is refused; callers needing null output must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("order")
    intAdapter.toJson(writer, value_.order)
    writer.name("questions")
    listOfQuestItemRespAdapter.toJson(writer, value_.questions)
    writer.endObject()
  }
}
