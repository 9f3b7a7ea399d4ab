/*
 * Moshi writer for QuestItemReq that writes its keys in a fixed order, emitting JSON null for
 * absent fields rather than dropping them. The JSON type used for answer follows answerType.
 */
package ru.welratec.magerya.common.moshi.adapters

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import ru.welratec.magerya.common.server.request.questionnaire.QuestItemReq
import ru.welratec.magerya.common.ui.views.TextInputFieldView

class QuestItemReqAdapter {
    @ToJson
    fun toJson(writer: JsonWriter, value: QuestItemReq?) {
        if (value != null) {
            writer.beginObject()
            writer.name("order")
            writeNullValue(writer, value.order)

            writer.name("unit")
            writeNullValue(writer, value.unit)

            writer.name("title")
            writeNullValue(writer, value.title)

            writer.name("answer")
            // Example: when answerType equals INTEGER.value, answer is cast to Int? and written as
            // a number; FLOAT uses Double?, and anything else uses String?. A runtime type that
            // doesn't match throws ClassCastException.
            if (value.answerType == TextInputFieldView.FieldTypes.INTEGER.value) {
                writeNullValue(writer, value.answer as Int?)
            } else if (value.answerType == TextInputFieldView.FieldTypes.FLOAT.value) {
                writeNullValue(writer, value.answer as Double?)
            } else {
                writeNullValue(writer, value.answer as String?)
            }

            writer.name("required")
            if (writer.value(value.required) == null) {
                writer.serializeNulls = true;
                writer.nullValue();
                writer.serializeNulls = false;
            }

            writer.name("answer_type")
            writeNullValue(writer, value.answerType)

            writer.name("description")
            writeNullValue(writer, value.description)

            writer.name("doctor_title")
            writeNullValue(writer, value.doctorTitle)

            writer.endObject()
        }
    }

    // Writes the value, emitting an explicit JSON null when it is absent
    private fun <T> writeNullValue(writer: JsonWriter, value: T?) {
        // Each writer.value call returns the writer, so only a null value reaches the run block.
        // Types other than String and Boolean are cast to Number, which throws ClassCastException
        // if they aren't one.
        when (value) {
            null -> null
            is String -> writer.value(value)
            is Boolean -> writer.value(value)
            else -> writer.value(value as Number?)
        } ?: run {
            writer.serializeNulls = true
            writer.nullValue()
            writer.serializeNulls = false
        }
    }
}
