/*
 * Converts a socket event about a deleted message into a DeleteMessage action carrying the message
 * from the event.
 */
package ru.welratec.magerya.app.chat

import ru.welratec.magerya.common.data.models.classes.SocketMessageModel

internal object BootstrapperDeleteMessage : Function1<SocketMessageModel.MsgDeleted, ChatFeature.Action.DeleteMessage> {
    override fun invoke(it: SocketMessageModel.MsgDeleted): ChatFeature.Action.DeleteMessage {
        return ChatFeature.Action.DeleteMessage(it.msg)
    }
}
