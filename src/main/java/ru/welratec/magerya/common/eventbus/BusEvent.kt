/*
 * Sealed set of bus events; only the new push message case carries data.
 */
package ru.welratec.magerya.common.eventbus

import ru.welratec.magerya.common.data.models.classes.PushModel

sealed class BusEvent {
    data class NewPushMsg(val pushModel: PushModel) : BusEvent()

    object BackPressedEvent : BusEvent()
    object ForbiddenArea : BusEvent()
}
