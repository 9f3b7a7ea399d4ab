/*
 * Serves as the DialogInterval callback, wrapping the Int it receives in UiEvent.IntervalAdded and
 * sending it to the view.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent

internal class IntervalAddedHandler(
    private val view: DrugsAddView
) : (Int) -> Unit {
    override fun invoke(value: Int) = view.sendUiEvent(UiEvent.IntervalAdded(value))
}
