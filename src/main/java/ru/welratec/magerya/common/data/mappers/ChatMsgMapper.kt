/*
 * Converts a chat message response into its model. Attached documents go through the injected
 * document mapper's list conversion, and an optional questionnaire becomes a model with a resolved
 * status.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IChatMsgMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDocumentMapper
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.classes.ChatQuestionnaireModel
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes
import ru.welratec.magerya.common.server.response.ChatMsgResp
import ru.welratec.magerya.common.util.DateUtils

class ChatMsgMapper(
        private val documentMapper: IDocumentMapper
): IChatMsgMapper() {

    override fun mapFrom(type: ChatMsgResp): ChatMessageModel {
        // The sending time is stored twice, once parsed and once as the original string. Missing
        // text becomes an empty string.
        return ChatMessageModel(
                type.id,
                type.author,
                type.chatId,
                documentMapper.mapFromList(type.documents),
                DateUtils.parseDateTimeISO(type.sendingTime),
                type.sendingTime,
                type.text ?: "",
                type.questionnaire?.let {
                    // This is built only when the message carries a questionnaire. Any status
                    // other than completed or declined is treated as DRAFT.
                    ChatQuestionnaireModel(
                            it.id,
                            when (it.status) {
                                QuestionnaireTypes.COMPLETED.value -> QuestionnaireTypes.COMPLETED
                                QuestionnaireTypes.DECLINED.value -> QuestionnaireTypes.DECLINED
                                else -> QuestionnaireTypes.DRAFT
                            }
                    )
                }
        )
    }
}
