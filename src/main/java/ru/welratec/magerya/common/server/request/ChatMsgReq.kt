/*
 * Chat message request mapping the room id and text to "chat_room_id" and "text" in JSON.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatMsgReq (

    @Json(name = "chat_room_id")
    val chatId: Long,

    @Json(name = "text")
    val msg: String
)
