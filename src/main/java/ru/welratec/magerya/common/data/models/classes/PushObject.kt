/*
 * Holds a decoded push payload: the raw event string and its event_obj, both nullable. EventType
 * lists the event strings the app recognises by serverName.
 */
package ru.welratec.magerya.common.data.models.classes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushObject(
    @Json(name = "event") val eventType: String?,
    @Json(name = "event_obj") val eventObj: EventObject?
) {

    enum class EventType(val serverName: String) {
        CHAT("chat"),
        APPOINTMENT("appointment")
    }

    companion object {
        const val EVENT = "event"
        const val URL = "url"
        const val TITLE = "title"
        const val BODY = "body"
        const val DATA = "data"
    }
}
