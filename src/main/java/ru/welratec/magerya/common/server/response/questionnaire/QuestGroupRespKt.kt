/*
 * Converts group responses to models one by one, converting each group's questions through the
 * item-list mapper.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestGroupModel

fun QuestGroupResp.toModel() = QuestGroupModel(
        key = key,
        name = name,
        order = order,
        questions = questions.toModel()
)

fun List<QuestGroupResp>.toModel() = map { it.toModel() }
