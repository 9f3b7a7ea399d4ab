/*
 * Holds one named, ordered questionnaire group and its question items.
 */
package ru.welratec.magerya.common.data.models.classes.questionnaire

class QuestGroupModel(
        val key: String,
        val name: String,
        val order: Int,
        val questions: List<QuestItemModel>
)
