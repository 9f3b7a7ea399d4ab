/*
 * Chat authentication message whose "type" defaults to "auth" and whose "token" is required.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatAuthReq (

    @Json(name = "type")
    val type: String = "auth",

    @Json(name = "token")
    val token: String
)
