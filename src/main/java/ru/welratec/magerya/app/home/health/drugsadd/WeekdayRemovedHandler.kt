/*
 * Reduces a DrugIntervalUIModel to its id and sends UiEvent.WeekdayRemoved with that id to the
 * view; IntervalDelegateFactory gives this handler to each DrugIntervalDelegate it creates.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent
import ru.welratec.magerya.ui.delegates.DrugIntervalUIModel

internal class WeekdayRemovedHandler(
    private val view: DrugsAddView
) : (DrugIntervalUIModel) -> Unit {
    override fun invoke(model: DrugIntervalUIModel) =
        view.sendUiEvent(UiEvent.WeekdayRemoved(model.id))
}
