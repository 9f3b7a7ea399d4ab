/*
 * Holds the response body for one questionnaire, and toModel maps it to QuestionnaireModel. A
 * missing doctor becomes an empty URL, and a missing document becomes a default
 * QuestionnaireDocumentModel.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestionnaireDocumentModel
import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestionnaireModel
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes

@JsonClass(generateAdapter = true)
class QuestionnaireResp(
    @Json(name = "id") val id: Long,
    @Json(name = "doctor_branch") val doctor: QuestDoctorResp?,
    @Json(name = "status") val status: String,
    @Json(name = "document") val document: QuestionnaireDocumentResp?,
)

fun QuestionnaireResp.toModel() = QuestionnaireModel(
    id,
    doctor?.url ?: "",
    if(status == QuestionnaireTypes.COMPLETED.value) QuestionnaireTypes.COMPLETED else
        if(status == QuestionnaireTypes.DECLINED.value) QuestionnaireTypes.DECLINED else
            QuestionnaireTypes.DRAFT,
    document?.toModel() ?: QuestionnaireDocumentModel()
)
