/*
 * Supplies the UiEvent.Save event each time it is invoked, taking no input.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent

internal object SaveEventFactory : () -> UiEvent {
    override fun invoke(): UiEvent = UiEvent.Save
}
