/*
 * Builds the questionnaire request from id, status value and the mapped document; the url is not
 * included.
 */
@file:JvmName("QuestionnaireModelKt")

package ru.welratec.magerya.common.data.models.classes.questionnaire

import ru.welratec.magerya.common.server.request.questionnaire.QuestionnaireReq

fun QuestionnaireModel.toReq() =
        QuestionnaireReq(id, status.value, document.toReq())
