/*
 * Wraps a Joda-Time LocalDate in UiEvent.StartDateChanged and sends it to the view, passing the
 * date through unchanged with no bounds check.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import org.joda.time.LocalDate
import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent

internal class StartDateChangedHandler(
    private val view: DrugsAddView
) : (LocalDate) -> Unit {
    override fun invoke(newDate: LocalDate) = view.sendUiEvent(UiEvent.StartDateChanged(newDate))
}
