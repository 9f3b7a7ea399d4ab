/*
 * Wraps the Int it receives in UiEvent.AmountChanged and sends it through the view's sendUiEvent,
 * without checking the value.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent

internal class AmountChangedHandler(
    private val view: DrugsAddView
) : (Int) -> Unit {
    override fun invoke(value: Int) = view.sendUiEvent(UiEvent.AmountChanged(value))
}
