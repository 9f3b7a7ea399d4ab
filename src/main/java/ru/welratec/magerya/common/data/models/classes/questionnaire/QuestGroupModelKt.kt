/*
 * Maps group models to server request objects, converting each group's question list through the
 * item mapper.
 */
@file:JvmName("QuestGroupModelKt")

package ru.welratec.magerya.common.data.models.classes.questionnaire

import ru.welratec.magerya.common.server.request.questionnaire.QuestGroupReq

fun QuestGroupModel.toReq() = QuestGroupReq(key, name, order, questions.toReq())

fun List<QuestGroupModel>.toReq() = this.map { it.toReq() }
