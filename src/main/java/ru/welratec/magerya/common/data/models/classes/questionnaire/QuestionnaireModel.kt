/*
 * Holds a questionnaire's id, url, status (DRAFT by default and changeable) and its document of
 * groups.
 */
package ru.welratec.magerya.common.data.models.classes.questionnaire

import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes

class QuestionnaireModel(
        val id: Long = 0,
        val url: String = "",
        var status: QuestionnaireTypes = QuestionnaireTypes.DRAFT,
        val document: QuestionnaireDocumentModel = QuestionnaireDocumentModel()
)
