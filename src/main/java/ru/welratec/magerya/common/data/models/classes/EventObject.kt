/*
 * Moshi-mapped payload carrying a nullable chat id taken from the "chat_id" JSON key.
 */
package ru.welratec.magerya.common.data.models.classes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventObject(
    @Json(name = "chat_id")
    val chatId: Long?
)
