/*
 * Converts a socket event for a new message into an AddNewMessage action that carries that
 * message.
 */
package ru.welratec.magerya.app.chat

import ru.welratec.magerya.common.data.models.classes.SocketMessageModel

internal object BootstrapperNewMessage : Function1<SocketMessageModel.NewMsg, ChatFeature.Action.AddNewMessage> {
    override fun invoke(it: SocketMessageModel.NewMsg): ChatFeature.Action.AddNewMessage {
        return ChatFeature.Action.AddNewMessage(it.msg)
    }
}
