/*
 * Holds a questionnaire's groups, an empty list by default.
 */
package ru.welratec.magerya.common.data.models.classes.questionnaire

class QuestionnaireDocumentModel(
        val groups: List<QuestGroupModel> = listOf()
)
