/*
 * Wraps messages fetched before the current ones in a processed LoadingMessagesBefore effect; the
 * error counterpart uses ProcessingError within the same effect type.
 */
package ru.welratec.magerya.app.chat

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel

internal object ActorLoadedMessagesBefore : Function1<List<ChatMessageModel>, ChatFeature.Effect> {
    override fun invoke(messages: List<ChatMessageModel>): ChatFeature.Effect {
        return ChatFeature.Effect.LoadingMessagesBefore(DataProcessingEffect.Processed(messages))
    }
}
