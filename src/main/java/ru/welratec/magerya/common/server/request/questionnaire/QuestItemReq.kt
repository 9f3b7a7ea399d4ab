/*
 * Holds one questionnaire question: its order, unit, title, texts, required flag, answer type and
 * an answer of any JSON shape. Every property is mutable and has a default, so it can be built
 * with no arguments.
 */
package ru.welratec.magerya.common.server.request.questionnaire

import com.squareup.moshi.Json

class QuestItemReq(
    @Json(name = "order")
    var order: Int = 0,

    @Json(name = "unit")
    var unit: String? = null,

    @Json(name = "title")
    var title: String = "",

    @Json(name = "answer")
    var answer: Any? = null,

    @Json(name = "required")
    var required: Boolean = true,

    @Json(name = "answer_type")
    var answerType: String = "",

    @Json(name = "description")
    var description: String = "",

    @Json(name = "doctor_title")
    var doctorTitle: String = ""
)
