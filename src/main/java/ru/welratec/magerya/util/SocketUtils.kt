/*
 * Turns raw socket text frames into typed SocketMessageModel events and encodes outgoing objects
 * as JSON. Parsing takes two passes over the same text: it is first read as SocketTypeResp only
 * for its type string, which is matched against each Type entry's serverName. The text is then
 * parsed again into the response class for that type and converted with the chat or message
 * mapper. An unrecognised type, a null parse result or any exception gives null instead of an
 * event.
 */
package ru.welratec.magerya.util

import ru.welratec.magerya.common.data.mappers.interfaces.IChatMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMsgMapper
import ru.welratec.magerya.common.data.models.classes.SocketMessageModel
import ru.welratec.magerya.common.data.models.classes.SocketMessageModel.AppointmentsUpdated
import ru.welratec.magerya.common.data.models.classes.SocketMessageModel.ChatRoomCreated
import ru.welratec.magerya.common.data.models.classes.SocketMessageModel.ChatRoomUpdated
import ru.welratec.magerya.common.data.models.classes.SocketMessageModel.MsgDeleted
import ru.welratec.magerya.common.data.models.classes.SocketMessageModel.NewMsg
import ru.welratec.magerya.common.server.response.SocketChatCreatedResp
import ru.welratec.magerya.common.server.response.SocketChatMsgResp
import ru.welratec.magerya.common.server.response.SocketChatUpdatedResp
import ru.welratec.magerya.common.server.response.SocketTypeResp
import ru.welratec.magerya.common.server.response.SocketTypeResp.Type.APPOINTMENTS_UPDATED
import ru.welratec.magerya.common.server.response.SocketTypeResp.Type.CHAT_CREATED
import ru.welratec.magerya.common.server.response.SocketTypeResp.Type.CHAT_UPDATED
import ru.welratec.magerya.common.server.response.SocketTypeResp.Type.MSG_DELETED
import ru.welratec.magerya.common.server.response.SocketTypeResp.Type.NEW_MSG
import ru.welratec.magerya.common.util.CommonUtils

/**
 * The chat mapper handles room created and updated frames; the message mapper handles new and
 * deleted message frames.
 */
class SocketUtils (
    private val chatMapper: IChatMapper,
    private val chatMsgMapper: IChatMsgMapper,
) {
    fun encodeObjectToMsg(obj: Any): String = CommonUtils.toJson(obj)

    /**
     * The catch covers every Throwable, including Errors and exceptions thrown inside the mappers,
     * so callers only ever see a model or null.
     */
    fun parseSocketMessage(message: String): SocketMessageModel? = try {
        CommonUtils.fromJson<SocketTypeResp>(message, SocketTypeResp::class.java)?.let { resp ->
            SocketTypeResp.Type.entries.find { it.serverName == resp.type }?.let {
                when (it) {

                    CHAT_CREATED -> parseChatCreatedResp(message)
                    CHAT_UPDATED -> parseChatUpdatedResp(message)
                    NEW_MSG -> parseNewMsgResp(message)
                    MSG_DELETED -> parseMsgDeletedResp(message)
                    // Appointment updates carry no payload, so the singleton object is returned
                    // without a second parse.
                    APPOINTMENTS_UPDATED -> AppointmentsUpdated
                }
            }
        }
    } catch (e: Throwable) { null }

    /**
     * If fromJson returns null, the let block is skipped and null is returned instead of an event.
     */
    private fun parseChatCreatedResp(message: String): SocketMessageModel.ChatRoomCreated? =
        CommonUtils.fromJson<SocketChatCreatedResp>(message, SocketChatCreatedResp::class.java)?.let {
            ChatRoomCreated(chatMapper.mapFrom(it.chat))
        }

    private fun parseChatUpdatedResp(message: String): SocketMessageModel.ChatRoomUpdated? =
        CommonUtils.fromJson<SocketChatUpdatedResp>(message, SocketChatUpdatedResp::class.java)?.let {
            ChatRoomUpdated(chatMapper.mapFrom(it.chat))
        }

    private fun parseNewMsgResp(message: String): SocketMessageModel.NewMsg? =
        CommonUtils.fromJson<SocketChatMsgResp>(message, SocketChatMsgResp::class.java)?.let {
            NewMsg(chatMsgMapper.mapFrom(it.message))
        }

    /**
     * Deletion frames share the SocketChatMsgResp shape with new messages; only the wrapping event
     * type differs.
     */
    private fun parseMsgDeletedResp(message: String): MsgDeleted? =
        CommonUtils.fromJson<SocketChatMsgResp>(message, SocketChatMsgResp::class.java)?.let {
            MsgDeleted(chatMsgMapper.mapFrom(it.message))
        }
}
