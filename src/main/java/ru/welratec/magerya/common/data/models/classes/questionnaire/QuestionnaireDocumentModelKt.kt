/*
 * Wraps a document's groups, converted through the group mapper, in a document request.
 */
@file:JvmName("QuestionnaireDocumentModelKt")

package ru.welratec.magerya.common.data.models.classes.questionnaire

import ru.welratec.magerya.common.server.request.questionnaire.QuestionnaireDocumentReq

fun QuestionnaireDocumentModel.toReq() =
        QuestionnaireDocumentReq(groups.toReq())
