/*
 * Wraps the Int it receives in UiEvent.ReminderChanged and forwards it through the view's
 * sendUiEvent, without validating the value first.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent

internal class ReminderChangedHandler(
    private val view: DrugsAddView
) : (Int) -> Unit {
    override fun invoke(value: Int) = view.sendUiEvent(UiEvent.ReminderChanged(value))
}
