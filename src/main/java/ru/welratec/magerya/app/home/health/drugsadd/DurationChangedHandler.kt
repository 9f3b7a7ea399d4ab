/*
 * Wraps the Int it receives in UiEvent.DurationChanged and forwards it to the view's sendUiEvent,
 * with no range or sign check on the value.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent

internal class DurationChangedHandler(
    private val view: DrugsAddView
) : (Int) -> Unit {
    override fun invoke(value: Int) = view.sendUiEvent(UiEvent.DurationChanged(value))
}
