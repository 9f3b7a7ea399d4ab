/*
 * Matches messages whose id equals that of the deleted message in a MessageDeleted effect.
 */
package ru.welratec.magerya.app.chat

import ru.welratec.magerya.common.data.models.classes.ChatMessageModel

internal class MessageDeletedMatcher(private val effect: ChatFeature.Effect) : Function1<ChatMessageModel, Boolean> {
    override fun invoke(msg: ChatMessageModel): Boolean {
        // The cast throws ClassCastException for any other effect type.
        return msg.id == (effect as ChatFeature.Effect.MessageDeleted).msg.id
    }
}
