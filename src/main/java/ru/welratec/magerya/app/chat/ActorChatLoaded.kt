/*
 * Wraps a loaded chat and its messages into a Loaded effect.
 */
package ru.welratec.magerya.app.chat

import kotlin.Pair
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes

internal object ActorChatLoaded : Function1<Pair<ChatModel, List<ChatMessageModel>>, ChatFeature.Effect> {
    override fun invoke(result: Pair<ChatModel, List<ChatMessageModel>>): ChatFeature.Effect {
        // Input stays visible unless the first message's questionnaire is DRAFT; an empty list or
        // a null questionnaire keeps it visible.
        return ChatFeature.Effect.Loaded(
            chat = result.first,
            messages = result.second,
            isMessageInputVisible = !(result.second.isNotEmpty() && result.second[0].questionnaire?.status == QuestionnaireTypes.DRAFT)
        )
    }
}
