/*
 * Reports a failed load of earlier messages as a LoadingMessagesBefore effect holding
 * ProcessingError, so one effect type carries both outcomes of that load.
 */
package ru.welratec.magerya.app.chat

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect

internal object ActorMessagesBeforeError : Function1<RequestResult.Error, ChatFeature.Effect> {
    override fun invoke(error: RequestResult.Error): ChatFeature.Effect {
        return ChatFeature.Effect.LoadingMessagesBefore(DataProcessingEffect.ProcessingError(error))
    }
}
