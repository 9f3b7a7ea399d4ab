/*
 * Sends UiEvent.UnitChanged to the view, carrying the Int index it receives unchanged and
 * unchecked.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent

internal class UnitChangedHandler(
    private val view: DrugsAddView
) : (Int) -> Unit {
    override fun invoke(index: Int) = view.sendUiEvent(UiEvent.UnitChanged(index))
}
