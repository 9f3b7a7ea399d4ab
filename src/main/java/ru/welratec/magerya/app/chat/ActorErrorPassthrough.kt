/*
 * Returns a request error unchanged, typed as a failed result of loading a chat with its messages.
 */
package ru.welratec.magerya.app.chat

import kotlin.Pair
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.classes.ChatModel

internal object ActorErrorPassthrough : Function1<RequestResult.Error, RequestResult<Pair<ChatModel, List<ChatMessageModel>>>> {
    override fun invoke(error: RequestResult.Error): RequestResult<Pair<ChatModel, List<ChatMessageModel>>> {
        // The error is returned as the declared RequestResult type with no wrapping.
        return error
    }
}
