/*
 * Holds the type string of a JSON message as given.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SocketTypeResp(
    @Json(name = "type")
    val type: String
) {

    /**
     * Pairs constants with server strings; type stays a plain String, so unlisted values still
     * parse.
     */
    enum class Type(val serverName: String) {
        CHAT_UPDATED("chat_room_updated"),
        CHAT_CREATED("chat_room_created"),
        NEW_MSG("new_message"),
        MSG_DELETED("message_deleted"),
        APPOINTMENTS_UPDATED("requests_updated")
    }
}
