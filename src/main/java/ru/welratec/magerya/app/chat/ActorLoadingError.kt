/*
 * Maps a request error to the LoadingError effect, unlike the paging errors, which use
 * ProcessingError.
 */
package ru.welratec.magerya.app.chat

import ru.mellevia.core.server.base.RequestResult

internal object ActorLoadingError : Function1<RequestResult.Error, ChatFeature.Effect> {
    override fun invoke(error: RequestResult.Error): ChatFeature.Effect {
        return ChatFeature.Effect.LoadingError(error)
    }
}
