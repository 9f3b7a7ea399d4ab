/*
 * Top-level questionnaire payload in which a numeric id and a status are required, while the
 * document may be null or absent.
 */
package ru.welratec.magerya.common.server.request.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuestionnaireReq(
    @Json(name = "id")
    val id: Long,
    @Json(name = "status")
    val status: String,
    @Json(name = "document")
    val document: QuestionnaireDocumentReq?,
)
