/*
 * Wraps messages fetched after the current ones in a processed LoadingMessagesAfter effect; the
 * error counterpart uses ProcessingError within the same effect type.
 */
package ru.welratec.magerya.app.chat

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel

internal object ActorLoadedMessagesAfter : Function1<List<ChatMessageModel>, ChatFeature.Effect> {
    override fun invoke(messages: List<ChatMessageModel>): ChatFeature.Effect {
        return ChatFeature.Effect.LoadingMessagesAfter(DataProcessingEffect.Processed(messages))
    }
}
