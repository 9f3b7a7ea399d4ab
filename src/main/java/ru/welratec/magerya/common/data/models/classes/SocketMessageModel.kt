/*
 * A closed set of socket events: chat messages added or deleted, chat rooms created or updated,
 * and an appointments update signal that carries no payload.
 */
package ru.welratec.magerya.common.data.models.classes

sealed class SocketMessageModel {
    data class NewMsg(val msg: ChatMessageModel): SocketMessageModel()
    data class MsgDeleted(val msg: ChatMessageModel): SocketMessageModel()
    data class ChatRoomCreated(val chat: ChatModel): SocketMessageModel()
    data class ChatRoomUpdated(val chat: ChatModel): SocketMessageModel()
    data object AppointmentsUpdated: SocketMessageModel()
}
